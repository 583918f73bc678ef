/*
 * Converts dp to pixels, tints drawables, checks view visibility and reports the status-bar top
 * inset to a callback. The inset is cached per orientation in object-wide fields shared by every
 * caller. The first call with a view in an orientation installs a listener that fills that
 * orientation's cache. Later calls are then answered from the cache at once.
 */
package app.notification

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.LightingColorFilter
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Window insets, display metrics, and drawable tinting helpers.
 */
object WindowInsetsHelper {

    /**
     * Stays 0 until the insets listener has run in that orientation.
     */
    private var portraitInset = 0
    private var landscapeInset = 0

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int {
        // Truncates toward zero, for example 10dp at density 2.75 gives 27.5, which becomes 27.
        return (dp * context.resources.displayMetrics.density).toInt()
    }

    @JvmStatic
    fun getTintedDrawable(context: Context, @DrawableRes drawableId: Int, color: Int): Drawable? {
        val drawable = ContextCompat.getDrawable(context, drawableId)
        // White is left untinted. LightingColorFilter multiplies each channel by the color, and
        // mutate keeps the tint off other users of the same drawable.
        if (color != Color.WHITE && drawable != null) {
            val filter = android.graphics.LightingColorFilter(color, 0)
            drawable.mutate().colorFilter = filter
            drawable.alpha = Color.alpha(color)
        }
        return drawable
    }

    /**
     * Applies the status bar inset so that the caller can add top padding.
     */
    @JvmStatic
    fun applyStatusBarInset(context: Context?, view: View?, onInset: ((Int) -> Unit)?) {
        if (context == null) return

        val statusBarHeight = getStatusBarHeight(context)

        // Below API 32 the resource height is reported at once, with no listener.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S_V2) {
            onInset?.invoke(statusBarHeight)
            return
        }

        val config = context.resources.configuration
        val isLandscape = Configuration.ORIENTATION_LANDSCAPE == config.orientation

        val existingInset = if (isLandscape) landscapeInset else portraitInset
        // A cached inset, or no view to listen on, is answered at once; with no view and an empty
        // cache this reports the resource height.
        if (existingInset > 0 || view == null) {
            val inset = if (isLandscape) landscapeInset else portraitInset
            onInset?.invoke(inset.coerceAtLeast(statusBarHeight))
            return
        }

        // Replaces any insets listener already set on the view, and returns the insets unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, windowInsets ->
            val insetsCompat = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars())
            val topInset = insetsCompat.top
            if (isLandscape) {
                landscapeInset = topInset
            } else {
                portraitInset = topInset
            }
            // Never reports less than the resource height, for example a 0 inset with a 63px
            // resource reports 63.
            onInset?.invoke(topInset.coerceAtLeast(statusBarHeight))
            windowInsets
        }
    }

    private fun getStatusBarHeight(context: Context): Int {
        var result = 0
        // Yields 0 when the platform does not define this dimension.
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = context.resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    @JvmStatic
    fun isVisibleWithin(view: View, container: View): Boolean {
        val rect = Rect()
        container.getHitRect(rect)
        return view.getLocalVisibleRect(rect)
    }
}
