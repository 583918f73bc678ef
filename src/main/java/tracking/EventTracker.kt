package tracking

import android.os.Bundle

/**
 * Implemented by the host app to receive the rating prompt's events.
 */
interface EventTracker {
    /**
     * The bundle is null for events without parameters; in RatingPrompt only the star event sends
     * one.
     */
    fun trackEvent(event: String, bundle: Bundle?)
}
