/*
 * Records promo analytics by building a Bundle of string parameters and passing it, with a fixed
 * event id, to the injected AnalyticsProvider; errors go to the provider as a formatted text
 * message instead. Events about a specific promo start from a shared bundle holding the promo's
 * id, content type, template, target package and the host app's package. Each event then adds its
 * own context keys, such as placement, page type, scroll depth or seconds spent. Events not tied
 * to a promo build small bundles with the placement and, in most cases, the source app. Every
 * public method checks the disabled flag first and returns without touching the provider when it
 * is set.
 */
package trumpet.analytics

import android.os.Bundle
import androidx.core.os.bundleOf
import com.torverel.trumpet.model.App
import com.torverel.trumpet.model.Promo
import layout.LayoutType

class PromoAnalytics(
    private val provider: AnalyticsProvider,
    private val app: App
) {

    // If this is on, no events will be logged
    private var disabled = false

    /**
     * Enum names are lowercased, so a constant named X is stored as "x"; target_app is stored as
     * null when the promo has no Android target app.
     */
    private fun buildBundle(promo: Promo): Bundle {
        return bundleOf(
            "content_id" to promo.id,
            "content_type" to promo.contentType.name.lowercase(),
            "target_app" to promo.targetAppAndroid?.packageName,
            "source_app" to app.packageName,
            "template_id" to promo.templateId.name.lowercase()
        )
    }

    /**
     * Sends four lines of text through logMessage rather than an event; a null responseCode or
     * headers is written as the text "null", so logError("u", errorMessage = "e") yields "URL:
     * u,\nResponse Code: null,\nHeaders: null,\nError Message: e".
     */
    fun logError(url: String, responseCode: Int? = null, errorMessage: String, headers: String? = null) {
        if (disabled) return
        var message = "URL: $url"
        message += ",\nResponse Code: $responseCode,"
        message += "\nHeaders: $headers,"
        message += "\nError Message: $errorMessage"
        provider.logMessage(message)
    }

    fun logCta(promo: Promo, layout: LayoutType?, placement: String, secondsSpent: Int? = null, scrollDepth: Int? = null) {
        if (disabled) return
        val eventId = "trumpet_cta_all"
        val bundle = buildBundle(promo)
        // When layout is null, the page type falls back to the literal "deeplink".
        bundle.putString("page_type", layout?.pageType() ?: "deeplink")
        bundle.putString("placement", placement)
        // Optional metrics are added only when supplied and are converted to strings, so 42 is
        // stored as "42"; a missing metric leaves its key out entirely.
        secondsSpent?.let { bundle.putString("seconds_spent", secondsSpent.toString()) }
        scrollDepth?.let { bundle.putString("scroll_depth", scrollDepth.toString()) }
        provider.logEvent(eventId, bundle)
    }

    /**
     * Carousel-level events carry no promo data, only the placement and the host app's package.
     */
    fun logCarouselCollapsed(placement: String) {
        if (disabled) return
        val eventId = "trumpet_carousel_collapsed"
        val bundle = Bundle().apply {
            putString("placement", placement)
            putString("source_app", app.packageName)
        }
        provider.logEvent(eventId, bundle)
    }

    fun logCarouselExpanded(placement: String) {
        if (disabled) return
        val eventId = "trumpet_carousel_expanded"
        val bundle = Bundle().apply {
            putString("placement", placement)
            putString("source_app", app.packageName)
        }
        provider.logEvent(eventId, bundle)
    }

    fun logImpressionCarousel(placement: String) {
        if (disabled) return
        val eventId = "trumpet_impression_carousel"
        val bundle = Bundle().apply {
            putString("placement", placement)
            putString("source_app", app.packageName)
        }
        provider.logEvent(eventId, bundle)
    }

    /**
     * Unlike the other carousel events, this one omits source_app.
     */
    fun logTitleCarousel(placement: String) {
        if (disabled) return
        val eventId = "trumpet_title_carousel"
        val bundle = Bundle().apply {
            putString("placement", placement)
        }
        provider.logEvent(eventId, bundle)
    }

    /**
     * Both metrics are required here and always written, unlike the optional pair in logCta.
     */
    fun logExpandedCta(promo: Promo, secondsSpent: Int, scrollDepth: Int) {
        if (disabled) return
        val eventId = "trumpet_expanded_cta"
        val bundle = buildBundle(promo)
        bundle.putString("scroll_depth", scrollDepth.toString())
        bundle.putString("seconds_spent", secondsSpent.toString())
        provider.logEvent(eventId, bundle)
    }

    /**
     * Has the same payload shape as logExpandedCta; only the event id separates a close from a CTA
     * tap.
     */
    fun logExpandedClose(promo: Promo, secondsSpent: Int, scrollDepth: Int) {
        if (disabled) return
        val eventId = "trumpet_expanded_close"
        val bundle = buildBundle(promo)
        bundle.putString("scroll_depth", scrollDepth.toString())
        bundle.putString("seconds_spent", secondsSpent.toString())
        provider.logEvent(eventId, bundle)
    }

    /**
     * Uses the same null-layout fallback to "deeplink" as logCta.
     */
    fun logExpandedImpressionAll(promo: Promo, layout: LayoutType?, placement: String) {
        if (disabled) return
        val eventId = "trumpet_expanded_impression_all"
        val bundle = buildBundle(promo)
        bundle.putString("page_type", layout?.pageType() ?: "deeplink")
        bundle.putString("placement", placement)
        provider.logEvent(eventId, bundle)
    }

    /**
     * These three surface-specific expanded impressions send only the base promo bundle; the event
     * id alone tells which surface it was.
     */
    fun logExpandedImpressionCarousel(promo: Promo) {
        if (disabled) return
        val eventId = "trumpet_expanded_impression_carousel"
        val bundle = buildBundle(promo)
        provider.logEvent(eventId, bundle)
    }

    fun logExpandedImpressionDeeplink(promo: Promo) {
        if (disabled) return
        val eventId = "trumpet_expanded_impression_deeplink"
        val bundle = buildBundle(promo)
        provider.logEvent(eventId, bundle)
    }

    fun logExpandedImpressionNewsfeed(promo: Promo) {
        if (disabled) return
        val eventId = "trumpet_expanded_impression_newsfeed"
        val bundle = buildBundle(promo)
        provider.logEvent(eventId, bundle)
    }

    /**
     * Takes a non-null layout, so callers must supply a page type; there is no deeplink fallback
     * here.
     */
    fun logImpressionAll(placement: String, layout: LayoutType) {
        if (disabled) return
        val eventId = "trumpet_impression_all"
        val bundle = Bundle().apply {
            putString("placement", placement)
            putString("page_type", layout.pageType())
            putString("source_app", app.packageName)
        }
        provider.logEvent(eventId, bundle)
    }

    fun logImpressionNewsfeed(placement: String) {
        if (disabled) return
        val eventId = "trumpet_impression_newsfeed"
        val bundle = Bundle().apply {
            putString("placement", placement)
            putString("source_app", app.packageName)
        }
        provider.logEvent(eventId, bundle)
    }

    /**
     * Thumbnail events require a layout and add the page type and placement to the promo base.
     */
    fun logThumbnailCtaGet(promo: Promo, layout: LayoutType, placement: String) {
        if (disabled) return
        val eventId = "trumpet_thumbnail_cta_get"
        val bundle = buildBundle(promo)
        bundle.putString("page_type", layout.pageType())
        bundle.putString("placement", placement)
        provider.logEvent(eventId, bundle)
    }

    fun logThumbnailImpressionAll(promo: Promo, layout: LayoutType, placement: String) {
        if (disabled) return
        val eventId = "trumpet_thumbnail_impression_all"
        val bundle = buildBundle(promo)
        bundle.putString("page_type", layout.pageType())
        bundle.putString("placement", placement)
        provider.logEvent(eventId, bundle)
    }

    /**
     * Records the scroll depth as a string but no placement or page type.
     */
    fun logThumbnailImpressionNewsfeed(promo: Promo, scrollDepth: Int) {
        if (disabled) return
        val eventId = "trumpet_thumbnail_impression_newsfeed"
        val bundle = buildBundle(promo)
        bundle.putString("scroll_depth", scrollDepth.toString())
        provider.logEvent(eventId, bundle)
    }
}
