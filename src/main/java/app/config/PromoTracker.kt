package app.config

import android.content.Context
import app.trumpet.Trumpet
import app.core.EnvironmentResolver
import com.torverel.trumpet.model.Promo

/**
 * The seen flags here stay true once set; only the clear methods reset them to false.
 */
object PromoTracker {

    /**
     * Compare remote promos against stored seen IDs.
     * If any new IDs are found, the seen flags that are not set yet are updated accordingly.
     * Always persists the current remote ID set.
     */

    fun syncPromos(context: Context, promos: List<Promo>) {
        // Stored IDs are the remote IDs saved on the previous sync, so "new" means new since the
        // last sync, not since the user looked.
        val storedIds = EnvironmentResolver.getSeenPromoIds(context)
        val remoteIds = promos.map { it.id }

        // Detect new promo IDs
        val hasNewPromos = remoteIds.isNotEmpty() && remoteIds.any { it !in storedIds }

        // Update the newsfeed flag only while it is not set
        if (!EnvironmentResolver.isNewsfeedSeen(context)) {
            // Once true the flag is not recomputed, so later syncs without new promos leave it set
            // until clearPromoState runs.
            EnvironmentResolver.setNewsfeedSeen(context, hasNewPromos)
        }

        // Update the expanded flag only while it is not set, and notify listeners about new promos
        if (!EnvironmentResolver.isExpandedSeen(context)) {
            EnvironmentResolver.setExpandedSeen(context, hasNewPromos)
            // Listeners are notified only while the expanded flag was unset; once it is set, later
            // new promos raise no further event.
            if (hasNewPromos) { Trumpet.getOrCreateInstance(context).emitEvent { onPromosChanged() } }
        }

        // Persist the current remote promo IDs (prevents false NEW on next launch)
        EnvironmentResolver.saveSeenPromoIds(context, remoteIds)
    }

    /**
     * The legacy flag alone keeps this true, and clearPromoState does not reset the legacy flag.
     */
    fun isPromoSeen(context: Context): Boolean {
        // Check both the current and the legacy flags
        return EnvironmentResolver.isNewsfeedSeen(context) ||
                EnvironmentResolver.getForceShowNotificationBadge(context)
    }

    /**
     * Resets only the newsfeed flag; the expanded flag has its own reset in clearPromoSeenState.
     */
    fun clearPromoState(context: Context) {
        EnvironmentResolver.setNewsfeedSeen(context, false)
    }

    fun clearPromoSeenState(context: Context) {
        EnvironmentResolver.setExpandedSeen(context, false)
    }

    /**
     * Like isPromoSeen, the legacy flag alone keeps this true, and clearPromoSeenState does not
     * reset it.
     */
    fun hasPromoState(context: Context): Boolean {
        // Check both the expanded and the legacy flags
        return EnvironmentResolver.isExpandedSeen(context) ||
                EnvironmentResolver.getForceShowNotificationBadge(context)
    }

}
