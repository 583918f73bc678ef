package rating

import analytics.Analytics
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import rating.prompt.RatingPromptDialog
import rating.prompt.RatingPromptStyle
import review.config.AppInfo
import review.config.FullConfig
import review.config.ReviewConfig
import review.config.ReviewConfigParser
import review.config.selectConfig
import tracking.EventTracker

/**
 * The rating prompt. The app records each launch with the review configuration (JSON) and each
 * event; once enough core actions are done, a trigger event may show the prompt, within the show
 * cap and the cool-downs (launches and core actions since the last view).
 */
object RatingPrompt {

    /** What the user did with the prompt. */
    interface RatingPromptListener {
        /**
         * Every callback defaults to a no-op, so a listener overrides only the ones it needs.
         */
        fun onRate() {}
        fun onRemindLater() {}
        fun onNotNow() {}
        fun onDismissed() {}
        fun onFailed() {}
    }

    /** The prompt's events, sent to the tracker given at launch. */
    class PromoTracking internal constructor() {
        fun trackShown() = track("rating_prompt_shown")

        fun trackRateClicked() = track("rating_prompt_rate_clicked")

        fun trackNotNowClicked() = track("rating_prompt_not_now_clicked")

        fun trackStarClicked(stars: Int) = track("rating_prompt_star_clicked", Bundle().apply { putInt("stars", stars) })

        fun trackDismissed() = track("rating_prompt_dismissed")

        private fun track(event: String, bundle: Bundle? = null) {
            // Events are dropped until recordLaunch has set the tracker.
            tracker?.trackEvent(event, bundle)
        }
    }

    val promoTracking = PromoTracking()

    private var appInfo: AppInfo? = null
    private var tracker: EventTracker? = null
    private var config: FullConfig? = null

    /**
     * Set by the caller at each launch; shouldShow counts the session cool-down in these launches.
     */
    internal var launchCount = 0L
        private set

    /**
     * Throws IllegalStateException if called before recordLaunch.
     */
    fun appInfo(): AppInfo = checkNotNull(appInfo) { "RatingPrompt.recordLaunch was not called" }

    fun recordLaunch(context: Context, appInfo: AppInfo, configJson: String, launchCount: Long, tracker: EventTracker) {
        this.appInfo = appInfo
        this.tracker = tracker
        this.launchCount = launchCount
        onResume(configJson)
    }

    /** Takes the configuration again; one that does not parse turns the prompt off. */
    fun onResume(configJson: String) {
        // Any parse failure leaves config null. shouldShow then returns false and recordEvent
        // counts nothing.
        config = try {
            ReviewConfigParser.parseFullConfig(configJson)
        } catch (e: Exception) {
            null
        }
    }

    fun reviewConfig(context: Context): ReviewConfig? = config?.let { selectConfig(Analytics.coreActions(context), it) }

    fun recordEvent(context: Context, name: String) {
        val full = config ?: return
        // An event counts as a core action if it is a trigger in either user config. Which config
        // applies depends on the core action count itself.
        if (name in full.casualUserConfig.coreActionTriggers || name in full.powerUserConfig.coreActionTriggers) {
            Analytics.addCoreAction(context)
        }
    }

    fun shouldShow(context: Context, name: String): Boolean {
        val review = reviewConfig(context) ?: return false
        // The event must be a trigger of the config chosen for the current core action count.
        if (!review.showPrePrompt || name !in review.coreActionTriggers) return false
        val views = Analytics.promptViews(context)
        if (views >= review.prePromptShowCap) return false
        // The first view needs no cool-down; later views need both. Example: with a cool-down of 3
        // sessions and the last view at launch 5, launch 8 qualifies.
        return views == 0 ||
            (launchCount - Analytics.lastViewLaunch(context) >= review.prePromptSessionsCoolDown &&
                Analytics.coreActions(context) - Analytics.lastViewActions(context) >= review.prePromptCoreActionsCoolDown)
    }

    fun showPrompt(activity: FragmentActivity, style: RatingPromptStyle, listener: RatingPromptListener) {
        RatingPromptDialog.show(activity, style, listener)
    }
}
