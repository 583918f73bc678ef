/*
 * Keeps fetched promos in memory; a refresh is due when empty, never fetched or expired.
 */
package app.config

import com.torverel.trumpet.model.Promo

import app.core.CacheExpiry

object PromoCache {
    var promos: List<Promo> = emptyList()
    var lastFetchedAt: Long? = null

    fun needsRefresh(): Boolean = promos.isEmpty() || lastFetchedAt?.let { CacheExpiry.isExpired(it) } ?: true
}
