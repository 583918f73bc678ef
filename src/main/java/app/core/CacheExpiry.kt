/*
 * Decides whether a millisecond timestamp is at least the configured refresh interval in hours
 * old.
 */
package app.core

import app.config.ConfigDataProvider
import java.util.concurrent.TimeUnit

internal object CacheExpiry {
    fun isExpired(timestamp: Long): Boolean {
        val expiryMillis = TimeUnit.HOURS.toMillis(ConfigDataProvider.getRefreshIntervalHours().toLong())
        val elapsed = System.currentTimeMillis() - timestamp
        // For an interval of 6 hours the limit is 21,600,000 ms, and an elapsed time exactly equal
        // to it already counts as expired.
        return elapsed >= expiryMillis
    }
}
