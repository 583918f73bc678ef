/*
 * Static pass-throughs to AdRegistration for the SDK version, test mode and logging, plus one
 * process-wide string map shared inside the package.
 */
package ads.shared;

import com.amazon.device.ads.AdRegistration;

import java.util.HashMap;

public class AdSdkSettings {
    
    private static final HashMap<String, String> values = new HashMap<>();
    
    /**
     * Returns the live static map rather than a copy, so any caller in this package that changes
     * it changes the state for everyone.
     */
    static HashMap<String, String> getValues() {
        return values;
    }
    
    public static String getSdkVersion() {
        return AdRegistration.getVersion();
    }
    
    public static boolean isTestModeEnabled() {
        return AdRegistration.isTestMode();
    }
    
    public static void setTestMode(boolean enable) {
        AdRegistration.enableTesting(enable);
    }
    
    public static void setLoggingEnabled(boolean enabled) {
        AdRegistration.enableLogging(enabled);
    }
}
