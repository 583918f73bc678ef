package app.startup

import android.content.Context
import android.os.Bundle
import app.appopen.Analytics
import app.appopen.AppOpenFlowManager
import app.appopen.PauseSoundHelper
import app.appopen.SdkInitializer
import app.config.RemoteConfig
import email.EmailCollector
import io.torverel.marketing.promo.MM_MarketingPromo
import io.torverel.marketing.promo.analytics.AnalyticsProvider

/**
 * The last step of the app's start: the SDK's secure config, the app-open upsell rules from the
 * remote config, the launch count for the rating prompt, the e-mail collection and marketing promo
 * libraries.
 */
object AppInitializer {
    @JvmStatic
    fun start(context: Context) {
        // The steps run in this order, with the secure config loaded before anything else starts.
        SdkInitializer.loadSecureConfig(context)
        AppOpenFlowManager.updateConfig(RemoteConfig.appOpenFlowJson())
        // Counts one launch for the rating prompt each time start runs.
        PauseSoundHelper.reportLaunch(context)
        EmailCollector.initialize(context)
        // Marketing promo events go to the app's analytics with their name and parameters
        // unchanged.
        MM_MarketingPromo.initialize(object : AnalyticsProvider {
            override fun trackEvent(eventName: String, params: Bundle?) = Analytics.trackEvent(eventName, params)
        })
    }
}
