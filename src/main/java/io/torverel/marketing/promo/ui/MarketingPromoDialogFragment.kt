/*
 * Shows a full-screen promotional dialog described by a JSON promo passed in the fragment
 * arguments, and reports what the user does back through MM_MarketingPromo events and analytics.
 * The static show entry point adds the fragment. onCreate parses the promo, and onViewCreated
 * builds every section from it through the setup methods. It also creates a BillingManager whose
 * setup callback queries the promo product as both a subscription and a one-time product. The
 * matching ProductDetails is stored on the main thread, and the price text and purchase button are
 * then rebuilt with real store prices and trial days. Buttons either run a configured action (open
 * URL or purchase) or fall back to their default behaviour: close, purchase or restore.
 */
package io.torverel.marketing.promo.ui

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade

import billing.BillingManager
import billing.ProductPricing
import app.notification.WindowInsetsHelper

import io.torverel.marketing.promo.MM_MarketingPromo
import io.torverel.marketing.promo.R
import io.torverel.marketing.promo.databinding.MmMarketingPromoDialogFragmentBinding
import io.torverel.marketing.promo.databinding.MmMarketingPromoFeatureBinding
import io.torverel.marketing.promo.model.Button
import io.torverel.marketing.promo.model.Promo
import io.torverel.marketing.promo.util.openInBrowser
import io.torverel.marketing.promo.util.setupMinHeightForImage
import io.torverel.marketing.promo.util.toColor

import java.text.NumberFormat
import java.util.Currency

import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor

/**
 * Acts as its own BillingManager listener. Only the setup-finished callback does any work, and the
 * other listener methods are left empty.
 */
internal class MarketingPromoDialogFragment : DialogFragment(), BillingManager.BillingListener {

    // Estimates the full (pre-discount) price and rounds it to a price ending in .99 or .49
    private fun calculateFullPriceForOffer(micros: Long, currencyCode: String, discountPercentage: Int?): String? {
        // A null, zero or negative discount means there is no struck-through price, so callers
        // fall back to showing the plain price.
        if (discountPercentage == null || discountPercentage <= 0) return null

        // Undoes the discount to estimate the pre-discount amount in major currency units.
        // Example: 4_990_000 micros at 50% gives 4.99 / 0.5 = 9.98.
        val price = micros / (1.0 - discountPercentage / 100.0) / 1_000_000

        val ceil = ceil(price)
        val floor = floor(price)

        // Three candidates: just under the next whole number, just under the current whole number,
        // and the half-way .49 below the next whole number. For 9.98 these are 9.99, 8.99 and
        // 9.49.
        val target_00 = ceil - 0.01
        val target_49 = floor - 0.01
        val target_50 = ceil - 0.51

        val diff_ceil = abs(target_00 - price)
        val diff_floor = abs(target_49 - price)
        val diff_50 = abs(target_50 - price)

        // Prefers the .99 ending above the price. For 9.98 the distances are 0.01, 0.99 and 0.49,
        // so 9.99 is kept. For 12.10 the distances are 0.89 (12.99), 0.11 (11.99) and 0.39
        // (12.49), so the branch below picks 11.99.
        var finalPrice = target_00

        if (diff_ceil > diff_50) {
            finalPrice = if (diff_floor < diff_50) target_49 else target_50
        }

        // Formats with the device's default locale. Only the currency symbol comes from the
        // store's currency code.
        val formatter = NumberFormat.getCurrencyInstance()
        try {
            // Currency.getInstance throws on an unknown code. The catch leaves the locale's
            // default currency in place instead of failing the whole price display.
            formatter.currency = Currency.getInstance(currencyCode)
        } catch (e: Exception) {
            // Keep default currency
        }
        return formatter.format(finalPrice)
    }

    /**
     * Read on every access, so the value always reflects the current arguments Bundle. It is null
     * when the key is absent.
     */
    private val promoJson: String?
        get() = arguments?.getString(ARG_PROMO_JSON, null)

