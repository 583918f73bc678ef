/*
 * Shows the premium upgrade screen by inflating SubscriptionBinding into itself, styling the title
 * and the SubscriptionTrayView, and configuring the tray from a remotely fetched JSON config, all
 * once during init. The view passes itself to the tray as listener, so tray events come back here:
 * purchase taps go to the host's PurchaseClickListener, close visibility follows the tray, and
 * "not now" reuses the close button's click. Products arrive later through setProducts. After
 * release() every binding-based call quietly does nothing.
 */
package net.zentetor.zentetor.v2.premium

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt

import com.android.billingclient.api.ProductDetails
import com.torverel.billing.view.SubscriptionOptionView
import com.torverel.billing.view.SubscriptionTrayView
import com.torverel.ivorysdk.core.Ivory_Java

import billing.model.SubscriptionConfig

import app.binding.SubscriptionBinding
import app.notification.WindowInsetsHelper

import billing.SubscriptionConfigParser

import app.appopen.SpanFormatter

import net.zentetor.zentetor.R
import net.zentetor.zentetor.util.CustomTypefaceSpan

import app.config.RemoteConfig

class PremiumUpgradeView constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PremiumUpgradeBase(context, attrs, defStyleAttr),
    SubscriptionTrayView.SubscriptionTrayListener {

    /**
     * Null until setOnPurchaseProductClickListener runs; purchase taps before that are dropped by
     * the safe call in onPurchaseClicked.
     */
    private var purchaseListener: PurchaseClickListener? = null

    /**
     * Inflated with this view as parent, so the layout is a child from construction on. It is
     * nullable so release() can drop it, and every use goes through ?. afterwards.
     */
    private var binding: SubscriptionBinding? = SubscriptionBinding.inflate(
        LayoutInflater.from(context), this
    )
        set(value) {
            field = value
        }

    init {
        // The callback gets the status bar's top inset and pushes the main content below it as a
        // top margin; other layout param types, and a null value, fail the is check and are left
        // untouched.
        WindowInsetsHelper.applyStatusBarInset(context, binding?.root) { topInset ->
            binding?.mainContentContainer?.layoutParams.let {
                if (it is FrameLayout.LayoutParams) {
                    it.topMargin = topInset
                }
            }
        }
        setupTitle()
        setupTray()
    }

    private fun setupTitle() {
        val text = binding?.type

        // Bold face derived from the title's current typeface, used for the span marked by [bold].
        val mediumTypeface = Typeface.create(text?.typeface, Typeface.BOLD)
        // Markers and span arrays are matched by position: [bold] gets the bold typeface span and
        // [color] the ios_blue foreground, so the whole title is bold and "Pro" is also blue.
        text?.text = SpanFormatter.applySpans(
            "[bold]White Noise Generator [color]Pro[color][bold]",
            arrayOf("[bold]", "[color]"),
            arrayOf(
                arrayOf<CharacterStyle>(
                    CustomTypefaceSpan("", mediumTypeface)
                ),
                arrayOf<CharacterStyle>(
                    ForegroundColorSpan(resources.getColor(R.color.ios_blue))
                )
            )
        )
    }

    /**
     * Returns null instead of throwing; catching Throwable means any parser failure is only
     * logged.
     */
    private fun loadUpgradeConfig(): SubscriptionConfig? {
        val json = RemoteConfig.upgradeJson()
        return try {
            SubscriptionConfigParser.parse(json)
        } catch (e: Throwable) {
            Log.e("UpgradeView", "Malformed json?", e)
            null
        }
    }

    private fun setupTray() {
        // The lambda's receiver exposes the tray's parts (container, option views, buttons, links)
        // that are styled below.
        binding?.trayView?.setStyle {
            val blue = ContextCompat.getColor(context, R.color.ios_blue)
            val darkText = "#4E4E4E".toColorInt()

            container.setBackgroundColor(ContextCompat.getColor(context, R.color.ios_black))

            optionViewFirst.setCheckTint(blue, darkText)
            optionViewFirst.setBackgroundResource(R.drawable.popup_btn_bg)
            optionViewFirst.setStyle {
                // Only the first option styles a badge; the second option's block leaves its badge
                // untouched.
                badge.setBackgroundResource(R.drawable.button_bottom_bg)
                badge.setTextColor(Color.WHITE)
                textTitle.setTextColor(Color.WHITE)
                price.setTextColor(Color.WHITE)
                originalPrice.setTextColor(Color.WHITE)
                crossedOutPrice.setTextColor(Color.WHITE)
            }

            optionViewSecond.setBackgroundResource(R.drawable.popup_btn_bg)
            optionViewSecond.setCheckTint(blue, darkText)
            optionViewSecond.setStyle {
                textTitle.setTextColor(Color.WHITE)
                price.setTextColor(Color.WHITE)
                originalPrice.setTextColor(Color.WHITE)
                crossedOutPrice.setTextColor(Color.WHITE)
            }

            purchaseButton.setBackgroundResource(R.drawable.btn_round_corners_blue)
            purchaseButton.setTextColor(Color.BLACK)
            recurringBillingText.setTextColor(Color.WHITE)
            textBelowCta.setTextColor(Color.WHITE)
            textNotNow.setTextColor("#B9B9B9".toColorInt())
            restoreButton.setTextColor(blue)
            termsLink.setTextColor(blue)
            privacyLink.setTextColor(blue)
        }

        // If loading or parsing fails, configure is skipped: the tray keeps its styling but this
        // view is not passed to it as listener.
        val upgradeConfig = loadUpgradeConfig()
        if (upgradeConfig != null) {
            // The privacy URL is read from the consent helper at call time, while the terms URL is
            // fixed; showRestore = false asks the tray for no restore button.
            binding?.trayView?.configure(
                configData = upgradeConfig,
                privacyPolicyUrl = Ivory_Java.ConsentHelper.GetPrivacyPolicyURL(),
                termsOfServiceUrl = "https://legal.example/terms-of-service/",
                showRestore = false,
                listener = this@PremiumUpgradeView
            )
        }
    }

    override fun setProducts(products: List<ProductDetails>) {
        // Hands the billing products to the tray to bind into its options.
        binding?.trayView?.bindProductsList(products)
    }

    override fun onProductIdSelected(productId: String) {

    }

    /**
     * Relays the tray's purchase tap, with the selected product id, to the host.
     */
    override fun onPurchaseClicked(productId: String) {
        purchaseListener?.onProductClick(productId)
    }

    override fun onProductIdsReady(productIds: List<String>) {

    }

    override fun onOptionBound(
        optionView: SubscriptionOptionView,
        optionParam: ProductDetails
    ) {

    }

    override fun onCloseVisibilityChanged(visible: Boolean) {
        // GONE rather than INVISIBLE, so the hidden close button takes no layout space.
        binding?.closeButton?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onRestoreClicked() {

    }

    override fun onNotNowClicked() {
        // Runs whatever listener setCloseOnClickListener installed, so "not now" and close share
        // one dismissal path; with no listener set nothing happens.
        binding?.closeButton?.performClick()
    }


    /**
     * Only the reference is dropped; the inflated children stay attached to this FrameLayout.
     */
    override fun release() {
        binding = null
    }

    override fun setCloseOnClickListener(listener: OnClickListener?) {
        binding?.closeButton?.setOnClickListener(listener)
    }

    override fun setOnPurchaseProductClickListener(listener: PurchaseClickListener) {
        // Only the latest listener is kept; a later call replaces it.
        this.purchaseListener = listener
    }

    override fun setPremiumPlanMonthlyDetails(productDetails: ProductDetails) {

    }

    override fun setPremiumPlanYearlyDetails(productDetails: ProductDetails) {

    }

    override fun setPrivacyPolicyOnClickListener(listener: OnClickListener?) {

    }

    override fun setSkipOnClickListener(listener: OnClickListener?) {

    }

    override fun setShowOnboardingStyle(show: Boolean) {
        // The onboarding flag only toggles the progress bar's visibility.
        binding?.progressBar?.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun setTermsOfServiceOnClickListener(listener: OnClickListener?) {

    }

    override fun setUpgradePremiumMonthlyOnClickListener(listener: OnClickListener?) {

    }

    override fun setUpgradePremiumOnClickListener(listener: OnClickListener?) {

    }
}
