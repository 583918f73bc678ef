package mm

import android.content.Context

/**
 * The dismissal of the upsell shown at app open, and at return to the app, is reported to the ad
 * SDK once per process.
 */
object SubscriptionScreens {

    private var appOpenReported = false
    private var appResumeReported = false

    fun shouldReportAppOpenDismissal(context: Context): Boolean = !appOpenReported

    fun markAppOpenDismissalReported(context: Context) {
        appOpenReported = true
    }

    fun shouldReportAppResumeDismissal(context: Context): Boolean = !appResumeReported

    fun markAppResumeDismissalReported(context: Context) {
        appResumeReported = true
    }
}
