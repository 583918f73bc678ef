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

/**
 * Hosts the subscription tray and acts as its listener, passing the chosen product ids on to the
 * purchase listener.
 */
class PremiumUpgradeView constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PremiumUpgradeBase(context, attrs, defStyleAttr),
    SubscriptionTrayView.a_2 {

    private var purchaseListener: PurchaseClickListener? = null

    private var binding: SubscriptionBinding? = SubscriptionBinding.inflate(
        LayoutInflater.from(context), this
    )
        set(value) {
            field = value
        }

    init {
        // The inset arrives after layout starts, so it is applied as a top margin on the content
        // only when its params are FrameLayout params; other param types are left unchanged.
        WindowInsetsHelper.applyStatusBarInset(context, binding?.root) { topInset ->
            binding?.contentLayout?.layoutParams.let {
                if (it is FrameLayout.LayoutParams) {
                    it.topMargin = topInset
                }
            }
        }
        setupTitle()
        setupTray()
    }

    private fun setupTitle() {
        val text = binding?.titleText

        val mediumTypeface = Typeface.create(text?.typeface, Typeface.BOLD)
        // Bold wraps the whole title and the colour span only the final word, so the last word
        // gets both spans.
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

    private fun loadUpgradeConfig(): SubscriptionConfig? {
        val json = RemoteConfig.upgradeJson()
        // Any parse failure, not only JSON errors, is caught and turned into null, which leaves
        // the tray without a config.
        return try {
            SubscriptionConfigParser.parse(json)
        } catch (e: Throwable) {
            Log.e("UpgradeView", "Malformed json?", e)
            null
        }
    }

    private fun setupTray() {
        binding?.trayView?.setStyle {
            val blue = ContextCompat.getColor(context, R.color.ios_blue)
            val darkText = "#4E4E4E".toColorInt()

            d.setBackgroundColor(ContextCompat.getColor(context, R.color.ios_black))

            e.e(blue, darkText)
            e.setBackgroundResource(R.drawable.popup_btn_bg)
            e.setStyle {
                d.setBackgroundResource(R.drawable.button_bottom_bg)
                d.setTextColor(Color.WHITE)
                h.setTextColor(Color.WHITE)
                g.setTextColor(Color.WHITE)
                f.setTextColor(Color.WHITE)
                e.setTextColor(Color.WHITE)
            }

            f.setBackgroundResource(R.drawable.popup_btn_bg)
            f.e(blue, darkText)
            f.setStyle {
                h.setTextColor(Color.WHITE)
                g.setTextColor(Color.WHITE)
                f.setTextColor(Color.WHITE)
                e.setTextColor(Color.WHITE)
            }

            b.setBackgroundResource(R.drawable.btn_round_corners_blue)
            b.setTextColor(Color.BLACK)
            h.setTextColor(Color.WHITE)
            i.setTextColor(Color.WHITE)
            k.setTextColor("#B9B9B9".toColorInt())
            m.setTextColor(blue)
            g.setTextColor(blue)
            j.setTextColor(blue)
        }

        // The style is set before the config is passed, so the option views are built with these
        // colours already in place.
        val upgradeConfig = loadUpgradeConfig()
        // With no usable config the tray is styled but never given products setup, so the screen
        // shows no options.
        if (upgradeConfig != null) {
            binding?.trayView?.p(
                config = upgradeConfig,
                privacyPolicyUrl = "https://legal.example/terms-of-service/",
                termsOfServiceUrl = Ivory_Java.ConsentHelper.GetPrivacyPolicyURL(),
                isSk2 = false,
                trayListener = this@PremiumUpgradeView
            )
        }
    }

    override fun setProducts(products: List<ProductDetails>) {
        binding?.trayView?.r(products)
    }

    override fun b(productId: String) {

    }

    override fun g(productId: String) {
        // Purchases are forwarded only if a listener was set; a click before
        // setOnPurchaseProductClickListener is dropped.
        purchaseListener?.onProductClick(productId)
    }

    override fun c(productIds: List<String>) {

    }

    override fun e(
        optionView: SubscriptionOptionView,
        optionParam: ProductDetails
    ) {

    }

    override fun d(visible: Boolean) {
        // GONE rather than INVISIBLE, so the hidden close button takes no layout space.
        binding?.closeButton?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun f() {

    }

    /**
     * Routes the tray's close request through the close button, so whatever listener
     * setCloseOnClickListener installed also runs here.
     */
    override fun a() {
        binding?.closeButton?.performClick()
    }


    override fun release() {
        // After release the binding is null, so every later call through binding becomes a no-op
        // instead of touching detached views.
        binding = null
    }

    override fun setCloseOnClickListener(listener: OnClickListener?) {
        binding?.closeButton?.setOnClickListener(listener)
    }

    override fun setOnPurchaseProductClickListener(listener: PurchaseClickListener) {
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
        // Reuses the progress bar as the onboarding marker: it is shown only in onboarding style.
        binding?.progressBar?.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun setTermsOfServiceOnClickListener(listener: OnClickListener?) {

    }

    override fun setUpgradePremiumMonthlyOnClickListener(listener: OnClickListener?) {

    }

    override fun setUpgradePremiumOnClickListener(listener: OnClickListener?) {

    }
}
