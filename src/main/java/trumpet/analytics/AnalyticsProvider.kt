/*
 * Declares the sink that receives analytics events and text messages.
 */
package trumpet.analytics

import android.os.Bundle

interface AnalyticsProvider {
    fun logEvent(eventId: String, bundle: Bundle)
    fun logMessage(message: String)
}
