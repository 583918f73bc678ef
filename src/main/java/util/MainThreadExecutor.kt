/*
 * Posts each runnable to a Handler on the main Looper, which is created on first use.
 */
package util

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

internal class MainThreadExecutor : Executor {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    override fun execute(runnable: Runnable?) {
        // A null runnable is dropped instead of posted.
        mainHandler.post(runnable ?: return)
    }
}
