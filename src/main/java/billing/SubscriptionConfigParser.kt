package billing

import billing.model.SubscriptionConfig
import com.google.gson.Gson

/**
 * Gson gives null for empty input, which the elvis turns into the exception.
 */
object SubscriptionConfigParser {

    /**
     * Parses the upgrade JSON. Throws on malformed JSON, and on a blank or missing one.
     */
    @JvmStatic
    fun parse(json: String?): SubscriptionConfig =
        Gson().fromJson(json, SubscriptionConfig::class.java)
            ?: throw IllegalArgumentException("No subscription config")
}
