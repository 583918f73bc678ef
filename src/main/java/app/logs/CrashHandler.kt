/*
 * Runs as the default uncaught-exception handler: a crash is enqueued as an error entry with its
 * stack trace, a flush is requested from the log worker, a copy of the log file is queued on a
 * background executor, and the exception then goes to the wrapped handler, if one was given.
 */
package app.logs

import android.content.Context
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Records uncaught exceptions in the crash log before passing them on to the previous handler.
 */
class CrashHandler(
    private val appContext: Context,
    private val previousHandler: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {
    /**
     * Built lazily, so the executor thread starts only when a crash is actually handled.
     */
    private val executor: Executor by lazy { Executors.newSingleThreadExecutor() }

    private fun flushCrashLogs(crashHandler: CrashHandler) {
        LogsHandler.obtain(crashHandler.appContext).exportCrashLogs()
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        logError(appContext, "MM_CrashHandler", "uncaughtException", throwable)
        requestLogFlush(appContext)

        executor.execute { flushCrashLogs(this) }
        previousHandler?.uncaughtException(thread, throwable)
    }
}
