package items

import com.torverel.trumpet.model.Promo

/**
 * One row of a promo feed: a promo or an ad slot.
 */
sealed class FeedItem

data class PromoItem(val promo: Promo) : FeedItem()

object AdItem : FeedItem()
