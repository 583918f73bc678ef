package app.integration

import android.os.Handler
import android.os.Looper
import app.appopen.SdkInitializer
import app.config.RemoteConfig
import com.torverel.ivorysdk.core.Ivory_Java
import java.util.concurrent.TimeUnit
import net.zentetor.zentetor.ads.AdsManager
import trumpet.ads.AdsProvider

/**
 * Connects the Trumpet SDK to the app's consent and ad config system.
 * Lets Trumpet know about user consent, when it's okay to show ads, ad unit IDs, and remote config values.
 */
object AdConsentProvider : AdsProvider {

    override fun requiresConsent(): Boolean {
        return true
    }

    override fun getConsentWebScript(): String {
        return Ivory_Java.Instance.Consents.GetConsentJSForWebView()
    }

    /**
     * Runs the callback right away if the SDK is initialized; otherwise hands it to
     * SdkInitializer after a 500 ms delay.
     */
    override fun onConsentReady(onConsentProvided: () -> Unit) {
        if (SdkInitializer.isInitialized()) {
            onConsentProvided()
        } else {
            // Posting on the main looper runs the wait-and-register step on the main thread;
            // registration with whenInitialized happens only after the 500 ms delay.
            Handler(Looper.getMainLooper()).postDelayed({ notifyConsent(onConsentProvided) }, 500)
        }
    }

    /**
     * Calls the provided function once the SDK is ready.
     */
    private fun notifyConsent(onConsentProvided: () -> Unit) {
        SdkInitializer.whenInitialized(onConsentProvided)
    }

    override fun getTimeoutMillis(): Long {
        // Remote value is in seconds, for example 5 becomes 5000 ms.
        return TimeUnit.SECONDS.toMillis(RemoteConfig.getTimeoutSeconds())
    }

    override fun shouldShowAds(): Boolean {
        return AdsManager.isAdsEnabled()
    }

    override fun getAdUnitId(): String {
        return "ca-app-pub-0000000000000000/0000000000"
    }

    override fun getAdLoadLimit(): Int {
        return RemoteConfig.getAdLoadLimit()
    }

}
