package app.error;

import androidx.annotation.Nullable;

import java.util.Stack;

/**
 * Immutable copy of a throwable and its cause chain, innermost cause at the tail.
 */
public class ThrowableChain {
    public final String message;
    public final String className;
    public final StackTraceElement[] stackTrace;
    @Nullable
    public final ThrowableChain cause;

    private ThrowableChain(String message, String className, StackTraceElement[] stackTrace, @Nullable ThrowableChain cause) {
        this.message = message;
        this.className = className;
        this.stackTrace = stackTrace;
        this.cause = cause;
    }

    public static ThrowableChain fromThrowable(final Throwable throwable, final StackTraceConverter converter) {
        // unroll the recursive linked set of causes into a stack
        final Stack<Throwable> throwableStack = new Stack<>();
        Throwable curThrowable = throwable;
        // Stops only at a null cause; a chain whose causes loop back would never end this walk.
        while (curThrowable != null) {
            throwableStack.push(curThrowable);
            curThrowable = curThrowable.getCause(); // repeat for cause
        }

        // pop the deepest cause first, then back up the stack until we reach the outermost throwable
        ThrowableChain cause = null;
        // Building from the deepest cause outward lets each node take its already built cause in
        // the constructor, which keeps the fields final.
        while (!throwableStack.isEmpty()) {
            final Throwable nextThrowable = throwableStack.pop();
            cause = new ThrowableChain(
                    nextThrowable.getLocalizedMessage(),
                    nextThrowable.getClass().getName(),
                    converter.convert(nextThrowable.getStackTrace()),
                    cause);
        }

        // Returns null when the throwable passed in is null, because the stack then stays empty.
        return cause;
    }
}
