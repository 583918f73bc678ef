package app.helpers

import android.app.Activity
import app.appopen.AppOpenFlowManager
import app.appopen.PauseSoundHelper
import net.zentetor.zentetor.ads.AdsManager

/**
 * The app coming back to the foreground: counts the return, and decides whether the upsell and an
 * interstitial show, by the app-resume rules of [AppOpenFlowManager].
 */
object ForegroundTracker {

    fun onStarted(activity: Activity) {
        // Each call counts one return, whether or not an upsell shows afterwards.
        AppOpenFlowManager.incrementResumeCount(activity)
        PauseSoundHelper.resumeSound()
    }

    fun shouldShowAd(activity: Activity): Boolean = AppOpenFlowManager.shouldShowResumeSubscription(activity)

    /** Called once the return upsell is opened: schedules the next one, then the interstitial if due. */
    fun showAd(activity: Activity) {
        AppOpenFlowManager.onResumeSubscriptionPurchased(activity)
        // The next interstitial is scheduled only when one is shown; otherwise its due state is
        // left as it was.
        if (AppOpenFlowManager.shouldShowResumeInterstitial(activity)) {
            AdsManager.showInterstitial()
            AppOpenFlowManager.scheduleNextResumeInterstitial(activity)
        }
    }
}
