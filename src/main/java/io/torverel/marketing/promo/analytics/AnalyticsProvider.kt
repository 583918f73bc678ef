package io.torverel.marketing.promo.analytics

import android.os.Bundle

/**
 * Implemented by the host app to forward events to its own analytics backend.
 */
interface AnalyticsProvider {

    /**
     * Tracks an analytics event with the given [eventName] and optional [params].
     *
     * @param eventName The name of the analytics event being tracked (e.g. "modal_popup_shown").
     * @param params    Optional key-value pairs associated with the event. Pass `null` if no parameters are needed.
     */
    fun trackEvent(eventName: String, params: Bundle? = null)
}
