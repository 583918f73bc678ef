package app.integration

import android.os.Bundle
import app.appopen.Analytics
import app.appopen.SdkInitializer
import com.google.firebase.crashlytics.FirebaseCrashlytics
import trumpet.analytics.AnalyticsProvider

/**
 * Forwards Trumpet's analytics events and reports its error messages to Firebase Crashlytics.
 * Crash logging only happens if user has given performance consent.
 */
object AnalyticsReporter : AnalyticsProvider {
    override fun logEvent(event: String, params: Bundle) {
        Analytics.trackEvent(event, params)
    }

    override fun logMessage(errorMessage: String) {
        // Without performance consent the message is dropped, not kept for later.
        if (!SdkInitializer.hasPerformanceConsent()) return
        // Wrapping the text in an Exception lets Crashlytics record it as a non-fatal report.
        FirebaseCrashlytics.getInstance().recordException(Exception(errorMessage))
    }
}
