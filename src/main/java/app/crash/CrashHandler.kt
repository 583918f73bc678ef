package app.crash

import android.content.Context

/**
 * The handler that uncaught exceptions go to after the crash log has recorded them: the one that was
 * installed before the app's own (the platform's, or Crashlytics').
 */
object CrashHandler {
    /**
     * Returns the handler installed at the time of the call, or null if there is none, so call
     * this before the app installs its own.
     */
    @JvmStatic
    fun createHandler(context: Context): Thread.UncaughtExceptionHandler? =
        Thread.getDefaultUncaughtExceptionHandler()
}
