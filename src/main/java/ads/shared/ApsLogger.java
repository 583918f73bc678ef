/*
 * Sends Android log output through a process-wide level, which starts at Warn, and a loggable flag
 * computed once when the class loads. Debug output needs both the flag and a level that allows
 * Debug. Error output is written whenever the level is not Off and ignores the flag.
 */
package ads.shared;

import android.util.Log;

import types.LogLevel;

public class ApsLogger {
    
    static boolean loggable;
    
    private static LogLevel level = LogLevel.Warn;
    private static String tag = "APSAndroidShared";
    
    static {
        initLoggable();
    }
    
    public static void debugWithTag(String tag, String text) {
        if (ApsLogger.isLoggable(LogLevel.Debug)) {
            Log.d(tag, text);
        }
    }
    
    public static void errorWithTag (String tag, String error) {
        if (level.getValue() != LogLevel.Off.getValue()) {
            Log.e(tag, error);
        }
    }
    
    static void initLoggable() {
        try {
            // Any Throwable from the platform check turns debug logging off instead of failing
            // class initialization.
            loggable = Log.isLoggable("test", Log.ASSERT);
        } catch (Throwable t) {
            loggable = false;
        }
    }
    
    public static void debug(String text) {
        debugWithTag(tag, text);
    }
    
    public static void error (String error) {
        errorWithTag(tag, error);
    }
    
    static boolean isLoggable (LogLevel level) {
        // A request passes when the configured level's value is at most the requested level's
        // value; Off blocks everything even if its value would pass.
        return loggable && (ApsLogger.level.getValue() <= level.getValue()) && (ApsLogger.level != LogLevel.Off);
    }
    
    public static void setLevel(LogLevel level) {
        ApsLogger.level = level;
    }
}
