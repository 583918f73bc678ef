/*
 * Shows an icon with an optional notification dot and opens the Trumpet newsfeed when tapped.
 * While attached, the view is registered as a Trumpet listener. Badge callbacks, setters and
 * dismissals all go through refreshBadge, which posts the visibility check to the main executor.
 * The dot is visible only when notificationBadgeEnabled is set and the Trumpet instance reports a
 * badge. Child views exist only after onFinishInflate, so the styling setters do nothing before
 * inflation finishes.
 */
package com.torverel.trumpet.ui.icon

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.fragment.app.FragmentActivity
import app.core.ExecutorHolder
import app.core.findActivity
import ui.databinding.ImageOverlayBinding
import app.trumpet.Trumpet

class TrumpetIconView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), Trumpet.TrumpetListener {

    /**
     * Setting this re-evaluates the dot at once, so turning it off hides the dot even while a
     * badge is pending.
     */
    var notificationBadgeEnabled: Boolean = false
        set(value) {
            field = value
            refreshBadge()
        }

    /**
     * Null until onFinishInflate runs; every accessor uses safe calls, so calls made earlier are
     * silently dropped.
     */
    private var binding: ImageOverlayBinding? = null
    /**
     * Passed to showNewsfeed on click; empty until setPlacement is called.
     */
    private var placement: String = ""

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registering on attach and removing on detach keeps the singleton from notifying a
        // detached view; the refresh picks up badge changes missed while detached.
        val trumpet = Trumpet.getOrCreateInstance(context)
        trumpet.addListener(this)
        refreshBadge()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val trumpet = Trumpet.getOrCreateInstance(context)
        trumpet.removeListener(this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Inflates the overlay layout with this view as its parent, so it is added as a child
        // here.
        binding = ImageOverlayBinding.inflate(LayoutInflater.from(context), this)

        val outValue = TypedValue()
        // Resolves the theme's selectable background to a resource id, giving the root the theme's
        // touch feedback.
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        binding?.root?.setBackgroundResource(outValue.resourceId)
        binding?.root?.setOnClickListener(::onIconClick)
    }

    fun setIconDrawable(drawable: Drawable) {
        binding?.imageView?.setImageDrawable(drawable)
    }

    fun setIconDrawableResource(@DrawableRes value: Int) {
        binding?.imageView?.setImageResource(value)
    }

    fun setIconColor(@ColorInt value: Int) {
        binding?.imageView?.setColorFilter(value)
    }

    fun setIconStyle(applyStyle: ImageView.() -> Unit) {
        binding?.imageView?.applyStyle()
    }

    fun setNotificationDotColor(@ColorInt value: Int) {
        // With no binding or no background there is nothing to recolor.
        val drawable = binding?.dividerView?.background ?: return

        // Only these three drawable kinds get recolored; any other background keeps its existing
        // color.
        when (drawable) {
            is ShapeDrawable -> drawable.paint.color = value
            is GradientDrawable -> drawable.setColor(value)
            is ColorDrawable -> drawable.color = value
            else -> {} // do nothing
        }
    }

    fun setNotificationDotDrawable(drawable: Drawable) {
        binding?.dividerView?.background = drawable
    }

    fun setNotificationDotStyle(applyStyle: View.() -> Unit) {
        binding?.dividerView?.applyStyle()
    }

    fun setPlacement(placement: String) {
        this.placement = placement
        refreshBadge()
    }

    fun dismissNotifications() {
        // Asks Trumpet to recheck status and then re-evaluates the dot.
        val trumpet = Trumpet.getOrCreateInstance(context)
        trumpet.checkSubscriptionStatus()
        refreshBadge()
    }

    private fun onIconClick(view: View) {
        val trumpet = Trumpet.getOrCreateInstance(context)
        // The newsfeed needs a FragmentActivity; if the context does not resolve to one, the tap
        // does nothing and dismissNotifications is not reached.
        val activity = context.findActivity() as? FragmentActivity ?: return
        trumpet.showNewsfeed(activity, placement)
        dismissNotifications()
    }

    private fun updateBadgeVisibility() {
        val dot = binding?.dividerView ?: return

        // The dot shows only when the badge is enabled and showsNotificationBadge is true.
        val isVisible = notificationBadgeEnabled &&
            Trumpet.getOrCreateInstance(context).showsNotificationBadge()

        // GONE rather than INVISIBLE, so the hidden dot takes no layout space.
        dot.visibility = if (isVisible) VISIBLE else GONE
    }

    fun refreshBadge() {
        // Posting to the main executor lets listener callbacks from any thread change the dot view
        // on the main thread.
        ExecutorHolder.mainExecutor.execute { updateBadgeVisibility() }
    }


    /**
     * Each of these four callbacks only re-evaluates the dot; the remaining callbacks leave the
     * view unchanged.
     */
    override fun onStateChanged() {
        refreshBadge()
    }

    override fun onDataChanged() {
        refreshBadge()
    }

    override fun onNotificationUpdated() {
        refreshBadge()
    }

    override fun onBadgeUpdated() {
        refreshBadge()
    }

    override fun onInitialized() {}

    override fun onPromosLoaded() {}

    override fun onNewsfeedOpened() {}

    override fun onError() {}

    override fun onNewsfeedClosed() {}

    override fun onPromoClicked() {}

    override fun onPromoDismissed() {}
}