    private val hideRestoreButton: Boolean
        get() = arguments?.getBoolean(ARG_HIDE_RESTORE_BUTTON, false) ?: false

    /**
     * Handler used to move billing query results onto the main thread before they touch views.
     */
    private val mainThread by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Assigned only in onCreate when parsing succeeds. If JSON is missing or invalid the dialog is
     * dismissed and this stays unset.
     */
    private lateinit var promo: Promo
    private var viewBinding: MmMarketingPromoDialogFragmentBinding? = null
    /**
     * Null until a billing query returns a product whose id matches promoProductId. Until then
     * setupPromoPrice shows nothing and the button's trial-day placeholder becomes 0.
     */
    private var promoProductDetails: ProductDetails? = null
    private var billingManager: BillingManager? = null

    /**
     * Valid only between onCreateView and onDestroyView. The !! throws if used outside that
     * window.
     */
    private val binding: MmMarketingPromoDialogFragmentBinding
        get() = viewBinding!!

    /**
     * Runs once from onViewCreated, before any product details can have arrived. setupPromoPrice
     * and setupPromoButton are run again by handleQueryResponse.
     */
    private fun afterViews() {
        setupBackground()
        setupRestoreButton()
        setupCloseButton()
        setupHeaderImage()
        setupBottomContentBackground()
        setupTitle()
        setupSubtitle()
        setupFeatures()
        setupPromoTitle()
        setupPromoPrice()
        setupPromoButton()
        setupLegalInfo()
        setupTermsAndPrivacy()
    }

    override fun onBillingClientSetupFinished() {
        // Without a product id there is nothing to price, so no queries are made.
        val productId = promoProductId ?: return
        // The product type is not known up front, so the same id is queried as a subscription here
        // and as an in-app product below. Whichever response contains it fills
        // promoProductDetails. If both do, the later one wins.
        billingManager?.querySkuDetailsAsync(BillingClient.ProductType.SUBS, listOf(productId)) { billingResult, skuDetailsList ->
            handleQueryResponse(billingResult, skuDetailsList)
        }
        billingManager?.querySkuDetailsAsync(BillingClient.ProductType.INAPP, listOf(productId)) { billingResult, skuDetailsList ->
            handleQueryResponse(billingResult, skuDetailsList)
        }
    }

