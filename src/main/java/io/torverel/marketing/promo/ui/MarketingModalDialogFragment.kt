/*
 * Shows a marketing modal dialog built from a JSON string passed in the fragment arguments.
 * `show()` adds the fragment under a fixed tag. `onCreate` parses the JSON into a `Modal` and
 * dismisses itself if the JSON is absent or cannot be parsed. `onViewCreated` then runs a fixed
 * sequence of setup steps that copy the modal's colors, texts, image and buttons into the view
 * binding. Button and close clicks report to the analytics wrapper, then either open a URL or
 * deeplink through `maybeHandleButtonAction` or simply dismiss. `onDismiss` emits the modal's
 * close event, except while the activity is changing configuration.
 */
package io.torverel.marketing.promo.ui

import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Outline
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.WindowManager
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade
import app.notification.WindowInsetsHelper.dpToPx
import io.torverel.marketing.promo.MM_MarketingPromo
import io.torverel.marketing.promo.R
import io.torverel.marketing.promo.databinding.MmMarketingPromoModalDialogFragmentBinding
import io.torverel.marketing.promo.model.Image
import io.torverel.marketing.promo.model.Modal
import io.torverel.marketing.promo.model.ModalButton
import io.torverel.marketing.promo.util.openDeeplink
import io.torverel.marketing.promo.util.openInBrowser
import io.torverel.marketing.promo.util.setupMinHeightForImage
import io.torverel.marketing.promo.util.toColor

internal class MarketingModalDialogFragment : DialogFragment() {

    private var _binding: MmMarketingPromoModalDialogFragmentBinding? = null
    /**
     * Throws if read while `_binding` is null, which is before `onCreateView` or after
     * `onDestroyView`, so every setup step must run inside that window.
     */
    private val binding get() = _binding!!

    /**
     * Assigned only when parsing succeeds in `onCreate`; `onViewCreated` and `onDismiss` check
     * `isInitialized` because a failed parse leaves it unset while the fragment still goes through
     * its lifecycle.
     */
    private lateinit var modal: Modal

    /**
     * Read from the arguments on each access, so it survives recreation because the arguments
     * bundle is restored with the fragment.
     */
    private val modalJson: String?
        get() = arguments?.getString(ARG_MODAL_JSON, null)

    /**
     * Requires both `modal` and `binding` to be ready, so it is only called from `onViewCreated`
     * after the initialization check.
     */
    private fun afterViews() {
        setupRoundedCorners()
        setupBackground()
        setupCloseButton()
        setupHeaderImage()
        setupHeaderTitle()
        setupTitle()
        setupSubtitle()
        setupButtons()
        setupDisclaimer()
    }

    /** @return `true` if the passed `button` has specific action assigned which handled */
    private fun maybeHandleButtonAction(button: ModalButton?): Boolean {
        // A false result tells every caller to dismiss on its own, so false must never be returned
        // after a dismissal has already happened.
        button ?: return false

        val buttonAction = button.action
        val buttonActionUrl = button.actionUrl?.url
        // Both an action and a non-blank URL are required; a button with only one of them falls
        // back to a plain close in the caller.
        if (buttonAction.isNullOrBlank() || buttonActionUrl.isNullOrBlank()) return false

        // An action string that matches neither known value falls through to the final `return
        // false`, so the caller just closes the dialog.
        when (buttonAction) {
            ModalButton.Companion.Action.OPEN_URL.value -> {
                if (buttonActionUrl.isNullOrBlank()) return false

                requireContext().openInBrowser(buttonActionUrl)

                // Dismisses here and returns true, so the caller does not dismiss a second time.
                close()
                return true
            }
            ModalButton.Companion.Action.OPEN_DEEPLINK.value -> {
                if (buttonActionUrl.isNullOrBlank()) return false

                openDeeplink(requireContext(), buttonActionUrl)

                close()
                return true
            }
        }

        return false
    }

