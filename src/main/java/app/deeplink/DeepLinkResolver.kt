package app.deeplink

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.torverel.trumpet.ui.expanded.ExpandedDialogFragment

/**
 * Handles the app's own promo links, trumpet://promo/<id>: they open the promo's article, which is
 * downloaded when it is not cached. Every other link is left to the caller.
 */
object DeepLinkResolver {
    private const val SCHEME = "trumpet"
    private const val EXTRA_DEEPLINK = "deeplink"

    /**
     * For a promo link, a view intent kept inside this app: the screen that takes trumpet links
     * passes it to resolve. Null for any other link.
     */
    fun resolveIntent(context: Context, url: String): Intent? {
        val uri = Uri.parse(url)
        // Only the scheme is checked here; the host and the path are left to resolve.
        if (uri.scheme != SCHEME) return null
        return Intent(Intent.ACTION_VIEW, uri)
            .setPackage(context.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    /**
     * Opens the article of a promo link held in the intent's data or its "deeplink" extra, and
     * removes the link so the same intent does not open it twice. False when there is no such link.
     */
    fun resolve(activity: Activity, intent: Intent?): Boolean {
        // The article opens as a dialog fragment, so only a FragmentActivity can show it.
        if (intent == null || activity !is FragmentActivity) return false
        val uri = intent.data ?: intent.getStringExtra(EXTRA_DEEPLINK)?.let { Uri.parse(it) }
        if (uri?.scheme != SCHEME) return false
        val promoId = uri.lastPathSegment ?: return false
        // The link is cleared before the dialog shows, so handing the same intent back later opens
        // nothing.
        intent.data = null
        intent.removeExtra(EXTRA_DEEPLINK)
        ExpandedDialogFragment.newDownloadInstance(promoId)
            .show(activity.supportFragmentManager, "TrumpetExpandedScreen")
        return true
    }
}
