package email

import analytics.AnalyticsProvider
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.appopen.Analytics
import collection.CollectionConfig
import collection.CollectionUiType
import com.torverel.ivorysdk.core.Ivory_Java
import tracking.TrackingManager

/**
 * The app's side of the e-mail collection library: it starts the library with the app's analytics
 * and shows the in-app e-mail screen. A user who has paid is never shown it.
 */
object EmailCollector {

    /** Called once from the app's start, before any screen asks for the e-mail screen. */
    @JvmStatic
    fun initialize(context: Context) {
        // Must run before sharedInstance is used below.
        TrackingManager.initialize(context)
        TrackingManager.sharedInstance.setAnalyticsProvider(object : AnalyticsProvider {
            // Every event the library tracks is forwarded to the app's Analytics.
            override fun trackEvent(eventName: String, params: Bundle?) = Analytics.trackEvent(eventName, params)
        })
    }

    /** The e-mail screen the user asked for (ACTION_OPEN_EMAIL_COLLECTION). */
    @JvmStatic
    fun start(activity: FragmentActivity) {
        val manager = TrackingManager.sharedInstance
        // Only premium blocks this screen; a form turned down earlier is shown again on request.
        if (!manager.isPremium) manager.showScreen(activity, config(), true)
    }

    /** The in-app prompt, offered until the user turns it down with "No thanks". */
    @JvmStatic
    fun showPrompt(activity: FragmentActivity) {
        val manager = TrackingManager.sharedInstance
        // Unlike start(), the prompt also stays closed once IN_APP reads as showing.
        if (!manager.isPremium && !manager.isUiShowing(CollectionUiType.IN_APP)) {
            manager.showScreen(activity, config(), true)
        }
    }

    /**
     * A new config per call, so its Settings start with no focus pending. The privacy link comes
     * from the consent module.
     */
    private fun config() = CollectionConfig(
        CollectionConfig.ContentConfig(
            privacyUrl = Ivory_Java.ConsentHelper.GetPrivacyPolicyURL(),
            termsUrl = "https://torverel.io/terms-of-service/"
        )
    )
}
