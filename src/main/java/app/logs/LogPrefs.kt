package app.logs

import android.content.Context
import android.content.SharedPreferences

/**
 * Persists whether crash-log recording is enabled. Set by an explicit, host-initiated call to
 * [setCrashReportingEnabled]; defaults to off.
 */
object LogPrefs {
    private fun getPrefs(context: Context): SharedPreferences =
        context.getSharedPreferences("logs", Context.MODE_PRIVATE)

    /**
     * Off until setEnabled stores true; every logging entry point checks this on each call.
     */
    fun isEnabled(context: Context): Boolean =
        getPrefs(context).getBoolean("enabled", false)

    fun setEnabled(context: Context, enabled: Boolean) {
        // apply() writes asynchronously, so a read right after returns the new value from memory.
        getPrefs(context).edit().putBoolean("enabled", enabled).apply()
    }
}
