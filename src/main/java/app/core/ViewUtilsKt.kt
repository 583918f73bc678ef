/*
 * View and Context helpers for opening links, setting up WebViews and finding the hosting
 * Activity. openUrl first asks DeepLinkResolver for an app intent, falls back to a Custom Tab for
 * http-like schemes, and otherwise sends a generic ACTION_VIEW intent.
 */
package app.core

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.browser.customtabs.CustomTabsIntent
import app.deeplink.DeepLinkResolver

internal val View.layoutInflater: LayoutInflater get() = LayoutInflater.from(context)

internal fun Context.openUrl(url: String?, throwOnError: Boolean = false) {
    if (url == null) return
    var intent: Intent? = DeepLinkResolver.resolveIntent(this, url)
    if (intent == null) {
        val uri = Uri.parse(url)
        // startsWith matches both http and https; a null scheme skips this branch.
        if (uri.scheme?.startsWith("http") == true) {
            // There was no deeplink intent, open URL in a browser
            val customTabsIntent = CustomTabsIntent.Builder().build()
            try {
                customTabsIntent.launchUrl(this, uri)
            } catch (e: ActivityNotFoundException) {
                Log.e("Trumpet", "Error opening URL $url", e)
                // The failure is always logged and rethrown only when the caller sets
                // throwOnError.
                if (throwOnError) throw e
            }
            return
        }
        // NEW_TASK lets this start from a non-Activity context such as the application.
        intent = Intent(Intent.ACTION_VIEW)
            .setData(uri)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        Log.e("Trumpet", "Error opening URL $url", e)
        if (throwOnError) throw e
    }
}

internal fun WebView.configureWebView(
    webViewClient: WebViewClient,
    webChromeClient: WebChromeClient
) {
    // Clearing the cache together with LOAD_NO_CACHE makes every load go to the network.
    clearCache(true)
    setLayerType(View.LAYER_TYPE_HARDWARE, null)
    this.webViewClient = webViewClient
    this.webChromeClient = webChromeClient
    settings.apply {
        javaScriptEnabled = true
        setSupportMultipleWindows(true)
        cacheMode = WebSettings.LOAD_NO_CACHE
    }
}

internal fun Context.findActivity(): Activity? {
    var context: Context? = this
    // Unwraps layers such as a ContextThemeWrapper around an Activity; returns null when the chain
    // ends without an Activity.
    while (context is ContextWrapper && context !is Activity) {
        context = context.baseContext
    }
    return context as? Activity
}
