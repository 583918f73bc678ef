/*
 * Reads the window insets on every layout pass of the decor view to learn whether the input method
 * is showing, and calls back only when that answer changes. The helper holds one layout listener
 * at a time. Opening and closing the keyboard go through the system input method service for a
 * given view.
 */
package app.notification

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Shows and hides the soft keyboard and reports when it appears or goes in an activity's window.
 */
class KeyboardHelper {
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /** [onVisibility] gets the first state and then each change. */
    fun observe(activity: Activity, onVisibility: (Boolean) -> Unit) {
        // Drops the listener left by an earlier call before a new one is added.
        stopObserving(activity)
        val root = activity.window.decorView
        // Null until the first layout pass, so the first reading always differs and is reported.
        var visible: Boolean? = null
        layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            // The insets are null while the view is detached, and that case counts as hidden.
            val now = ViewCompat.getRootWindowInsets(root)?.isVisible(WindowInsetsCompat.Type.ime()) == true
            if (now != visible) {
                visible = now
                onVisibility(now)
            }
        }.also { root.viewTreeObserver.addOnGlobalLayoutListener(it) }
    }

    fun stopObserving(activity: Activity) {
        layoutListener?.let { activity.window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(it) }
        layoutListener = null
    }

    fun showKeyboard(view: View) {
        inputMethodManager(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun release(view: View) {
        // Hides whatever input method is attached to the view's window, with no extra flags.
        inputMethodManager(view).hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun inputMethodManager(view: View) =
        view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}
