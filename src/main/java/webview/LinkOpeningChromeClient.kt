/*
 * Opens links from new-window requests via openUrl rather than creating a window, and gives videos
 * a 1x1 poster.
 */
package webview

import android.graphics.Bitmap
import android.os.Message
import android.webkit.WebChromeClient
import android.webkit.WebView
import app.core.openUrl

internal class LinkOpeningChromeClient : WebChromeClient() {
    override fun getDefaultVideoPoster(): Bitmap? {
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
    }

    override fun onCreateWindow(
        view: WebView,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message?
    ): Boolean {
        val hitTestResult: WebView.HitTestResult = view.hitTestResult
        val link = hitTestResult.extra ?: return false

        // For a linked image the extra holds the image URL, so the anchor's href is read via
        // requestFocusNodeHref, falling back to the extra.
        val linkUrl = if (hitTestResult.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            val newMsg: Message = view.handler.obtainMessage()
            view.requestFocusNodeHref(newMsg)
            val url = newMsg.data.getString("url")
            url ?: link
        } else {
            link
        }

        view.context?.let { it.openUrl(linkUrl) }
        // False: no new window is created.
        return false
    }
}
