package com.torverel.subscriptionsengine.internal

import app.subscriptions.ProductEvent

/**
 * Holds two product events so the time between them can be checked; either may be cleared by
 * passing null.
 */
class SessionGapTracker() {
    private var earlier: ProductEvent? = null
    private var later: ProductEvent? = null

    /**
     * Passing null makes hasLongGap return false until a new event is set.
     */
    fun setEarlier(event: ProductEvent?) {
        earlier = event
    }

    fun setLater(event: ProductEvent?) {
        later = event
    }

    // True only when both events are set and the later one comes more than 2000 ms after the earlier one
    fun hasLongGap(): Boolean = earlier?.time?.let { l: Long ->
        later?.time?.let { r: Long ->
            l < r && (r - l) > 2000
        }
    } ?: false
}
