package adflow

import android.app.Activity
import app.appopen.SdkInitializer
import com.torverel.ivorysdk.core.Ivory_Java

/**
 * Tells the main screen when the ad SDK's start-up has completed (after consent), so that the
 * prompts that wait on it can show; and whether an interstitial is ready to show.
 */
object AdLoader {

    fun interface Listener {
        fun onCompleted()
    }

    private val listeners = mutableListOf<Listener>()
    private var activity: Activity? = null
    private var adsDisabled = false

    fun register(listener: Listener) {
        listeners.add(listener)
    }

    fun unregister(listener: Listener?) {
        listeners.remove(listener)
    }

    /** Starts waiting for the SDK; the registered listeners hear once it is up. */
    fun attach(activity: Activity) {
        this.activity = activity
        SdkInitializer.whenInitialized {
            // Only the activity still attached when the SDK comes up notifies. A callback left
            // from a detached or replaced activity does nothing. The list is copied so a listener
            // can unregister itself during the loop.
            if (this.activity === activity) listeners.toList().forEach { it.onCompleted() }
        }
    }

    fun detach(activity: Activity) {
        // When an older activity detaches after a newer one has attached, the newer one stays
        // attached.
        if (this.activity === activity) this.activity = null
    }

    fun setAdsDisabled(disabled: Boolean) {
        adsDisabled = disabled
    }

    /**
     * Disabling ads makes this false whatever the SDK has loaded.
     */
    fun isReady(): Boolean = !adsDisabled && Ivory_Java.Instance.Ads.IsInterstitialLoaded("interstitial")
}
