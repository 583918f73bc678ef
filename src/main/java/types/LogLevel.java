package types;

import android.util.Log;

/**
 * Log levels in rising order of severity; a message is logged when its level's value is at least
 * the configured one, and Off is above every message.
 */
public enum LogLevel {
    Debug(Log.DEBUG),
    Warn(Log.WARN),
    /**
     * MAX_VALUE is above every android.util.Log priority, so no message reaches Off.
     */
    Off(Integer.MAX_VALUE);

    private final int value;

    LogLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
