/*
 * Shows a styled rating prompt with a star bar, a rate button and a not-now button. Launcher.show
 * puts the style and listener in fields, and onCreate copies them into a fragment-scoped ViewModel
 * that all later reads go through. Rate clicks and four- or five-star ratings open the store
 * listing, while lower ratings and not-now only dismiss. Each action is reported to promoTracking,
 * and storeOpened decides whether onDismiss sends onDismissed.
 */
package rating.prompt

import analytics.Analytics
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import databinding.RatingPromptBinding
import io.torverel.app.review.R
import io.torverel.app.review.util.CustomRatingBar
import kotlin.math.min
import rating.RatingPrompt
import rating.RatingPrompt.RatingPromptListener
import review.config.RateCta
import app.appopen.ExternalLinks
import app.notification.WindowInsetsHelper

/**
 * Custom rating prompt dialog
 */
internal class RatingPromptDialog : DialogFragment() {
    /**
     * Set only by Launcher.show before attachment and null after the system recreates the dialog,
     * which is why reads go through viewModel.
     */
    private var style: RatingPromptStyle? = null
    private lateinit var viewModel: RatingPromptViewModel
    private var listener: RatingPromptListener? = null

    // Whether the rate action was taken and the store has been opened.
    // In this case the listener is not notified of the dismissal
    private var storeOpened = false
    /**
     * Set in onCreateView; each setup step uses safe calls, so a null binding leaves the views
     * untouched.
     */
    private var binding: RatingPromptBinding? = null

    /**
     * Sets storeOpened before the context check, so any later onDismiss skips onDismissed even
     * when no context was available to open the store.
     */
    private fun openStore() {
        storeOpened = true
        val context = context ?: return
        ExternalLinks.openStoreListing(context, RatingPrompt.appInfo().appPackage)
        dismissAllowingStateLoss()
    }

    private fun onRateClicked(view: View) {
        openStore()

        RatingPrompt.promoTracking.trackRateClicked()
        viewModel.listener?.onRate()
    }

    /**
     * Because storeOpened stays false, the listener gets onNotNow here and also onDismissed once
     * onDismiss runs.
     */
    private fun onNotNowClicked(view: View) {
        dismissAllowingStateLoss()
        RatingPrompt.promoTracking.trackNotNowClicked()
        viewModel.listener?.onNotNow()
    }

    private fun setupButtons() {
        binding?.rateButton?.let { button ->
            val tintColor = viewModel.style.rateButtonTintColor
            if (tintColor != null) {
                button.background =
                    WindowInsetsHelper.getTintedDrawable(requireContext(), viewModel.style.rateButtonBackground, tintColor)
            } else {
                button.setBackgroundResource(viewModel.style.rateButtonBackground)
            }
            button.setTextColor(viewModel.style.rateButtonTextColor)
            button.setOnClickListener { onRateClicked(it) }
            // This return exits setupButtons entirely, so with no context the not-now button keeps
            // its default color and gets no click listener.
            val context = context ?: return
            // Falls back to RateCta.RATE when there is no review config; an in-app-review CTA
            // formats its title with the app name.
            val rateCta = RatingPrompt.reviewConfig(context)?.prePromptRateCta ?: RateCta.RATE
            button.text = if (rateCta.inAppReview) {
                getString(rateCta.titleResId, RatingPrompt.appInfo().appName)
            } else {
                getString(rateCta.titleResId)
            }
        }

        binding?.notNowButton?.let { button ->
            button.setTextColor(viewModel.style.notNowTextColor)
            button.setOnClickListener { onNotNowClicked(it) }
        }
    }

    private fun setupTitle() {
        binding?.titleText?.let { title ->
            title.text = getString(R.string.rating_prompt_title, RatingPrompt.appInfo().appName)
            title.setTextColor(viewModel.style.titleColor)
        }
    }

    private fun setupRatingBar() {
        binding?.ratingBar?.let { ratingBar ->
            ratingBar.onStarClickedListener = object : CustomRatingBar.OnStarClickedListener {
                override fun onStarClicked(stars: Int) {
                    RatingPrompt.promoTracking.trackStarClicked(stars = stars)
                    // With the threshold of 3, four or five stars open the store and report
                    // onRate, while one to three stars only dismiss, which later yields
                    // onDismissed.
                    if (stars > RATING_STARS_FOR_RATE_STORE) {
                        openStore()
                        // Notify listener
                        viewModel.listener?.onRate()
                    } else {
                        dismissAllowingStateLoss()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is not a typical ViewModel, but only a holder for the information that must
        // be preserved on orientation change. For this, default rotation retainer implementation is enough
        @Suppress("DEPRECATION") viewModel = ViewModelProvider(this).get(RatingPromptViewModel::class.java)
        // updateConfig ignores nulls, so after recreation the empty fields leave the retained
        // style and listener in place.
        viewModel.updateConfig(style, listener)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = RatingPromptBinding.inflate(inflater)
        return binding?.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // The no-title feature has to be requested before the dialog gets its content, so it
            // is done here as the dialog is created.
            window?.requestFeature(Window.FEATURE_NO_TITLE)
        }
    }

    override fun onStart() {
        super.onStart()
        val screenDimension = resources.displayMetrics.widthPixels
        // Width is the smaller of the screen width and 340dp. At density 2 on a 1080px screen,
        // that is min(1080, 680) = 680px.
        val width = min(screenDimension, WindowInsetsHelper.dpToPx(requireContext(), 340.toFloat()))
        dialog?.window?.let { window ->
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setBackgroundDrawable(
                WindowInsetsHelper.getTintedDrawable(requireContext(), R.drawable.d, viewModel.style.backgroundColor)
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupTitle()
        setupRatingBar()
        setupButtons()

        val context = context ?: return
        Analytics.trackPromptViewed(context)

        RatingPrompt.promoTracking.trackShown()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Returns when the activity is gone or changing configuration, so a rotation neither
        // notifies the listener nor tracks a dismissal.
        if (activity?.isChangingConfigurations != false) return
        if (!storeOpened) {
            viewModel.listener?.onDismissed()
        }
        RatingPrompt.promoTracking.trackDismissed()
    }

    companion object Launcher {
        // Ratings above this value send the user to the store
        private const val RATING_STARS_FOR_RATE_STORE = 3

        /**
         * Show dialog in the [activity]
         *
         * @param activity activity to show dialog in
         * @param style style of the dialog
         * @param listener listener for the actions performed
         */
        fun show(
            activity: FragmentActivity,
            style: RatingPromptStyle,
            listener: RatingPromptListener?
        ) {
            // Does not show the dialog in a finishing or destroyed activity; the tag ratingPrompt
            // names the fragment in the manager.
            if (activity.isDestroyed || activity.isFinishing) return
            RatingPromptDialog().apply {
                this.style = style
                this.listener = listener
            }.show(activity.supportFragmentManager, "ratingPrompt")
        }
    }
}
