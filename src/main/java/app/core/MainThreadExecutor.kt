/*
 * Runs tasks by posting them to a lazily created main-looper Handler; null runnables are ignored.
 */
package app.core

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

class MainThreadExecutor : Executor {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    override fun execute(runnable: Runnable?) {
        mainHandler.post(runnable ?: return)
    }
}
