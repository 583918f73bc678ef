package com.torverel.trumpet

import android.os.Bundle
import android.os.Looper
import app.config.ConfigCache
import app.config.PromoCache
import app.trumpet.Trumpet
import com.torverel.trumpet.model.App
import com.torverel.trumpet.stub.FeedServer
import java.time.Duration
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import trumpet.ads.AdsProvider
import trumpet.analytics.AnalyticsProvider

/**
 * Starts the local feed server and a fresh Trumpet set up as the app sets it up, for a free user
 * of "com.example.whitenoise" with no ads.
 */
object FeedFixture {
    private val hostApp = App("White Noise", "com.example.whitenoise", false, "en", "us", "ca")

    fun start(): Trumpet {
        FeedServer.start()
        // The caches are static and outlive a test; clearing them makes Trumpet fetch from the
        // server instead of using the last test's promos and config.
        PromoCache.promos = emptyList()
        PromoCache.lastFetchedAt = null
        ConfigCache.cachedConfigs = null
        ConfigCache.lastFetchTime = null
        val application = RuntimeEnvironment.getApplication()
        return Trumpet.createInstance(application).apply {
            initialize(application, hostApp, NoAnalytics, NoAds)
        }
    }

    /** Runs the main looper until the condition holds; background loads post their results to it. */
    fun waitFor(condition: () -> Boolean) {
        // Up to 200 rounds of 50 ms of looper time and 20 ms of real time: 10 s and 4 s in all.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            // The real sleep gives background threads time to post their results.
            Thread.sleep(20)
        }
        throw AssertionError("condition not met")
    }

    private object NoAnalytics : AnalyticsProvider {
        override fun logEvent(eventId: String, bundle: Bundle) {}
        override fun logMessage(message: String) {}
    }

    private object NoAds : AdsProvider {
        override fun requiresConsent() = false
        override fun getConsentWebScript() = ""
        /**
         * Consent is given at once, so nothing waits on a consent screen.
         */
        override fun onConsentReady(onConsentProvided: () -> Unit) = onConsentProvided()
        override fun getTimeoutMillis() = 0L
        /**
         * With no timeout and no ads, nothing is loaded or waited for.
         */
        override fun shouldShowAds() = false
        override fun getAdUnitId() = ""
        override fun getAdLoadLimit() = 0
    }
}
