package app.config

import app.core.CacheExpiry
import com.torverel.trumpet.model.GlobalConfig

/**
 * In-memory only, so every new process starts stale and fetches on first use.
 */
object ConfigCache {

    var cachedConfigs: Map<String, Map<String, GlobalConfig>>? = null
    var lastFetchTime: Long? = null

    /**
     * Check if cache is stale: nothing cached yet or the last fetch has expired
     */
    fun isCacheStale(): Boolean {
        // Both a fetch time and a cached map are required; either being absent counts as stale.
        val lastFetch = lastFetchTime ?: return true
        cachedConfigs ?: return true

        return CacheExpiry.isExpired(lastFetch)
    }
}
