/*
 * Wraps an inflated carousel layout in a FrameLayout, styles it once after inflation, and runs it
 * only while the view is attached to a window. onFinishInflate binds the child views and sets
 * padding, text size, over-scroll and icon styling. Attaching resumes the carousel and detaching
 * pauses it. The public pause and resume let a host make the same calls, but resume does nothing
 * while the view is detached.
 */
package net.zentetor.zentetor.v2.custommix

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import app.binding.CustomMixCarouselBinding
import app.integration.FeatureFlags
import app.notification.WindowInsetsHelper.dpToPx
import net.zentetor.zentetor.R

class CustomMixTrumpetCarousel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Stays null until inflation finishes, so every carousel call before then is skipped through
     * the safe calls.
     */
    private var trumpetHolder: CustomMixCarouselBinding? = null

    private fun applyStyles() {
        trumpetHolder?.carousel?.let {
            it.bind("home")
            it.setTitleContainerStyle {
                setPaddingRelative(dpToPx(context, 26f.toFloat()), dpToPx(context, 8f.toFloat()),
                    dpToPx(context, 26f.toFloat()), dpToPx(context, 8f.toFloat()))
            }
            it.setIconStyle { FeatureFlags.styleIconView(this) }
            it.setTitleStyle { setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.trumpet_carousel_title_size).toFloat()) }
            it.setCarouselStyle { setOverScrollMode(View.OVER_SCROLL_NEVER)
                setPaddingRelative(dpToPx(context, 12f.toFloat()), dpToPx(context, 13f.toFloat()),
                    dpToPx(context, 12f.toFloat()), dpToPx(context, 38f.toFloat()))
            }
        }
    }

    private fun startCarousel() {
        // The attach check stops an outside resume() from restarting a carousel that is off
        // screen; onAttachedToWindow makes this call again once the view is attached.
        if (isAttachedToWindow) trumpetHolder?.carousel?.onResume()
    }

    private fun stopCarousel() {
        trumpetHolder?.carousel?.onPause()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startCarousel()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopCarousel()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Child views exist only after inflation completes, which is why binding and styling
        // happen here rather than in the constructor.
        trumpetHolder = CustomMixCarouselBinding.bind(this)
        applyStyles()
    }

    fun pause() {
        stopCarousel()
    }

    fun resume() {
        startCarousel()
    }
}
