package analytics

import android.os.Bundle

/**
 * Implemented by the host app to receive the e-mail collection events.
 */
interface AnalyticsProvider {
    /**
     * params defaults to null. AnalyticsWrapper passes null for events that carry no parameters.
     */
    fun trackEvent(eventName: String, params: Bundle? = null)
}
