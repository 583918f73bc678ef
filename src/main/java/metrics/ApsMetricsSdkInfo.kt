/*
 * Serializes the given version and the app version to JSON, skipping any null value.
 */
package metrics

import org.json.JSONObject
import q5.AppInfo

data class ApsMetricsSdkInfo(
    val version: String? = null
) {
    fun toJson(): JSONObject = JSONObject().apply {
        version?.let { put("cv", it) }
        AppInfo.getVersion()?.let { put("av", it) }
    }
}
