/*
 * Shows a subscription offer with one or two product options, a purchase button, legal links, an
 * optional restore button and a close control, all driven by a SubscriptionConfig. The expected
 * order is: layout inflation fills the binding in onFinishInflate, then configure stores the
 * config and listener, reports the product ids to load and wires the static controls, then
 * bindProductsList receives the loaded ProductDetails. bindProductsList fills the option views and
 * selects the primary product. selectProduct rewrites the button and notice texts for whichever
 * product is chosen. The host learns of ids to load, bound options, selection changes, clicks and
 * close visibility through SubscriptionTrayListener.
 */
package com.torverel.billing.view

import ag.BillingPeriod
import ag.CloseButtonPlacement
import ag.DiscountBadgeType
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import bg.SubscriptionTrayBinding
import subscription.PeriodResolver
import subscription.ProductPeriod
import com.android.billingclient.api.ProductDetails
import com.torverel.billing.R
import app.security.ViewAnimations
import billing.NumberFormatUtil
import billing.ProductPricing
import billing.model.SubscriptionConfig

class SubscriptionTrayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Callbacks to the host. onProductIdsReady fires once from configure. onOptionBound fires for
     * each option view after its title, price and click are set, so the host can restyle it.
     * onCloseVisibilityChanged tells the host whether to show its own top close button.
     */
    interface SubscriptionTrayListener {
        fun onProductIdsReady(productIds: List<String>)
        fun onOptionBound(view: SubscriptionOptionView, product: ProductDetails)
        fun onProductIdSelected(productId: String)
        fun onPurchaseClicked(productId: String)
        fun onRestoreClicked()
        fun onNotNowClicked()
        fun onCloseVisibilityChanged(visible: Boolean)
    }

    /**
     * Filled only by onFinishInflate, so the tray must come from XML inflation before configure or
     * setStyle touch binding.
     */
    private var inflatedBinding: SubscriptionTrayBinding? = null

    /**
     * Non-null view of inflatedBinding; reading it before onFinishInflate throws instead of
     * returning null.
     */
    private val binding by lazy { inflatedBinding!! }

    private var configData: SubscriptionConfig? = null
    private var listener: SubscriptionTrayListener? = null

    /**
     * Set by bindProductsList; the second stays null when no secondary option is configured or its
     * product is not in the loaded list.
     */
    private var firstProductDetails: ProductDetails? = null
    private var secondProductDetails: ProductDetails? = null
    /**
     * Id sent with purchase clicks; it stays null until bindProductsList finds the primary
     * product.
     */
    private var selectedProductId: String? = null
    /**
     * When true and the product has a free trial, the button shows trial days plus price on two
     * lines and the text below it is hidden.
     */
    private var compactPricing: Boolean = false

    override fun onFinishInflate() {
        super.onFinishInflate()

        inflatedBinding = SubscriptionTrayBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * Must run before bindProductsList, because the product lookups, the badge and the price
     * formats all read configData and notify the stored listener.
     */
    fun configure(
        configData: SubscriptionConfig,
        termsOfServiceUrl: String = "https://publisher.example/terms-of-service/",
        privacyPolicyUrl: String = "https://publisher.example/privacy/",
        showRestore: Boolean = false,
        compactPricing: Boolean = false,
        listener: SubscriptionTrayListener,
    ) {
        this.configData = configData
        this.listener = listener
        this.compactPricing = compactPricing

        notifyProductIds()

        bindLaunchClick()

        setupRestoreButton(showRestore)

        bindLegalLinks(termsOfServiceUrl, privacyPolicyUrl)

        setupCloseButton()
    }

    fun bindProductsList(productDetailsList: List<ProductDetails>) {
        // Nothing is shown unless the primary product is among the loaded ones
        firstProductDetails = productDetailsList.firstOrNull { it.productId == configData?.primaryProductId } ?: return
        setupFirstProduct(firstProductDetails!!)

        // A configured secondary id that is missing from the list is skipped without error, and
        // the badge and crossed-out price are then never set.
        if (hasSecondaryOption()) {
            productDetailsList.firstOrNull { it.productId == configData?.secondaryProductId }?.let {
                secondProductDetails = it
                setupSecondProduct(it)
                // Badge and crossed-out price both need secondProductDetails, so they run only
                // after it is assigned.
                updateBadge()
                updateCrossedOutPrice()
            }
        }

        selectedProductId = firstProductDetails?.productId
        // selectProduct fills the button and notice texts first; the claim-offer step below then
        // overwrites them, so this order must stay.
        selectProduct(firstProductDetails ?: return)

        if (shouldShowClaimOfferText()) {
            showClaimOfferState()
        }
    }

    private fun hasSecondaryOption(): Boolean {
        // Both the flag and the id are needed; a secondary id with the flag off still yields a
        // single-option tray.
        return configData?.showSecondaryOption == true && configData?.secondaryProductId != null
    }

    /**
     * Applies [applyStyle] to the view binding of this tray.
     */
    fun setStyle(applyStyle: SubscriptionTrayBinding.() -> Unit) {
        binding.applyStyle()
    }

    /**
     * NEW_TASK allows starting the viewer from a context that is not an Activity; if no app can
     * open the URL, the tap does nothing.
     */
    private fun openUrl(context: Context, url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        } catch (_: ActivityNotFoundException) {
        }
    }

    private fun bindLegalLinks(termsOfServiceUrl: String, privacyPolicyUrl: String) {
        binding.termsLink.setOnClickListener { openUrl(context, termsOfServiceUrl) }
        binding.privacyLink.setOnClickListener { openUrl(context, privacyPolicyUrl) }
    }

    private fun bindLaunchClick() {
        binding.purchaseButton.setOnClickListener {
            // Reads the selection at click time, so taps before any product is selected send no
            // callback.
            listener?.onPurchaseClicked(selectedProductId ?: return@setOnClickListener)
        }
    }

    /**
     * Builds the id list with the primary first; for example primary "a" and secondary "b" with
     * showSecondaryOption true give ["a", "b"]. Without a primary id the listener is not called at
     * all.
     */
    private fun notifyProductIds() {
        val primaryId = configData?.primaryProductId ?: return
        val secondaryId = configData?.secondaryProductId
        val ids = mutableListOf(primaryId)
        if (hasSecondaryOption() && secondaryId != null) {
            ids.add(secondaryId)
        }

        listener?.onProductIdsReady(ids)
    }

    private fun setupCtaText(product: ProductDetails) {
        // Products without a free trial always get the plain subscribe label, whatever
        // compactPricing is.
        if (!ProductPricing.hasFreeTrial(product)) {
            binding.purchaseButton.text = context.getString(R.string.subscribe_cta)
            return
        }

        if (compactPricing) {
            // Any resolved period other than monthly or weekly, including none, uses the annual
            // wording.
            binding.purchaseButton.text = when (PeriodResolver.resolve(product)) {
                ProductPeriod.MONTHLY -> context.getString(
                    R.string.free_trial_cta_monthly_price,
                    ProductPricing.getFreeTrialDays(product),
                    ProductPricing.getFormattedPrice(product),
                )
                ProductPeriod.WEEKLY -> context.getString(
                    R.string.free_trial_cta_weekly_price,
                    ProductPricing.getFreeTrialDays(product),
                    ProductPricing.getFormattedPrice(product),
                )
                else -> context.getString(
                    R.string.free_trial_cta_annual_price,
                    ProductPricing.getFreeTrialDays(product),
                    ProductPricing.getFormattedPrice(product),
                )
            }
            // Trial days and price need room for two lines on the button.
            binding.purchaseButton.setLines(2)
        } else {
            binding.purchaseButton.text = context.getString(R.string.free_trial_cta, ProductPricing.getFreeTrialDays(product))
        }
    }

    private fun setupRecurringBillingText(product: ProductDetails) {
        // In every other case the recurring notice text is left as it was.
        if (ProductPricing.hasFreeTrial(product) && compactPricing) {
            binding.recurringBillingText.text = context.getString(R.string.recurring_billing_notice)
        }
    }

    private fun setupRestoreButton(show: Boolean) {
        if (show) {
            binding.restoreButton.setOnClickListener { listener?.onRestoreClicked() }
            binding.restoreButton.visibility = VISIBLE
        } else {
            binding.restoreButton.visibility = GONE
        }
    }

    /**
     * Three outcomes: GONE for compact trial pricing, VISIBLE with a price line when the config
     * asks for it, and otherwise INVISIBLE, which keeps the layout space.
     */
    private fun setupTextBelowCta(product: ProductDetails) {
        if (compactPricing && ProductPricing.hasFreeTrial(product)) {
            binding.textBelowCta.visibility = GONE
            return
        }

        val showTextBelowCta = configData?.showTextBelowCta == true

        if (showTextBelowCta) {
            binding.textBelowCta.text = formatBelowCtaText(product)
            binding.textBelowCta.visibility = VISIBLE
        } else {
            binding.textBelowCta.visibility = INVISIBLE
        }
    }

    /**
     * Picks one of six strings by period and trial, each taking the product's formatted price;
     * unresolved periods fall to the annual strings.
     */
    private fun formatBelowCtaText(product: ProductDetails): String {
        val hasTrial = ProductPricing.hasFreeTrial(product)
        val periodName = when (PeriodResolver.resolve(product)) {
            ProductPeriod.MONTHLY -> context.getString(
                if (hasTrial) R.string.below_cta_monthly_trial else R.string.below_cta_monthly,
                ProductPricing.getFormattedPrice(product),
            )
            ProductPeriod.WEEKLY -> context.getString(
                if (hasTrial) R.string.below_cta_weekly_trial else R.string.below_cta_weekly,
                ProductPricing.getFormattedPrice(product),
            )
            else -> context.getString(
                if (hasTrial) R.string.below_cta_annual_trial else R.string.below_cta_annual,
                ProductPricing.getFormattedPrice(product),
            )
        }

        return periodName
    }

    private fun getOptionTitle(product: ProductDetails): String {
        return when ( PeriodResolver.resolve(product)) {
            ProductPeriod.WEEKLY -> context.getString(R.string.subscription_title_weekly)
            ProductPeriod.MONTHLY -> context.getString(R.string.subscription_title_monthly)
            else -> context.getString(R.string.subscription_title_annual)
        }
    }

    /**
     * The config's billingPeriod picks the displayed unit, and the product's own period picks the
     * conversion. For example, an annual product shown as MONTHLY uses formatMonthlyFromYearly.
     * When billingPeriod is null, the price is shown in the product's own period without
     * conversion.
     */
    private fun formatOptionPrice(product: ProductDetails): String {
        val period = PeriodResolver.resolve(product)
        val displayPeriod = configData?.billingPeriod
        return when (displayPeriod) {
            BillingPeriod.WEEKLY -> context.getString(
                R.string.price_per_week,
                when (period) {
                    ProductPeriod.MONTHLY -> ProductPricing.formatWeeklyFromMonthly(product)
                    ProductPeriod.WEEKLY -> ProductPricing.getFormattedPrice(product)
                    else -> ProductPricing.formatWeeklyFromYearly(product)
                },
            )
            BillingPeriod.MONTHLY -> context.getString(
                R.string.price_per_month,
                when (period) {
                    ProductPeriod.MONTHLY -> ProductPricing.getFormattedPrice(product)
                    ProductPeriod.WEEKLY -> ProductPricing.formatMonthlyFromWeekly(product)
                    else -> ProductPricing.formatMonthlyFromYearly(product)
                },
            )
            BillingPeriod.ANNUAL -> context.getString(
                R.string.price_per_year,
                when (period) {
                    ProductPeriod.MONTHLY -> ProductPricing.formatYearlyFromMonthly(product)
                    ProductPeriod.WEEKLY -> ProductPricing.formatYearlyFromWeekly(product)
                    else -> ProductPricing.getFormattedPrice(product)
                }
            )
            null -> {
                val strRes = when (period) {
                    ProductPeriod.MONTHLY -> R.string.price_per_month
                    ProductPeriod.WEEKLY -> R.string.price_per_week
                    else -> R.string.price_per_year
                }
                context.getString(strRes, ProductPricing.getFormattedPrice(product))
            }
        }
    }

    private fun bindOptionView(optionView: SubscriptionOptionView, product: ProductDetails) {
        optionView.setTitle(getOptionTitle(product))
        optionView.setPrice(formatOptionPrice(product))
        // Tapping an option reruns selectProduct, which refreshes the texts and the checked state
        // for that product.
        optionView.setOnClickListener { selectProduct(product) }
        optionView.visibility = VISIBLE
        listener?.onOptionBound(optionView, product)
    }

    private fun setupFirstProduct(product: ProductDetails) {
        bindOptionView(binding.optionViewFirst, product)
    }

    private fun setupSecondProduct(product: ProductDetails) {
        bindOptionView(binding.optionViewSecond, product)
    }

    /**
     * Shared by the first bind and by option taps; it also rechecks the options and then reports
     * the id to the host.
     */
    private fun selectProduct(product: ProductDetails) {
        selectedProductId = product.productId
        setupCtaText(product)
        setupTextBelowCta(product)
        setupRecurringBillingText(product)
        updateSelectionState()
        listener?.onProductIdSelected(product.productId)
    }

    private fun updateSelectionState() {
        // Exactly one option is checked, and the first wins whenever the selected id is not the
        // secondary id.
        val isSecondSelected = (selectedProductId == configData?.secondaryProductId)
        if (isSecondSelected) {
            binding.optionViewSecond.setChecked(true)
            binding.optionViewFirst.setChecked(false)
        } else {
            binding.optionViewFirst.setChecked(true)
            binding.optionViewSecond.setChecked(false)
        }
    }

    /**
     * The badge goes on the first option only; a null badge type hides it.
     */
    private fun updateBadge() {
        val discountBadgeType = configData?.discountBadgeType
        if (discountBadgeType != null) {
            binding.optionViewFirst.setBadgeText(
                when (discountBadgeType) {
                    DiscountBadgeType.MOST_POPULAR -> context.getString(R.string.most_popular_badge)
                    DiscountBadgeType.DISCOUNT_PERCENTAGE -> getDiscountPercentageBadgeText()
                }
            )
        } else {
            binding.optionViewFirst.hideBadge()
        }
    }

    /**
     * The claim-offer layout applies only to a single-option tray whose primary product yields a
     * non-empty lowest formatted price.
     */
    private fun shouldShowClaimOfferText(): Boolean {
        val lowestFormattedPrice = firstProductDetails?.let { ProductPricing.getLowestFormattedPrice(it) }
        val isLowestFormattedPriceAvailable = !lowestFormattedPrice.isNullOrEmpty() && !hasSecondaryOption()
        return isLowestFormattedPriceAvailable
    }

    /**
     * Hides both option views and keeps the primary product selected, so the purchase button still
     * buys it.
     */
    private fun showClaimOfferState() {
        selectedProductId = firstProductDetails?.productId
        binding.optionViewFirst.visibility = GONE
        binding.optionViewSecond.visibility = GONE
        binding.purchaseButton.text = context.getString(R.string.claim_offer_cta)
        binding.textBelowCta.text = getTextBelowCtaForClaimOfferUI()
        binding.textBelowCta.visibility = VISIBLE
    }

    private fun setupCloseButton() {
        // Adds underline to the existing paint flags without clearing the others.
        binding.textNotNow.paintFlags = (binding.textNotNow.paintFlags or Paint.UNDERLINE_TEXT_FLAG)
        binding.textNotNow.setOnClickListener { listener?.onNotNowClicked() }

        // The close control appears only after the configured delay in seconds
        val delaySeconds = configData?.closeButtonDelaySeconds ?: 0
        // With no delay, TOP_BUTTON hands closing to the host's button and leaves textNotNow as
        // laid out; any other placement shows the underlined text and tells the host to hide its
        // button.
        if (delaySeconds == 0) {
            if (configData?.closeButtonPlacement == CloseButtonPlacement.TOP_BUTTON) {
                listener?.onCloseVisibilityChanged(true)
            } else {
                binding.textNotNow.visibility = VISIBLE
                listener?.onCloseVisibilityChanged(false)
            }
        } else {
            // With a delay, both controls start hidden. After delaySeconds times 1000 ms (3 gives
            // 3000 ms), either the host's button is shown or the text fades in.
            listener?.onCloseVisibilityChanged(false)
            binding.textNotNow.visibility = GONE
            postDelayed(
                {
                    if (configData?.closeButtonPlacement == CloseButtonPlacement.TOP_BUTTON)
                        listener?.onCloseVisibilityChanged(true)
                    else
                        ViewAnimations.fadeIn(binding.textNotNow)
                }, delaySeconds * 1_000L,
            )
        }
    }

    /**
     * Compares the first product's price, converted from micros, with the second product's price
     * rescaled to the first product's period. It returns 0 when either product is missing or the
     * first product's period cannot be resolved.
     */
    private fun getDiscountPercent(): Int {
        val first = firstProductDetails ?: return 0
        val second = secondProductDetails ?: return 0

        val monthlyPrice = NumberFormatUtil.microsToAmount(
            ProductPricing.getPriceMicros(first),
        )

        val period = PeriodResolver.resolve(first) ?: return 0
        val yearlyPrice = ProductPricing.getPriceForPeriod(second, period)

        return NumberFormatUtil.calculateDiscountPercent(yearlyPrice, monthlyPrice)
    }

    private fun updateCrossedOutPrice() {
        if (configData?.showCrossedOutPrice != true) return

        val firstProduct = firstProductDetails ?: return
        val secondProduct = secondProductDetails ?: return

        // The second product's price is rescaled to the first product's period and formatted in
        // the first product's currency, so both prices on the first option use one unit.
        val period = PeriodResolver.resolve(firstProduct) ?: return
        val normalPriceInSelectedPeriod = ProductPricing.getPriceForPeriod(secondProduct, period)

        val crossedOutPrice = NumberFormatUtil.formatPrice(
            normalPriceInSelectedPeriod,
            ProductPricing.getCurrencyCode(firstProduct),
        )

        binding.optionViewFirst.setCrossedOutPrice(crossedOutPrice)
        binding.optionViewFirst.setOriginalPrice(ProductPricing.getFormattedPrice(firstProduct))
    }

    /**
     * Fills the period pattern with the lowest formatted price first and the regular formatted
     * price second; unresolved periods use the annual pattern.
     */
    private fun getTextBelowCtaForClaimOfferUI(): String {
        val lowestPriceText = firstProductDetails?.let { ProductPricing.getLowestFormattedPrice(it) }
        val priceText = firstProductDetails?.let { ProductPricing.getFormattedPrice(it) }
        val period = firstProductDetails?.let { PeriodResolver.resolve(it) }
        val pattern = when (period) {
            ProductPeriod.WEEKLY -> R.string.claim_offer_weekly
            ProductPeriod.MONTHLY -> R.string.claim_offer_monthly
            else -> R.string.claim_offer_annual
        }

        return context.getString(pattern, lowestPriceText, priceText)
    }

    private fun getDiscountPercentageBadgeText(): String {
        val discountPercentage = getDiscountPercent()
        // A zero or negative percentage, for example when a product is missing, falls back to the
        // most-popular label, so the badge is never empty.
        return if (discountPercentage > 0) {
            context.getString(R.string.discount_percentage_badge, discountPercentage)
        } else {
            context.getString(R.string.most_popular_badge)
        }
    }
}