    /**
     * No-op listener callbacks. This dialog only emits purchase and restore events and does not
     * react to results here.
     */
    override fun onPurchasesUpdated(purchases: List<Purchase>, isRestoreFlow: Boolean) {}
    override fun onErrorDuringPurchase(responseCode: Int) {}
    override fun onNetworkErrorDuringPurchase() {}
    fun onConsumeFinished(token: String?, responseCode: Int) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val promoJson = promoJson
        // A blank or missing promo JSON gives nothing to render, so the dialog removes itself. The
        // state-loss variant allows this during creation.
        if (promoJson.isNullOrBlank()) {
            dismissAllowingStateLoss()
        } else {
            val createdPromo = Promo.fromJson(promoJson)
            if (createdPromo != null) {
                promo = createdPromo
            } else {
                dismissAllowingStateLoss()
            }
        }
    }

    /**
     * The no-title feature is requested on the window before content is set, which Android
     * requires for requestFeature to take effect.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // Clear the translucent status bar flag
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without attaching to the parent. The dialog framework places the returned root
        // itself.
        val viewBinding = MmMarketingPromoDialogFragmentBinding.inflate(inflater, parent, false)

        this.viewBinding = viewBinding
        return viewBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The billing manager is created in onViewCreated, so it is torn down with the view.
        // Recreation of the view builds a fresh one.
        billingManager?.destroy()
        viewBinding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Skips the close event when the activity is only being recreated for a configuration
        // change. Only a real dismissal reports onCloseIvoryEvent.
        if (activity?.isChangingConfigurations == false) {
            promo.onCloseIvoryEvent?.let { event ->
                MM_MarketingPromo.emitEvent {
                    emitIvoryEvent(event)
                }
            }
        }

        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()

        // Done in onStart because the dialog window exists by then. Makes the dialog fill the
        // screen on a white background.
        dialog?.window?.apply {
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setBackgroundDrawable(ColorDrawable(Color.WHITE))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Passing this as the listener means onBillingClientSetupFinished will start the product
        // queries.
        billingManager = BillingManager(requireContext(), "", this)

        afterViews()

        // Tracking and the prepare-purchase event happen only on first creation. Recreating after
        // rotation, with a saved state, does not count a second display.
        if (savedInstanceState == null) {
            MM_MarketingPromo.analyticsWrapper?.trackPromoDisplayed(
                promo.id,
                promo.campaignName,
                promo.promoProduct?.productId
            )
            promoProductId?.let { productId ->
                MM_MarketingPromo.emitEvent {
                    onPreparePurchase(productId)
                }
            }
        }
    }

    private fun setupFeatures() {
        val features = promo.features

        // Both null and an empty list hide the container, so no empty space is reserved.
        if (features.isNullOrEmpty()) {
            binding.featuresContainer.isVisible = false
            return
        }

        binding.featuresContainer.isVisible = true

        // Spacing between rows in pixels, applied only from the second row on so the first row
        // sits flush with the container top.
        val margin = WindowInsetsHelper.dpToPx(requireContext(), 25f)
        // Feature rows reuse the promo title and subtitle colors rather than colors of their own,
        // with black as the default for each.
        val titleColor = promo.title.color?.toColor() ?: Color.BLACK
        val subtitleColor = promo.subtitle?.color?.toColor() ?: Color.BLACK

        for ((index, feature) in features.withIndex()) {
            val itemBinding = MmMarketingPromoFeatureBinding.inflate(
                layoutInflater,
                binding.featuresContainer,
                false
            )
            // The row is added before its layout params are read. The cast relies on the container
            // handing out LinearLayout.LayoutParams.
            binding.featuresContainer.addView(itemBinding.root)

            if (index > 0) {
                (itemBinding.root.layoutParams as LinearLayout.LayoutParams).topMargin = margin
            }

            Glide.with(this)
                .load(feature.image.url)
                .centerCrop()
                .into(itemBinding.imageView)

            itemBinding.titleText.setTextColor(titleColor)
            itemBinding.titleText.text = feature.title

            itemBinding.subtitleText.setTextColor(subtitleColor)
            itemBinding.subtitleText.text = feature.subtitle
        }
    }

    private fun setupLegalInfo() {
        val legalInfo = promo.legalInfo

        if (legalInfo == null) {
            binding.legalInfoText.isVisible = false
            return
        }

        binding.legalInfoText.setTextColor(legalInfo.color?.toColor() ?: Color.BLACK)
        binding.legalInfoText.text = legalInfo.text
    }

    private fun setupCloseButton() {
        val closeButton = promo.close

        if (closeButton == null) {
            binding.closeButton.isVisible = false
            return
        }

        closeButton.textColor?.let { textColor ->
            binding.closeButton.imageTintList = ColorStateList.valueOf(textColor.toColor())
        }

        binding.closeButton.setOnClickListener {
            // A configured action (such as opening a URL) takes precedence. Only when no action
            // handled the click is the close tracked and the dialog dismissed.
            if (!maybeHandleButtonAction(closeButton)) {
                MM_MarketingPromo.analyticsWrapper?.trackPromoClosed(
                    promo.id,
                    promo.campaignName,
                    promo.promoProduct?.productId
                )
                close()
            }
        }
    }

    private fun setupTitle() {
        binding.titleText.setTextColor(promo.title.color?.toColor() ?: Color.BLACK)
        binding.titleText.text = promo.title.text
    }

    private fun setupSubtitle() {
        val subtitle = promo.subtitle

        if (subtitle == null) {
            binding.subtitleText.isVisible = false
            return
        }

        binding.subtitleText.setTextColor(subtitle.color?.toColor() ?: Color.BLACK)
        binding.subtitleText.text = subtitle.text
    }

    private fun setupPromoTitle() {
        val promoTitle = promo.promoTitle
        val promoTitleText = promoTitle?.text

        // Hidden when the title object is missing or its text is blank, so an empty rounded badge
        // is never shown.
        if (promoTitle == null || promoTitleText.isNullOrBlank()) {
            binding.promoTitleText.isVisible = false
            return
        }

        val backgroundColor = promoTitle.backgroundColor?.toColor() ?: Color.BLACK

        binding.promoTitleText.setTextColor(promoTitle.color?.toColor() ?: Color.WHITE)
        // Fills the placeholder case-insensitively with the discount number. For example, "Save
        // {promo_savings}%" with discount 40 becomes "Save 40%". Without a discount the
        // placeholder becomes empty.
        binding.promoTitleText.text = promoTitleText.replace(
            "{PROMO_SAVINGS}",
            promo.promoProduct?.discountPercentage?.toString()
                ?: "",
            ignoreCase = true,
        )

        // Set background color
        binding.promoTitleText.background = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(backgroundColor, backgroundColor),
        ).apply {
            cornerRadius = WindowInsetsHelper.dpToPx(requireContext(), 16f).toFloat()
        }
    }

    private fun setupPromoPrice() {
        // Returns early on the first call from afterViews. The real content is written when
        // handleQueryResponse calls again with details.
        val promoProductDetails = promoProductDetails ?: return

        val promoSubtitle = promo.promoSubtitle
        val promoSubtitleText = promoSubtitle?.text
        val promoSubtitleTextColor = promo.promoSubtitle?.color?.toColor() ?: Color.BLACK

        binding.promoPriceText.setTextColor(promoSubtitleTextColor)

        // Three cases: a one-time product shows its price plus the optional subtitle; a
        // subscription with a lowest (offer) price shows offer formatting; any other subscription
        // goes to setupStandardPrice.
        if (promoProductDetails.productType == BillingClient.ProductType.INAPP) {
            var price = ProductPricing.getFormattedPrice(promoProductDetails)

            if (!promoSubtitleText.isNullOrBlank()) {
                price += " $promoSubtitleText"
            }

            binding.promoPriceText.text = price
        } else if (ProductPricing.getLowestFormattedPrice(promoProductDetails).isNotEmpty()) {
            setupIntroPriceOffer(promoProductDetails)
        } else {
            setupStandardPrice(promoProductDetails)
        }
    }

    private fun setupIntroPriceOffer(promoProductDetails: ProductDetails) {
        // The period label is derived from the regular price and used only inside the "renews at"
        // line. An unrecognised period uses the bare price.
        val subscriptionPeriod = when {
            ProductPricing.isYearlyPeriod(promoProductDetails) -> getString(
                R.string.mm_marketing_promo_price_yearly,
                ProductPricing.getFormattedPrice(promoProductDetails),
            )

            ProductPricing.isMonthlyPeriod(promoProductDetails) -> getString(
                R.string.mm_marketing_promo_price_monthly,
                ProductPricing.getFormattedPrice(promoProductDetails),
            )

            ProductPricing.isWeeklyPeriod(promoProductDetails) -> getString(
                R.string.mm_marketing_promo_price_weekly,
                ProductPricing.getFormattedPrice(promoProductDetails),
            )

            else -> ProductPricing.getFormattedPrice(promoProductDetails)
        }

        val renewsAt = getString(R.string.mm_marketing_promo_renews_at, subscriptionPeriod)

        // The regular price is struck through, the lowest offer price is shown in bold, and the
        // renewal text goes on a second line.
        setupPromoPriceWithOffer(
            ProductPricing.getFormattedPrice(promoProductDetails),
            ProductPricing.getLowestFormattedPrice(promoProductDetails),
            renewsAt
        )
    }

    private fun setupStandardPrice(promoProductDetails: ProductDetails) {
        val promoSubtitle = promo.promoSubtitle
        val promoSubtitleText = promoSubtitle?.text
        var price = ProductPricing.getFormattedPrice(promoProductDetails)

        // Wraps the actual price in a yearly, monthly or weekly template. Any other period keeps
        // the bare formatted price.
        if (ProductPricing.isYearlyPeriod(promoProductDetails)) {
            price = getString(
                R.string.mm_marketing_promo_price_yearly,
                price,
            )
        } else if (ProductPricing.isMonthlyPeriod(promoProductDetails)) {
            price = getString(
                R.string.mm_marketing_promo_price_monthly,
                price,
            )
        } else if (ProductPricing.isWeeklyPeriod(promoProductDetails)) {
            price = getString(
                R.string.mm_marketing_promo_price_weekly,
                price,
            )
        }

        // An estimated pre-discount price built from this product's price and the promo's discount
        // percentage. It is null when there is no positive discount.
        var originalPrice: String? = calculateFullPriceForOffer(
            ProductPricing.getPriceMicros(promoProductDetails),
            ProductPricing.getCurrencyCode(promoProductDetails),
            promo.promoProduct?.discountPercentage
        )

        // With an estimate, the same period template is applied so both prices read alike, then
        // the struck-through layout is used. Without one, the plain price plus subtitle is shown.
        if (!originalPrice.isNullOrBlank()) {
            if (ProductPricing.isYearlyPeriod(promoProductDetails)) {
                originalPrice = getString(R.string.mm_marketing_promo_price_yearly, originalPrice)
            } else if (ProductPricing.isMonthlyPeriod(promoProductDetails)) {
                originalPrice = getString(R.string.mm_marketing_promo_price_monthly, originalPrice)
            } else if (ProductPricing.isWeeklyPeriod(promoProductDetails)) {
                originalPrice = getString(R.string.mm_marketing_promo_price_weekly, originalPrice)
            }

            setupPromoPriceWithOffer(originalPrice, price)
        } else {
            if (!promoSubtitleText.isNullOrBlank()) {
                price += " $promoSubtitleText"
            }

            binding.promoPriceText.text = price
        }
    }

    /**
     * Builds one styled string: strikethrough regular price, a space, bold promo price, an
     * optional smaller subtitle, and an optional smaller renewal line. The span offsets are
     * measured before each append. For example, a regular price "$9.99" covers 0 to 5, the space
     * sits at 5, and the promo price starts at 6.
     */
    private fun setupPromoPriceWithOffer(
        regularPrice: String,
        promoPrice: String,
        renewsAt: String? = null,
    ) {
        val promoSubtitleText = promo.promoSubtitle?.text
        val spannableString = SpannableStringBuilder()
        val spannableFlag = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE

        // Regular price
        run {
            val regularPriceStart = 0
            // The regular price is the first text in the builder, so its range starts at zero.
            val regularPriceEnd = regularPriceStart + regularPrice.length
            val regularPriceTextColor = promo.promoSubtitleRegularPrice?.color?.toColor() ?: Color.BLACK

            spannableString.apply {
                append(regularPrice, StyleSpan(Typeface.NORMAL), spannableFlag)
                setSpan(
                    ForegroundColorSpan(regularPriceTextColor),
                    regularPriceStart,
                    regularPriceEnd,
                    spannableFlag
                )
                setSpan(StrikethroughSpan(), regularPriceStart, regularPriceEnd, spannableFlag)
            }
        }

        spannableString.append(" ")

        // Promo price
        run {
            // Read after the separating space, so this range covers exactly the promo price that
            // is about to be appended.
            val promoPriceStart = spannableString.length
            val promoPriceEnd = spannableString.length + promoPrice.length
            val promoPriceTextColor = promo.promoSubtitlePromoPrice
                ?.color?.toColor() ?: Color.BLACK

            spannableString.apply {
                append(promoPrice, StyleSpan(Typeface.BOLD), spannableFlag)
                setSpan(
                    ForegroundColorSpan(promoPriceTextColor),
                    promoPriceStart,
                    promoPriceEnd,
                    spannableFlag
                )
            }

            // Promo subtitle (if any)
            if (!promoSubtitleText.isNullOrBlank()) {
                // The subtitle's range starts after this space, so the 0.7 size does not shrink
                // the separator.
                spannableString.append(" ")

                val promoSubtitleStart = spannableString.length
                val promoSubtitleEnd = spannableString.length + promoSubtitleText.length

                spannableString.apply {
                    append(promoSubtitleText, StyleSpan(Typeface.BOLD), spannableFlag)
                    setSpan(
                        RelativeSizeSpan(0.7f),
                        promoSubtitleStart,
                        promoSubtitleEnd,
                        spannableFlag
                    )
                }
            }
        }

        // "Renews at"
        if (!renewsAt.isNullOrBlank()) {
            // The renewal text goes on its own line, and only it gets the smaller size.
            spannableString.append("\n")

            val subtitleStart = spannableString.length
            val subtitleEnd = spannableString.length + renewsAt.length

            spannableString.apply {
                append(renewsAt, StyleSpan(Typeface.NORMAL), spannableFlag)
                setSpan(RelativeSizeSpan(0.7f), subtitleStart, subtitleEnd, spannableFlag)
            }
        }

        // Posted to the view's queue. viewBinding is read again inside so nothing is set if the
        // view was destroyed before the post runs.
        binding.promoPriceText.post {
            viewBinding?.promoPriceText?.setText(spannableString, TextView.BufferType.SPANNABLE)
        }
    }

    private fun setupBackground() {
        val backgroundGradient = promo.backgroundGradient ?: return
        val topColor = backgroundGradient.topColor
        val bottomColor = backgroundGradient.bottomColor

        // Two equal colors give a solid fill and two different ones a top-to-bottom gradient. With
        // neither color set the container background is left as the layout defines it.
        when {
            !topColor.isNullOrBlank() && !bottomColor.isNullOrBlank() -> {
                if (topColor == bottomColor) {
                    binding.contentContainer.setBackgroundColor(topColor.toColor())
                } else {
                    binding.contentContainer.background = GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM,
                        intArrayOf(topColor.toColor(), bottomColor.toColor()),
                    )
                }
            }

            // Only one of the 2 given, use that one (solid color)
            !topColor.isNullOrBlank() -> binding.contentContainer.setBackgroundColor(topColor.toColor())
            !bottomColor.isNullOrBlank() -> binding.contentContainer.setBackgroundColor(bottomColor.toColor())
        }
    }

    private fun setupPromoButton() {
        val promoButton = promo.promoButton

        if (promoButton == null) {
            binding.promoButton.isVisible = false
            return
        }

        val promoButtonText = promoButton.text
        // A null radius counts as zero, which means square corners via a plain background color.
        val cornerRadius = promoButton.cornerRadius ?: 0

        binding.promoButtonText.setTextColor(promoButton.textColor?.toColor() ?: Color.WHITE)
        // This runs again once product details arrive. The first pass turns {PROMO_DAYS_FREE} into
        // 0, and the second uses the product's real free-trial day count.
        binding.promoButtonText.text = promoButtonText?.replace(
            "{PROMO_DAYS_FREE}",
            (promoProductDetails?.let { productDetails ->
                ProductPricing.getFreeTrialDays(productDetails)
            } ?: 0).toString(),
            ignoreCase = true,
        )

        // Set background color
        val backgroundColor = promoButton.backgroundColor?.toColor() ?: Color.BLACK

        // A positive radius is given in dp and converted to pixels for a rounded drawable. The
        // value 8, for example, is multiplied by the screen density.
        if (cornerRadius <= 0) {
            binding.promoButton.setBackgroundColor(backgroundColor)
        } else {
            // Make the button "rounded"
            binding.promoButton.background = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(backgroundColor, backgroundColor),
            ).apply {
                this.cornerRadius = WindowInsetsHelper.dpToPx(requireContext(), cornerRadius.toFloat()).toFloat()
            }
        }

        // Each call replaces the previous listener, so re-running this setup does not stack click
        // handlers.
        binding.promoButton.setOnClickListener {
            if (!maybeHandleButtonAction(promoButton)) {
                launchPurchaseFlow()
            }
        }
    }

    private fun setupRestoreButton() {
        val restoreButton = promo.restore
        val restoreButtonText = restoreButton?.text

        // Hidden when the caller asked for it, when the promo has no restore button, or when its
        // text is blank.
        if (hideRestoreButton || restoreButton == null || restoreButtonText.isNullOrBlank()) {
            binding.restoreButton.isVisible = false
            return
        }

        binding.restoreButton.isVisible = true
        binding.restoreButtonText.setTextColor(restoreButton.textColor?.toColor() ?: Color.BLACK)
        binding.restoreButtonText.text = restoreButtonText

        // Set background color
        val backgroundColor = restoreButton.backgroundColor?.toColor() ?: Color.WHITE
        val cornerRadius = restoreButton.cornerRadius ?: 0

        if (cornerRadius <= 0) {
            binding.restoreButton.setBackgroundColor(backgroundColor)
        } else {
            // Make the button "rounded"
            binding.restoreButton.background = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(backgroundColor, backgroundColor),
            ).apply {
                this.cornerRadius = WindowInsetsHelper.dpToPx(requireContext(), cornerRadius.toFloat()).toFloat()
            }
        }

        // Restore does not consult the button's action. It always emits onRestorePurchase and then
        // closes the dialog.
        binding.restoreButton.setOnClickListener {
            MM_MarketingPromo.emitEvent {
                onRestorePurchase()
            }

            close()
        }
    }

    private fun setupBottomContentBackground() {
        val bottomContainer = promo.bottomContainer ?: return

        binding.bottomContentContainer.setBackgroundColor(bottomContainer.color.toColor())
    }

    private fun setupTermsAndPrivacy() {
        val linkColors = promo.legalInfoLinks
        val linkColor = linkColors?.color?.toColor() ?: Color.BLACK

        // The divider shares the link color and is hidden below when either link is missing, so a
        // lone link never shows a separator.
        binding.termsAndPrivacyDivider.setTextColor(linkColor)

        run {
            val termsOfService = promo.termsOfService

            if (termsOfService == null) {
                binding.termsOfServiceText.isVisible = false
                binding.termsAndPrivacyDivider.isVisible = false
            } else {
                termsOfService.also { text ->
                    binding.termsOfServiceText.apply {
                        setTextColor(linkColor)
                        // Adds underlining on top of the existing paint flags, keeping any flags
                        // already set.
                        paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
                        this.text = text.text
                        // A link with text but no URL is shown but does nothing when tapped.
                        setOnClickListener { view ->
                            val url = text.url ?: return@setOnClickListener

                            view.context.openInBrowser(url)
                        }
                    }
                }
            }
        }

        run {
            val privacyPolicy = promo.privacyPolicy

            if (privacyPolicy == null) {
                binding.privacyPolicyText.isVisible = false
                binding.termsAndPrivacyDivider.isVisible = false
            } else {
                privacyPolicy.also { text ->
                    binding.privacyPolicyText.apply {
                        setTextColor(linkColor)
                        paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
                        this.text = text.text
                        setOnClickListener { view ->
                            val url = text.url ?: return@setOnClickListener

                            view.context.openInBrowser(url)
                        }
                    }
                }
            }
        }
    }

    private fun setupHeaderImage() {
        // No header image leaves the header view untouched.
        val headerImage = promo.header?.image ?: return

        // The minimum height is applied from the image model before loading starts.
        binding.headerImage.setupMinHeightForImage(headerImage)

        Glide.with(this)
            .load(headerImage.url)
            .centerCrop()
            .transition(withCrossFade())
            .into(binding.headerImage)
    }

    private fun launchPurchaseFlow() {
        val productId = promoProductId ?: return

        // A pending entry with product, promo id and campaign is queued before the purchase event
        // is emitted, so it is already in place when the purchase is handled.
        MM_MarketingPromo.analyticsPendingConfirmationPromoPurchase.add(
            MM_MarketingPromo.PendingConfirmationPromoPurchase(
                productId,
                promo.id,
                promo.campaignName
            )
        )

        MM_MarketingPromo.emitEvent {
            onPurchase(productId)
        }
    }

    private fun handleQueryResponse(billingResult: BillingResult, skuDetailsList: List<ProductDetails>) {
        // Non-OK responses are ignored. The other product-type query may still succeed.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) return

        mainThread.post {
            val productId = promoProductId
            // Matches against the trimmed id, so whitespace in the promo JSON does not break the
            // lookup.
            val productDetails = skuDetailsList.firstOrNull { it.productId == productId }

            if (productDetails != null) {
                // Stored before the two setup calls, which both read promoProductDetails to fill
                // in price and trial days.
                promoProductDetails = productDetails

                setupPromoPrice()
                setupPromoButton()
            }
        }
    }

    private fun close() {
        // The state-loss variant lets the dialog close even when invoked after the activity saved
        // its state.
        this.dismissAllowingStateLoss()
    }

    /**
     * Recomputed on each access from the parsed promo. Surrounding whitespace is trimmed before it
     * is used in queries, analytics and events.
     */
    private val promoProductId: String?
        get() = promo.promoProduct?.productId?.trim()

    /**
     * Returns true when the button's action was carried out, so the caller skips its own default.
     * A blank action, an OPEN_URL without a URL, or an unknown action returns false and the
     * default runs.
     */
    private fun maybeHandleButtonAction(button: Button): Boolean {
        val action = button.action
        val actionUrl = button.actionUrl

        if (action.isNullOrBlank()) {
            return false
        }

        return if (action == Button.Companion.Action.OPEN_URL.value) {
            if (actionUrl.isNullOrBlank()) return false

            requireContext().openInBrowser(actionUrl)
            // Opening a URL also ends the promo, whichever button carried the action.
            close()

            true
        } else if (action == Button.Companion.Action.PURCHASE_PRODUCT.value) {
            // The dialog stays open after a purchase is started.
            launchPurchaseFlow()

            true
        } else {
            false
        }
    }

    override fun getTheme(): Int {
        return R.style.mm_marketing_promo_dialog_fragment
    }

    companion object {

        private const val TAG = "MarketingPromoDialogFragment"

        private const val ARG_PROMO_JSON = "ARG_PROMO_JSON"
        private const val ARG_HIDE_RESTORE_BUTTON = "ARG_HIDE_RESTORE_BUTTON"

        @JvmOverloads
        fun show(
            activity: FragmentActivity,
            promoJson: String,
            hideRestoreButton: Boolean = false,
        ): DialogFragment? {
            // True when the activity is finishing or destroyed, in which case no fragment is added
            // and null is returned.
            val isAlreadyVisible = activity.isFinishing || activity.isDestroyed

            return if (isAlreadyVisible) {
                null
            } else if (activity.supportFragmentManager.findFragmentByTag(TAG) != null) {
                activity.supportFragmentManager.findFragmentByTag(TAG) as? DialogFragment
            } else {
                // The promo JSON and restore flag travel in arguments, so they survive recreation
                // and are read back through the getters above.
                MarketingPromoDialogFragment().apply {
                    arguments = bundleOf(
                        ARG_PROMO_JSON to promoJson,
                        ARG_HIDE_RESTORE_BUTTON to hideRestoreButton,
                    )
                }.also { fragment ->
                    activity.supportFragmentManager
                        .beginTransaction()
                        .add(fragment, TAG)
                        .commit()
                }
            }
        }
    }
}
