/*
 * Places the rating prompt between a pause-sound request and the actual pause. Each pause is
 * recorded as an event. When the prompt is due, the caller's completion runs only after the user
 * answers it. The only shared state is one pending completion, held until onResume(), so a
 * remind-later answer defers the pause until the app resumes. Launch reporting and resumeSound()
 * pass the remote config string on to the prompt library.
 */
package app.appopen

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import review.config.AppInfo
import com.torverel.ivorysdk.core.Ivory_Java
import rating.RatingPrompt
import rating.prompt.RatingPromptStyle
import app.config.RemoteConfig
import tracking.EventTracker

object PauseSoundHelper {

    /**
     * Created on first use and bound to the main looper, so delayed completions run on the UI
     * thread.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    private val pauseConfig =
        RatingPromptStyle(rateButtonTintColor = Color.parseColor("#33BF97"))

    private var pending = false
    private var pendingAction = {}

    @JvmStatic
    fun reportLaunch(context: Context) {
        RatingPrompt.recordLaunch(
            context,
            AppInfo("White Noise Generator", "net.zentetor.zentetor"),
            RemoteConfig.getConfigString(),
            Ivory_Java.Instance.Metrics.GetValueLong(Ivory_Java.SystemMetrics.APPLICATION_LaunchCount),
            object : EventTracker {
                override fun trackEvent(event: String, bundle: Bundle?) {
                    Analytics.trackEvent(event, bundle)
                }
            })
    }

    @JvmStatic
    fun onResume() {
        // Only one deferred completion is kept: a second remind-later before onResume() replaces
        // the first.
        if (pending) {
            pendingAction.invoke()
            pendingAction = {}
            pending = false
        }
    }

    @JvmStatic
    fun resumeSound() {
        RatingPrompt.onResume(RemoteConfig.getConfigString())
    }

    @JvmStatic
    fun pauseSound(activity: FragmentActivity, onCompletion: () -> Unit) {
        RatingPrompt.recordEvent(activity, "pause_sound")
        if (RatingPrompt.shouldShow(activity, "pause_sound")) {
            RatingPrompt.showPrompt(activity, pauseConfig, object : RatingPrompt.RatingPromptListener {
                override fun onRate() {
                    // The completion runs 5e3 ms, that is five seconds, later on the main thread.
                    handler.postDelayed({ onCompletion() }, 5e3.toLong())
                }

                // The completion is deferred until the next onResume().
                override fun onRemindLater() {
                    pendingAction = onCompletion
                    pending = true
                }

                // Not-now and failure both complete at once, just like the branch where no prompt
                // is due.
                override fun onNotNow() = onCompletion()

                override fun onDismissed() {
                }

                override fun onFailed() = onCompletion()
            })
        } else {
            onCompletion()
        }
    }
}
