/*
 * Holds three process-wide flags read and written under the class lock. Only consent has a setter
 * here, so the other two remain false within this class.
 */
package ads.shared;

public class SdkFlags {
    
    private static boolean initialized;
    private static boolean loggingEnabled;
    private static boolean consentGiven;
    
    public static synchronized boolean isInitialized() {
        return initialized;
    }
    
    public static synchronized boolean isLoggingEnabled() {
        return loggingEnabled;
    }
    
    public static synchronized boolean isConsentGiven() {
        return consentGiven;
    }
    
    public static synchronized void setConsentGiven(boolean value) {
        consentGiven = value;
    }
}
