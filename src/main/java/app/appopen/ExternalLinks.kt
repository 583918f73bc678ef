package app.appopen

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.method.LinkMovementMethod
import android.text.style.CharacterStyle
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.torverel.ivorysdk.core.Ivory_Java
import com.torverel.ivorysdk.core.PlatformHelper
import app.sound.Sku
import billing.BillingActivity
import io.torverel.commons.android.SupportEmail
import net.zentetor.zentetor.R

/**
 * Opens web pages and the app's store page with an intent.
 */
object ExternalLinks {

    private const val SUPPORT_EMAIL = "support@support.example"
    private const val TERMS_URL = "https://publisher.example/terms-of-service/"

    @JvmStatic
    fun openUrl(context: Context, url: String) {
        // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an activity, as with the
        // application context used for the privacy policy.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // When no app can open the link, the error is logged and nothing is shown to the user.
            Analytics.logError(e)
        }
    }

    @JvmStatic
    fun openPrivacyPolicy() =
        openUrl(PlatformHelper.Instance.GetApplication(), Ivory_Java.ConsentHelper.GetPrivacyPolicyURL())

    /**
     * The support e-mail with the app's and device's details, the metadata file and the crash log,
     * and the products the user owns as the screen's billing last saw them.
     */
    @JvmStatic
    fun sendFeedback(activity: BillingActivity) {
        // Ids are sorted into one-time and subscription lists by Sku. An id in neither list
        // appears in neither.
        val owned = activity.ownedSkus.map { it.id }
        SupportEmail.sendSupportEmail(
            activity, SUPPORT_EMAIL, SupportEmail.SupportMetadata(
                activity.getString(R.string.app_name),
                owned.filter { it in Sku.getNonSubscriptionIds() },
                owned.filter { it in Sku.getSubscriptionIds() },
                null
            )
        )
    }

    /** The text's "Terms of Use" opens the terms, its "Privacy Policy" the privacy policy. */
    @JvmStatic
    fun setupLinks(activity: Activity, textView: TextView) {
        // The string resource must wrap the terms text in a pair of "[t]" tokens and the privacy
        // text in a pair of "[p]" tokens. An unpaired token stays visible as plain text.
        textView.text = SpanFormatter.applySpans(
            activity.getString(R.string.terms_and_privacy_links), arrayOf("[t]", "[p]"),
            arrayOf(arrayOf(link { openUrl(activity, TERMS_URL) }), arrayOf(link { openPrivacyPolicy() }))
        )
        // Without LinkMovementMethod, the clickable spans receive no taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun link(onClick: () -> Unit): CharacterStyle = object : ClickableSpan() {
        override fun onClick(widget: View) = onClick()
    }

    /** The store page of [packageName]: the store app, or its web page where there is none. */
    @JvmStatic
    fun openStoreListing(context: Context, packageName: String) {
        // The market scheme opens the store app. With no app that handles it, startActivity throws
        // ActivityNotFoundException.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // The web fallback goes through openUrl, which only logs if no browser is available
            // either.
            openUrl(context, "https://play.google.com/store/apps/details?id=$packageName")
        }
    }
}
