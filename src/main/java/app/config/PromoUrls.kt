/*
 * Builds the promo feed URLs. Config and inbox URLs join the host, the environment value and a
 * supported language code. The banner URL depends only on whether the environment is TEST. A
 * promo's own URL is switched to another body page for subscribers.
 */
package app.config

import app.trumpet.Trumpet

import com.torverel.trumpet.model.Environment
import com.torverel.trumpet.model.Promo

object PromoUrls {
    private val supportedLanguages: List<String> = listOf(
        "en", "ar", "zh", "zh-TW", "cs", "da", "nl", "fa", "fi",
        "fr", "de", "el", "he", "hi", "hu", "id", "it", "ja", "ko",
        "ms", "no", "pl", "pt", "ro", "ru", "sk", "es", "sv", "th", "tr", "uk", "vi"
    )
    private fun normalizeLanguage(language: String): String {
        val shortLang = language.slice(0..1)
        // A listed language is kept whole, else its first two characters if listed, else "en":
        // "pt-BR" becomes "pt", "zh-TW" stays, "xx-YY" becomes "en".
        return if (language in supportedLanguages) language else if (shortLang in supportedLanguages) shortLang else "en"
    }

    /**
     * The feed's host. The system property "trumpet.feed.url" points it at another server, such as
     * a local stand-in.
     */
    private val host: String
        get() = System.getProperty("trumpet.feed.url") ?: "https://promos.example"

    fun getConfigUrl(environment: Environment, language: String): String =
        "$host/${environment.value}/${normalizeLanguage(language)}/config_v2.json"

    fun getPromoUrl(promo: Promo): String? {
        // Promos without a message URL give null.
        val url = promo.expanded.message.url ?: return null
        return if (Trumpet.requireInstance().app.isSubscriber) {
            url.replace("body_rt.html", "body_rt_na.html")
        } else {
            url
        }
    }

    fun getInboxUrl(environment: Environment, language: String): String =
        "$host/${environment.value}/${normalizeLanguage(language)}/inbox_v3.json"

    fun getBannerUrl(environment: Environment): String {
        if (environment == Environment.TEST) {
            return "https://promos-test.example/discover/banner.html"
        }
        return "https://vendor.example/discover/banner.html"
    }
}
