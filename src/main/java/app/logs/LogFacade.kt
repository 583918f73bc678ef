package app.logs

import android.content.Context
import android.content.IntentFilter
import android.os.Build
import java.io.PrintWriter
import java.io.StringWriter

/**
 * Opts in (or out) of crash-log recording. Until this is called with `true`,
 * [logError], [logInfo] and [requestLogFlush] are no-ops.
 *
 * @param enabled
 *   Whether to record crash logs.
 * @param previousHandler
 *   The host app's existing default uncaught exception handler. The SDK wraps
 *   it with a [CrashHandler] that records the crash and exports the crash-log
 *   file, then delegates to it, so the host's own crash handling is preserved.
 *   May be null for no delegation.
 */
fun setCrashReportingEnabled(
    context: Context,
    enabled: Boolean,
    previousHandler: Thread.UncaughtExceptionHandler?
) {
    // Stored first so the flush request below passes its enabled check.
    LogPrefs.setEnabled(context, enabled)
    if (enabled) {
        // Replaces the process-wide default handler; each enabled call wraps only the handler
        // passed in, not one from a previous call.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler(context, previousHandler))
        // Flush pending logs to file immediately
        requestLogFlush(context)
        // Each enabled call registers a new receiver and none is unregistered, so repeated calls
        // deliver a broadcast to several receivers and log it more than once.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            // Android 13+ requires the export flag to be given explicitly
            context.registerReceiver(
                LogCommandReceiver(),
                IntentFilter("com.torverel.ivorysdk.SEND"),
                android.content.Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            context.registerReceiver(
                LogCommandReceiver(),
                IntentFilter("com.torverel.ivorysdk.SEND")
            )
        }
    }
}

/** Records an error line iff crash reporting is enabled. */
@JvmOverloads
fun logError(
    context: Context,
    tag: String,
    message: String = "Non-fatal crash",
    e: Throwable? = null
) {
    // Checked before building the stack trace, so disabled logging costs only a preference read.
    if (!LogPrefs.isEnabled(context)) return

    val logMessage = if (e != null) {
        val sw = StringWriter()
        // The full trace, including causes, becomes part of one log entry, which spans several
        // lines in the file.
        e.printStackTrace(PrintWriter(sw))
        "$message: $sw"
    } else {
        message
    }
    LogsHandler.obtain(context).enqueueLog(tag, "ERROR", logMessage)
}

/** Records an informational line iff crash reporting is enabled. */
fun logInfo(context: Context, tag: String, message: String) {
    if (!LogPrefs.isEnabled(context)) return

    LogsHandler.obtain(context).enqueueLog(tag, "i", message)
}

/** Requests the worker thread to flush pending logs to disk, iff crash reporting is enabled. */
fun requestLogFlush(context: Context) {
    if (!LogPrefs.isEnabled(context)) return

    LogsHandler.obtain(context).requestFlush()
}
