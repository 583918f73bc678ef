package mm

import android.content.Context
import com.torverel.ivorysdk.core.Ivory_Java
import net.zentetor.zentetor.modules.ModuleRegistry

/**
 * Pauses the mix while an ad plays and resumes it afterwards, if it was playing. With no interstitial
 * loaded no ad plays, and the mix is left as it is.
 */
class AdPlaybackState private constructor() {

    private var pausedForAd = false

    fun onAdStarted() {
        val player = ModuleRegistry.getInstance().player
        if (player.isPlaying && Ivory_Java.Instance.Ads.IsInterstitialLoaded("interstitial")) {
            pausedForAd = true
            player.pause()
        }
    }

    fun onAdFinished() {
        if (pausedForAd) {
            pausedForAd = false
            ModuleRegistry.getInstance().player.play()
        }
    }

    companion object {
        private val instance = AdPlaybackState()

        @JvmStatic
        fun getInstance(context: Context): AdPlaybackState = instance
    }
}
