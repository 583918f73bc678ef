/*
 * Bridges a coroutine Deferred to a Guava ListenableFuture, forwarding its value, failure or
 * cancellation once it completes.
 */
package futures

import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Deferred

/**
 * Converts [Deferred] to [ListenableFuture].
 *
 * The future completes when this deferred completes, normally, exceptionally
 * or by cancellation.
 */
fun <T> Deferred<T>.asListenableFuture(
    tag: Any? = "Deferred.asListenableFuture"
): ListenableFuture<T> {
    // The value of the lambda's last expression becomes the adapter's debug tag.
    return CallbackToFutureAdapter.getFuture { completer ->
        invokeOnCompletion {
            if (it != null) {
                // Cancelling a Deferred completes it with a CancellationException, so this case
                // cancels the future instead of failing it.
                if (it is CancellationException) {
                    completer.setCancelled()
                } else {
                    completer.setException(it)
                }
            } else {
                // A null cause means normal completion, so getCompleted returns the value without
                // throwing.
                completer.set(getCompleted())
            }
        }
        tag
    }
}
