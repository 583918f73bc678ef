package app.async

import android.os.Handler
import android.os.Looper

/**
 * Runs work on the main thread after the current start-up step has finished.
 */
object Deferred {
    @JvmStatic
    fun post(work: () -> Unit) {
        Handler(Looper.getMainLooper()).post(work)
    }
}
