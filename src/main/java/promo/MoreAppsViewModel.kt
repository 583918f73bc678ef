/*
 * Holds a fixed list of two cross-promoted apps and hands the package name of a tapped one to
 * ExternalLinks.openStoreListing.
 */
package promo

import android.content.Context
import androidx.lifecycle.ViewModel
import app.appopen.ExternalLinks
import net.zentetor.zentetor.R

/**
 * The publisher's other apps; a tap opens the app's store page.
 */
class MoreAppsViewModel : ViewModel() {

    /**
     * Built once per ViewModel instance; both entries share one background drawable and differ in
     * icon, title and package name.
     */
    val apps: List<CrossPromoApp> = listOf(
        CrossPromoApp(R.drawable.more_apps_background, R.drawable.ic_more_apps_stories, R.string.more_apps_stories, "com.example.sleepstories"),
        CrossPromoApp(R.drawable.more_apps_background, R.drawable.ic_more_apps_rain, R.string.more_apps_rain, "com.example.rainsounds")
    )

    fun onAppClick(context: Context, app: CrossPromoApp) = ExternalLinks.openStoreListing(context, app.packageName)
}
