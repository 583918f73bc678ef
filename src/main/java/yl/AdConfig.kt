package yl

import app.appopen.AppOpenFlowManager
import app.config.RemoteConfig
import net.zentetor.zentetor.App

/**
 * When the prestitial (the interstitial at app open) may show: remotely enabled, and due by the
 * app-open frequency rules.
 */
object AdConfig {
    /**
     * Remote flag only; the frequency check is in isPrestitialAllowed.
     */
    fun isPrestitialEnabled(): Boolean = RemoteConfig.prestitialEnabled()

    /**
     * Uses the application context, so no Activity is needed.
     */
    fun isPrestitialAllowed(): Boolean = AppOpenFlowManager.shouldShowOpenInterstitial(App.getAppContext())
}
