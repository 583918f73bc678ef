/*
 * A checkable subscription option row that inflates its own layout binding after XML inflation. It
 * forwards title, price, badge, check state and background calls to views in that binding. Methods
 * that touch views, except setBackground, go through a lazy property that throws
 * NullPointerException if no binding is cached yet. The checked state is kept in a field and
 * mirrored to the check button and the container's selected state.
 */
package com.torverel.billing.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.FrameLayout
import bg.SubscriptionOptionBinding
import com.torverel.billing.R

class SubscriptionOptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), Checkable {

    /**
     * The lazy value is fixed at first access, so a later inflateBinding call changes
     * cachedBinding, and with it setBackground, but not the binding the other methods use.
     */
    private val binding: SubscriptionOptionBinding by lazy { cachedBinding!! }
    private var checked = false


    override fun onFinishInflate() {
        super.onFinishInflate()
        inflateBinding()
    }

    fun inflateBinding() {
        val inflater = LayoutInflater.from(context)
        cachedBinding =
            SubscriptionOptionBinding.inflate(inflater, this).apply {
                // The default background goes on the inner container, not on this FrameLayout,
                // which matches where the background overrides below send their calls.
                container.setBackgroundResource(R.drawable.subscription_option_background)
            }
    }

    /**
     * Runs the lambda with the binding as receiver, so callers can restyle any child view
     * directly.
     */
    fun setStyle(applyStyle: SubscriptionOptionBinding.() -> Unit) {
        applyStyle(binding)
    }

    fun setTitle(title: String) {
        binding.textTitle.text = title
    }

    fun setOriginalPrice(originalPrice: String) {
        binding.originalPrice.text = originalPrice
        binding.originalPrice.visibility = VISIBLE
        // Both price setters set the same bottom margin, not add to it, so calling both or
        // repeating a call leaves a single margin.
        applyTitleMargin()
    }

    fun setCrossedOutPrice(crossedOutPrice: String) {
        binding.crossedOutPrice.text = crossedOutPrice
        binding.crossedOutPrice.paintFlags =
            binding.crossedOutPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        binding.crossedOutPrice.visibility = VISIBLE
        applyTitleMargin()
    }

    fun setPrice(price: String) {
        binding.price.text = price
    }

    fun setBadgeText(badgeText: String) {
        binding.badge.text = badgeText
        binding.badge.visibility = VISIBLE
    }

    fun hideBadge() {
        binding.badge.visibility = GONE
    }

    override fun setChecked(checked: Boolean) {
        this.checked = checked
        binding.checkButton.isChecked = checked
        binding.container.isSelected = checked
    }

    @SuppressLint("RestrictedApi")
    fun setCheckTint(checkedColor: Int, uncheckedColor: Int) {
        binding.checkButton.supportButtonTintList =
            ColorStateList(
                arrayOf(intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked)),
                intArrayOf(uncheckedColor, checkedColor)
            )
    }

    override fun isChecked(): Boolean {
        return checked
    }

    override fun toggle() {
        // Assigning isChecked goes through setChecked, so toggling also updates the button and
        // container; for example, false becomes true and selects the container.
        isChecked = !checked
    }

    /**
     * Called by the FrameLayout constructor before binding exists; a call made then is ignored.
     */
    override fun setBackground(background: Drawable?) {
        cachedBinding?.container?.background = background
    }

    /**
     * These forward to the container through binding, so calling them before a binding is cached
     * throws.
     */
    override fun setBackgroundColor(color: Int) {
        binding.container.setBackgroundColor(color)
    }

    @Suppress("DEPRECATION")
    override fun setBackgroundDrawable(background: Drawable?) {
        binding.container.setBackgroundDrawable(background)
    }

    override fun setBackgroundResource(resid: Int) {
        binding.container.setBackgroundResource(resid)
    }

    private fun applyTitleMargin() {
        val layoutParams = binding.textTitle.layoutParams as ViewGroup.MarginLayoutParams
        // Resolves the dimension to whole pixels for the current display density.
        layoutParams.bottomMargin = context.resources.getDimensionPixelSize(R.dimen.subscription_option_title_margin_bottom)
        binding.textTitle.layoutParams = layoutParams
    }

    /**
     * Null until inflateBinding runs.
     */
    private var cachedBinding: SubscriptionOptionBinding? = null
}
