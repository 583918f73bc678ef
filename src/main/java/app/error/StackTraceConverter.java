package app.error;

/**
 * Turns a throwable's stack trace into the frames a {@link ThrowableChain} keeps.
 */
public interface StackTraceConverter {
    /**
     * The frames kept are the array this returns, not the one passed in.
     */
    StackTraceElement[] convert(StackTraceElement[] stackTrace);
}