    /**
     * With no gradient set, the root keeps the background defined in the layout.
     */
    private fun setupBackground() {
        // check if gradient is specified
        modal.backgroundGradient?.let { gradient ->
            val topColor = gradient.topColor
            val bottomColor = gradient.bottomColor
            // With one blank color, the other one is used as a solid fill. For example, top blank
            // and bottom set gives a solid bottom color. With both blank, nothing changes.
            if (topColor.isNullOrBlank() || bottomColor.isNullOrBlank()) {
                if (!topColor.isNullOrBlank()) {
                    binding.root.setBackgroundColor(topColor.toColor())
                } else if (!bottomColor.isNullOrBlank()) {
                    binding.root.setBackgroundColor(bottomColor.toColor())
                }
                return
            }

            // Equal colors skip building a drawable, since a one-color gradient would look the
            // same.
            if (topColor == bottomColor) {
                binding.root.setBackgroundColor(topColor.toColor())
                return
            }

            val gradientBackground = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(
                    topColor.toColor(),
                    bottomColor.toColor()
                )
            )
            binding.root.background = gradientBackground
            return
        }
    }

    private fun setupButton(
        view: View,
        textView: TextView,
        topColor: String?,
        bottomColor: String?,
        cornerRadius: Int,
        textColor: String?,
        text: String?,
        onClick: View.OnClickListener
    ) {
        // A plain color fill cannot carry rounded corners, so a gradient drawable is used whenever
        // a radius is set, even with identical colors. For example, top = bottom = X with radius
        // 12 gives a two-stop X gradient with 12dp corners. A null color becomes transparent in
        // either branch.
        val isColorsIdentical = topColor == bottomColor
        if (isColorsIdentical && cornerRadius == 0) {
            view.setBackgroundColor(topColor?.toColor() ?: Color.TRANSPARENT)
        } else {
            val gradientBackground = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(
                    topColor?.toColor() ?: Color.TRANSPARENT,
                    bottomColor?.toColor() ?: Color.TRANSPARENT
                )
            ).also {
                // The radius arrives in dp and is converted to pixels for the drawable.
                it.cornerRadius = dpToPx(requireContext(), cornerRadius.toFloat()).toFloat()
            }
            view.background = gradientBackground
        }

        // Text color defaults to black when none is given.
        textView.setTextColor(textColor?.toColor() ?: Color.BLACK)
        textView.text = text
        view.setOnClickListener(onClick)
    }

    private fun setupButtons() {
        // One-button mode depends only on `button2` having non-blank text; a `button2` object with
        // blank text still counts as absent.
        val oneButtonMode = modal.button2?.text.isNullOrBlank()

        modal.button?.let { button ->
            if (oneButtonMode) {
                // Only one-button mode gives the container horizontal padding, plus a bottom
                // padding that differs depending on whether a disclaimer follows.
                binding.buttonsContainer.setPaddingRelative(
                    /* start = */ resources.getDimensionPixelSize(
                        R.dimen.mm_marketing_promo_modal_content_padding_horizontal
                    ),
                    /* top = */ 0,
                    /* end = */ resources.getDimensionPixelSize(
                        R.dimen.mm_marketing_promo_modal_content_padding_horizontal
                    ),
                    /* bottom = */ if (modal.hasDisclaimer) {
                        resources.getDimensionPixelSize(
                            R.dimen.mm_marketing_promo_modal_single_button_mode_padding_bottom_with_disclaimer
                        )
                    } else {
                        resources.getDimensionPixelSize(
                            R.dimen.mm_marketing_promo_modal_single_button_mode_padding_bottom
                        )
                    }
                )

                binding.rightButton.isVisible = false

                binding.leftButton.isVisible = true

                setupButton(
                    view = binding.leftButton,
                    textView = binding.leftButtonText,
                    topColor = button.backgroundGradient?.topColor ?: button.backgroundColor,
                    bottomColor = button.backgroundGradient?.bottomColor ?: button.backgroundColor,
                    cornerRadius = button.cornerRadius ?: 0,
                    textColor = button.textColor,
                    text = button.text,
                    onClick = {
                        MM_MarketingPromo.analyticsWrapper?.trackModalButtonClicked(
                            campaignId = modal.id,
                            campaignName = modal.campaignName,
                            actionUrl = button.actionUrl?.url
                        )

                        val handled = maybeHandleButtonAction(button)
                        if (!handled) {
                            close()
                        }
                    }
                )
                // Returning here keeps the `button2` block below from running once the first
                // button has been set up in one-button mode.
                return
            } else {
                // reset padding of parent container
                binding.buttonsContainer.setPaddingRelative(0, 0, 0, 0)

                binding.leftButton.isVisible = true

                setupButton(
                    view = binding.leftButton,
                    textView = binding.leftButtonText,
                    topColor = button.backgroundGradient?.topColor ?: button.backgroundColor,
                    bottomColor = button.backgroundGradient?.bottomColor
                        ?: button.backgroundColor,
                    cornerRadius = button.cornerRadius ?: 0,
                    textColor = button.textColor,
                    text = button.text,
                    onClick = {
                        MM_MarketingPromo.analyticsWrapper?.trackModalButtonClicked(
                            campaignId = modal.id,
                            campaignName = modal.campaignName,
                            actionUrl = button.actionUrl?.url
                        )

                        val handled = maybeHandleButtonAction(button)
                        if (!handled) {
                            close()
                        }
                    }
                )
            }
        }

        // The right button becomes visible only here; in two-button mode it is never hidden above.
        modal.button2?.let { button2 ->
            binding.rightButton.isVisible = true

            setupButton(
                view = binding.rightButton,
                textView = binding.rightButtonText,
                topColor = button2.backgroundGradient?.topColor ?: button2.backgroundColor,
                bottomColor = button2.backgroundGradient?.bottomColor
                    ?: button2.backgroundColor,
                cornerRadius = button2.cornerRadius ?: 0,
                textColor = button2.textColor,
                text = button2.text,
                onClick = {
                    MM_MarketingPromo.analyticsWrapper?.trackModalButton2Clicked(
                        campaignId = modal.id,
                        campaignName = modal.campaignName,
                        actionUrl = button2.actionUrl?.url
                    )

                    val handled = maybeHandleButtonAction(button2)
                    if (!handled) {
                        close()
                    }
                }
            )
        }
    }

    private fun setupCloseButton() {
        val modalClose = modal.close
        // A modal without close settings has no close button at all; because `isCancelable` is
        // false, the action buttons are then the only way out.
        if (modalClose == null) {
            binding.closeButton.visibility = View.GONE
            return
        }

        modalClose.textColor?.let {
            // `textColor` tints the close icon rather than any text.
            binding.closeButton.imageTintList = ColorStateList.valueOf(it.toColor())
        }

        binding.closeButton.setOnClickListener {
            // The close button can carry its own action. When that action is handled, the dialog
            // is already dismissed and no "closed" event is tracked.
            val handled = maybeHandleButtonAction(modal.close)
            if (handled) {
                // skip this action
            } else {
                MM_MarketingPromo.analyticsWrapper?.trackModalClosed(
                    campaignId = modal.id,
                    campaignName = modal.campaignName
                )

                close()
            }
        }
    }

    private fun setupDisclaimer() {
        // Hides the disclaimer when it is null or its text is blank. A disclaimer whose text is
        // null is not hidden and gets null text.
        val hideDisclaimer = modal.disclaimer.let { it == null || it.text?.isBlank() == true }
        if (hideDisclaimer) {
            binding.disclaimerText.isGone = true
            return
        }

        modal.disclaimer?.let { disclaimer ->
            binding.disclaimerText.setTextColor(disclaimer.color?.toColor() ?: Color.BLACK)
            binding.disclaimerText.text = disclaimer.text
            binding.disclaimerText.isVisible = true
        }
    }

    private fun setupHeaderImage() {
        // Without an image, the header view is left exactly as the layout defines it.
        val modalImage = modal.image ?: return
        // PADDING insets the image with the content's horizontal padding and a top padding.
        // FULL_BLEED clears all padding. Any other type keeps the existing padding.
        if (modalImage.type == Image.Companion.Type.PADDING.value) {
            binding.headerImage.setPaddingRelative(
                /* start = */ resources.getDimensionPixelSize(
                    R.dimen.mm_marketing_promo_modal_content_padding_horizontal
                ),
                /* top = */ resources.getDimensionPixelSize(
                    R.dimen.mm_marketing_promo_modal_image_padding_top
                ),
                /* end = */ resources.getDimensionPixelSize(
                    R.dimen.mm_marketing_promo_modal_content_padding_horizontal
                ),
                /* bottom = */ 0
            )
        } else if (modalImage.type == Image.Companion.Type.FULL_BLEED.value) {
            binding.headerImage.setPaddingRelative(
                /* start = */ 0,
                /* top = */ 0,
                /* end = */ 0,
                /* bottom = */ 0
            )
        }
        // Called with the image model before Glide starts the load.
        binding.headerImage.setupMinHeightForImage(modalImage.image)
        // `Glide.with(this)` ties the request to this fragment's lifecycle, so it stops when the
        // fragment goes away.
        Glide
            .with(this)
            .load(modalImage.image.url)
            .centerCrop()
            .transition(withCrossFade())
            .into(binding.headerImage)
    }

    private fun setupHeaderTitle() {
        val hideHeaderTitle = modal.header == null
        if (hideHeaderTitle) {
            binding.headerTitleText.isGone = true
            return
        }

        binding.headerTitleText.isVisible = true
        binding.headerTitleText.setTextColor(modal.header?.color?.toColor() ?: Color.BLACK)
        binding.headerTitleText.text = modal.header?.text
        // Changes the size of the main title, not the header, and only when a header is present;
        // otherwise the title keeps its layout size.
        binding.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f)
    }

    private fun setupRoundedCorners() {
        binding.root.apply {
            clipToOutline = true
            // clips the dialog content to a rounded rectangle of the root's size
            outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    // Reads the view's width and height each time an outline is requested, so the
                    // 16dp rounded rectangle follows size changes.
                    outline.setRoundRect(0, 0, width, height, dpToPx(context, 16.0f).toFloat())
                }
            }
        }
    }

    private fun setupSubtitle() {
        val hideTitle = modal.subtitle == null
        if (hideTitle) {
            binding.subtitleText.isGone = true
            return
        }

        binding.subtitleText.setTextColor(modal.subtitle?.color?.toColor() ?: Color.BLACK)
        binding.subtitleText.text = modal.subtitle?.text
    }

    private fun setupTitle() {
        // `title` is read without null checks, unlike header, subtitle and disclaimer; only its
        // color falls back to black.
        binding.titleText.setTextColor(modal.title.color?.toColor() ?: Color.BLACK)
        binding.titleText.text = modal.title.text
    }

    private fun close() {
        // Dismisses even after state has been saved, so clicks that arrive late in the lifecycle
        // do not throw.
        dismissAllowingStateLoss()
    }

    override fun getTheme(): Int {
        return R.style.mm_marketing_promo_modal_dialog_fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Back presses and outside touches do not dismiss the dialog, so it closes only through
        // the close button or an action button.
        isCancelable = false

        val modalJson = this.modalJson
        if (modalJson.isNullOrBlank()) {
            // Leaves `modal` uninitialized; later callbacks rely on that to skip setup and the
            // close event.
            dismissAllowingStateLoss()
            return
        }

        val modal = Modal.fromJson(modalJson)
        if (modal == null) {
            dismissAllowingStateLoss()
            return
        }

        this.modal = modal
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = MmMarketingPromoModalDialogFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        // A configuration change also dismisses the dialog before it is recreated. The
        // `isChangingConfigurations` check keeps rotation from emitting the close event, and the
        // init check skips modals that never parsed.
        if (::modal.isInitialized && activity != null && activity?.isChangingConfigurations == false) {
            modal.onCloseIvoryEvent?.let { onCloseIvoryEvent ->
                MM_MarketingPromo.emitEvent {
                    emitIvoryEvent(onCloseIvoryEvent)
                }
            }
        }
        // The close event is emitted before the base class handles the dismissal.
        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        val displayMetrics: DisplayMetrics = resources.displayMetrics

        val width = displayMetrics.widthPixels
        // Caps the width at 356dp. For example, a 1080px-wide screen at density 3 gives 1068px,
        // which is used because it is smaller; at density 2 the cap is 712px.
        val maxWidth = dpToPx(requireContext(), 356.0f)
        // The width is set in `onStart`, once the dialog window exists; the height follows the
        // content.
        dialog?.window?.setLayout(minOf(width, maxWidth), WindowManager.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A modal that failed to parse already requested dismissal in `onCreate`, so its views are
        // left empty.
        if (!::modal.isInitialized) return
        afterViews()

        // A null saved state means first creation, so a dialog restored after recreation does not
        // report a second display.
        if (savedInstanceState == null) {
            MM_MarketingPromo.analyticsWrapper?.trackModalDisplayed(
                campaignId = modal.id,
                campaignName = modal.campaignName
            )
        }
    }

    companion object {
        /**
         * Serves as the fragment-manager tag that `show()` looks up to detect an existing modal.
         */
        private const val TAG = "MarketingModalDialogFragment"

        private const val ARG_MODAL_JSON = "ARG_MODAL_JSON"

        fun show(activity: FragmentActivity, modalJson: String) {
            // Does nothing for a finishing or destroyed activity, or when a fragment with this tag
            // is already present.
            if (activity.isFinishing || activity.isDestroyed) return

            val existingFragment = activity.supportFragmentManager.findFragmentByTag(TAG)
            if (existingFragment != null) return

            val fragment = MarketingModalDialogFragment()
            fragment.arguments = bundleOf(
                ARG_MODAL_JSON to modalJson
            )
            // `commit()` schedules the transaction instead of running it at once, so the fragment
            // appears on a later pass of the main thread.
            activity.supportFragmentManager.beginTransaction()
                .add(fragment, TAG)
                .commit()
        }
    }
}
