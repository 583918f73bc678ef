package feed

import android.content.Context
import app.trumpet.Trumpet
import com.torverel.trumpet.model.Promo
import items.AdItem
import items.FeedItem
import items.PromoItem
import layout.LayoutType

/**
 * Turns promos into feed rows, with an ad slot after every few promos while ads may be shown.
 */
object FeedBuilder {
    private const val PROMOS_PER_AD = 3

    // Ad slots handed out since the last reset; the ads provider's load limit caps them.
    private var adCount = 0

    // While the carousel jumps back to its start, feeds get no new ad slots.
    private var wrapped = false

    fun setWrapped(wrapped: Boolean) {
        this.wrapped = wrapped
    }

    /**
     * Clears both the ad count and the wrapped state.
     */
    fun reset() {
        adCount = 0
        wrapped = false
    }

    fun buildFeed(context: Context, layoutType: LayoutType, promos: List<Promo>): List<FeedItem> {
        val trumpet = Trumpet.getOrCreateInstance(context)
        val ads = trumpet.adsProvider
        // Decided once per build, so an ad check that changes mid-build does not affect this feed.
        val showAds = !wrapped && !trumpet.app.isSubscriber && ads.shouldShowAds()
        val feed = mutableListOf<FeedItem>()
        promos.forEachIndexed { index, promo ->
            feed.add(PromoItem(promo))
            // With PROMOS_PER_AD 3, seven promos give P P P Ad P P P Ad P, as long as adCount
            // stays under the load limit.
            if (showAds && (index + 1) % PROMOS_PER_AD == 0 && adCount < ads.getAdLoadLimit()) {
                feed.add(AdItem)
                adCount++
            }
        }
        return feed
    }
}
