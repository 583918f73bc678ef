package mm

import android.content.Context
import net.zentetor.zentetor.modules.ModuleRegistry

/**
 * Pauses the mix while an ad plays and resumes it afterwards, if it was playing.
 */
class AdPlaybackState private constructor() {

    private var pausedForAd = false

    fun onAdStarted() {
        val player = ModuleRegistry.getInstance().player
        if (player.isPlaying) {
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
