/*
 * Injects the ads provider's script at page start, page finish and each navigation, and hands
 * navigations to openUrl instead of loading them.
 */
package webview

import android.graphics.Bitmap
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.trumpet.Trumpet
import app.core.openUrl

internal class ScriptInjectingWebViewClient : WebViewClient() {
    private fun injectScript(view: WebView?) {
        // requireInstance is called on every injection, even when view is null.
        val script = Trumpet.requireInstance().adsProvider.script
        view?.evaluateJavascript("javascript:$script", null)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        injectScript(view)
        super.onPageFinished(view, url)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        injectScript(view)
        super.onPageStarted(view, url, favicon)
    }

    /**
     * Returns true, so WebView skips the load, except false when a context exists but url is null.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        injectScript(view)

        view?.context?.let { context ->
            if (url == null) return false
            context.openUrl(url)
        }

        return true
    }

    /**
     * Same rule as the String overload, with the URL taken from the request.
     */
    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        injectScript(view)

        view?.context?.let { context ->
            val url = request?.url?.toString() ?: return false
            context.openUrl(url)
        }

        return true
    }
}
