/*
 * Receives broadcast commands whose "arguments" extra holds a JSON object and writes log-message
 * actions to the log. Levels 0 and 1 become info entries, level 2 becomes an error entry, and any
 * other level is dropped.
 */
package app.logs

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import org.json.JSONException
import org.json.JSONObject

/**
 * Listens for IvorySDK broadcasts. The JSON payload is read from the
 * "arguments" extra; "mm_commons_log-message" actions are written to the log.
 */
class LogCommandReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        try {
            // A missing extra gives null and the intent is ignored. Malformed JSON throws
            // JSONException, which is caught below.
            val obj = intent.getStringExtra("arguments")?.let { JSONObject(it) }
            if (obj != null && obj.getString("action") == "mm_commons_log-message") {
                // getInt and getString throw when a key is absent, so a partial payload writes
                // nothing.
                when (obj.getInt("log_level")) {
                    0, 1 -> {
                        logInfo(
                            context,
                            obj.getString("tag"),
                            obj.getString("message")
                        )
                    }
                    2 -> {
                        logError(
                            context,
                            obj.getString("tag"),
                            obj.getString("message")
                        )
                    }
                    else -> {
                        // Unknown log level → ignore
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
