/*
 * Runs reflective calls and sends failures either to an exception or to EventLogger, depending on
 * a private debug flag. That flag starts false and no member shown here changes it.
 */
package ads.shared;

import reporting.EventLogger;
import reportingtypes.LogCategory;
import reportingtypes.Severity;
import util.ReflectiveInvoker;

public class SafeInvoker {
    private static boolean debugMode = false;
    
    private SafeInvoker() { }
    
    // Returns true when the arguments were rejected.
    public static boolean invokeSafely(Object... args) {
        try {
            ReflectiveInvoker.invoke(args);
            return false;
        } catch (IllegalArgumentException e) {
            // Only IllegalArgumentException is caught; any other exception from the invoker
            // reaches the caller.
            if (debugMode) {
                throw e;
            } else {
                EventLogger.logException(Severity.FATAL, LogCategory.EXCEPTION, "Invalid argument for calling the method", e);
                return true;
            }
        }
    }
    
    /**
     * In debug mode this throws IllegalStateException; otherwise it logs at ERROR severity and
     * returns normally.
     */
    static void reportError(String message) {
        if (isDebugMode()) {
            throw new IllegalStateException(message);
        } else {
            EventLogger.log(Severity.ERROR, LogCategory.EXCEPTION, message);
        }
    }
    
    public static boolean isDebugMode() {
        return debugMode;
    }
}
