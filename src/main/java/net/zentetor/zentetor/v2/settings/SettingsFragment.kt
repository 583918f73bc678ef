/*
 * Builds the settings screen from an inflated binding: onCreateView stores it, and onViewCreated
 * wires each row's click handler, sets row visibility by ads state, then animates the remaining
 * rows in. An optional carousel appears only while a feature flag holds. It is styled through four
 * shared function objects, and it is resumed or paused as scrolling moves it into or out of the
 * scroll view's visible area. carouselEnabled and carouselInView are shared by the lifecycle
 * callbacks, the scroll listener and refreshCarousel. The binding is cleared in onDestroyView, so
 * every access goes through null-checked calls.
 */
package net.zentetor.zentetor.v2.settings

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import billing.BillingActivity
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.torverel.ivorysdk.core.Ivory_Java
import com.torverel.ivorysdk.core.PlatformHelper
import com.torverel.trumpet.ui.icon.TrumpetIconView
import app.binding.DetailScreenBinding
import app.notification.WindowInsetsHelper
import helpers.AdConsentHelper
import app.appopen.AppContainer
import app.appopen.DialogHelper
import app.appopen.ExternalLinks
import app.appopen.animateViewsIn
import app.appopen.navigateTo
import app.appopen.navigateUp
import app.appopen.Preferences
import app.integration.FeatureFlags
import net.zentetor.zentetor.v2.MainActivity
import net.zentetor.zentetor.R
import net.zentetor.zentetor.ads.AdsManager
import net.zentetor.zentetor.v2.premium.UpgradeActivity
import upgrade.UpgradeFlow

class SettingsFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; outside that window it is null and every
     * binding?. access below does nothing.
     */
    private var binding: DetailScreenBinding? = null

    /**
     * Last visibility result seen by onScrollChanged; the carousel is resumed or paused only when
     * this flips, so repeated scroll events don't repeat the call.
     */
    private var carouselInView = false
    /**
     * Read once when the fragment is constructed; afterwards it can only change from true to
     * false, in hideCarouselIfDisabled.
     */
    private var carouselEnabled = FeatureFlags.isFeatureThreeAvailable()

    /**
     * Kept as a single instance so removeOnScrollChangedListener receives the same object that was
     * added.
     */
    private val scrollListener = ViewTreeObserver.OnScrollChangedListener {
        onScrollChanged()
    }


    /**
     * Animate in all views except the ones hidden for the current ads state.
     */
    private fun hideUnusedViews() {
        // Entries are null when the binding is gone; remove() matches by equality, so each removal
        // below drops that view from the list.
        val viewList = mutableListOf(
            binding?.closeButton, binding?.titleView, binding?.carousel,
            binding?.captionText, binding?.noteText,
            binding?.dateText, binding?.categoryText,
            binding?.durationText, binding?.ctaText, binding?.countText,
            binding?.authorText, binding?.priceText, binding?.descriptionText,
            binding?.priceLabel, binding?.tagText, binding?.footerText,
            binding?.headerText, binding?.subtitleText
        )

        // Views hidden for the current ads state are removed so they are not animated back in.
        if (AdsManager.isAdsDisabled()) {
            viewList.remove(binding?.captionText)
            viewList.remove(binding?.authorText)
        } else {
            viewList.remove(binding?.categoryText)
        }
        viewList.animateViewsIn()
    }

    /**
     * Called with true only from onResume when the carousel is enabled, and with false from
     * onPause, so the listener is attached only while resumed.
     */
    private fun setScrollListenerEnabled(enabled: Boolean) {
        binding?.scrollView?.apply {
            viewTreeObserver?.also { observer ->
                if (enabled) {
                    observer.addOnScrollChangedListener(scrollListener)
                } else {
                    observer.removeOnScrollChangedListener(scrollListener)
                }
            }
        }
    }

    private fun confirmReset() {
        // The confirm action resets playback and the current mix, then restarts the app.
        DialogHelper.showMessageDialog(requireContext(),
            R.string.reset_all_music_and_timers,
            null,
            R.string.reset,
            {
                Preferences.put(Preferences.KEY_ONBOARDING_DONE, true)
                AppContainer.timerModule.cancel()
                AppContainer.favoritesModule.clearCurrentMix()
                AppContainer.soundModule.pause()
                AppContainer.soundModule.stopAll()
                // Runs after stopAll, so whatever it persists is taken after playback has stopped.
                AppContainer.soundModule.saveState()

                // NEW_TASK with CLEAR_TASK starts MainActivity in a fresh task and clears the
                // existing activities; finish() then ends the current one as well.
                startActivity(
                    Intent(
                        requireContext(),
                        MainActivity::class.java
                    ).addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                                or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    )
                )

                activity?.finish()
            },
            2132017185,
            null
        )
    }

    private fun onPremiumClick(v: View) {
        // Uses the action defined in SettingsFragmentDirections.
        navigateTo(SettingsFragmentDirections.showPremiumSettings())
    }

    private fun onUpgradeClick(v: View) {
        openUpgradeScreen()
    }

    private fun onContactClick(v: View) {
        sendFeedback()
    }

    private fun onResetClick(v: View) {
        confirmReset()
    }

    private fun onAdConsentClick(v: View) {
        // Does nothing when the fragment is not attached to an activity.
        activity?.also {
            AdConsentHelper.showConsentForm(it, true)
        }
    }

    private fun openRateApp(v: View) {
        ExternalLinks.openStoreListing(requireContext(), requireContext().packageName)
    }

    private fun openLicenses(v: View) {
        startActivity(Intent(activity, OssLicensesMenuActivity::class.java))
    }

    private fun openTerms(v: View) {
        ExternalLinks.openUrl(requireContext(), "https://torverel.io/terms-of-service/")
    }

    private fun openHelpCenter(v: View) {
        ExternalLinks.openUrl(requireContext(), "https://sleepsounds.zendesk.com/hc/en-us")
    }

    private fun openAcknowledgements(v: View) {
        ExternalLinks.openUrl(requireContext(), "https://torverel.io/soundsleep/acknowledgement.html")
    }

    private fun openContactSupport(v: View) {
        ExternalLinks.openStoreListing(requireContext(), requireContext().packageName)
    }

    private fun openPrivacyChoices(v: View){
        ExternalLinks.openPrivacyPolicy()
    }

    private fun showPrivacyCenter(v: View){
        PlatformHelper.Instance.ShowPrivacyCenter()
    }

    private fun openSubscription(v: View) {
        navigateUp()
    }

    /**
     * Re-checks the feature flag from outside; isAdded keeps a detached fragment's views from
     * being touched.
     */
    fun refreshCarousel() {
        if (isAdded) {
            hideCarouselIfDisabled();
        }
    }

    /**
     * Binds the carousel with "settings" and applies the four style singletons; when disabled, the
     * whole container is hidden instead.
     */
    private fun setupCarousel() {
        if (carouselEnabled) {
            binding?.container?.visibility = View.VISIBLE

            binding?.carousel?.apply {
                bind("settings")

                setTitleContainerStyle(TitleContainerStyle.instance)
                setIconStyle(IconStyle.instance)
                setTitleStyle(TitleStyle.instance)
                setCarouselStyle(CarouselStyle.instance)
            }
        } else {
            binding?.container?.visibility = View.GONE
        }
    }

    private fun hideCarouselIfDisabled() {
        // Hide carousel container if the feature is no longer available.
        if (carouselEnabled && !FeatureFlags.isFeatureThreeAvailable()) {
            // Cleared so onResume and isCarouselInView treat the carousel as off from now on.
            carouselEnabled = false
            binding?.container?.visibility = View.GONE
        }
    }

    /**
     * True only when the carousel is enabled, both views exist and WindowInsetsHelper reports the
     * carousel visible within the scroll view.
     */
    private fun isCarouselInView(): Boolean {
        val carousel = binding?.carousel
        val scrollView = binding?.scrollView
        return carouselEnabled && carousel != null && scrollView != null &&
                WindowInsetsHelper.isVisibleWithin(carousel, scrollView)
    }

    /**
     * Example: carouselInView is false and a scroll brings the carousel into view, so inView is
     * true, the flag is set and onResume runs once; further scrolls with it still visible call
     * nothing.
     */
    private fun onScrollChanged() {
        binding?.carousel?.also {
            val inView = isCarouselInView()
            if (carouselInView != inView) {
                carouselInView = inView

                if (inView) {
                    it.onResume()
                } else {
                    it.onPause()
                }
            }
        }
    }

    private fun openUpgradeScreen() {
        // Does nothing when detached from an activity.
        activity?.also {
            UpgradeFlow.open(it, false, false, UpgradeActivity.TransitionAnimation.SLIDE, null)
        }
    }

    /**
     * Wires every row's click handler and sets the ads-dependent visibility; it runs before
     * hideUnusedViews, which skips the views hidden here.
     */
    private fun afterViews() {
        // Close button
        binding?.closeButton?.apply {
            setOnClickListener { v ->
                openSubscription(v)
            }
        }


        setupCarousel()

        // Premium settings
        if (AdsManager.isAdsEnabled()) {
            binding?.captionText?.also {
                it.visibility = View.VISIBLE
                it.setOnClickListener { v ->
                    onUpgradeClick(v)
                }
            }

            binding?.authorText?.visibility = View.VISIBLE
            binding?.categoryText?.visibility = View.GONE
        } else {
            binding?.captionText?.visibility = View.GONE
            binding?.authorText?.visibility = View.GONE
            binding?.categoryText?.visibility = View.VISIBLE
        }

        // Reset settings
        binding?.noteText?.setOnClickListener { v ->
            openRateApp(v)
        }
        binding?.dateText?.setOnClickListener { v ->
            onResetClick(v)
        }

        // About
        binding?.ctaText?.apply {
            // The label comes from a string resource id chosen by AdConsentHelper.
            setText(resources.getString(AdConsentHelper.getConsentButtonTextRes()))
            setOnClickListener { v ->
                onAdConsentClick(v)
            }
        }
        binding?.authorText?.setOnClickListener { v ->
            onPremiumClick(v)
        }

        binding?.priceText?.setOnClickListener { v ->
            onContactClick(v)
        }

        binding?.priceLabel?.setOnClickListener { v ->
            openTerms(v)
        }

        binding?.tagText?.setOnClickListener{ v ->
            openPrivacyChoices(v)
        }

        binding?.footerText?.apply {
            // The label is read from the consent helper once, when the view is created.
            setText(Ivory_Java.ConsentHelper.GetPrivacyCenterText())
            setOnClickListener{ v ->
                showPrivacyCenter(v)
            }
        }
        binding?.headerText?.setOnClickListener { v ->
            openLicenses(v)
        }

        binding?.subtitleText?.setOnClickListener { v ->
            openAcknowledgements(v)
        }


        binding?.categoryText?.setOnClickListener { v ->
            openContactSupport(v)
        }

        binding?.descriptionText?.setOnClickListener { v ->
            openHelpCenter(v)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is stored before the root is returned, so onViewCreated and everything after
        // it can reach the views.
        DetailScreenBinding.inflate(inflater, container, false).also {
            binding = it
            return it.root
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so the fragment does not hold the destroyed view hierarchy.
        binding = null
    }

    override fun onPause() {
        super.onPause()

        // Runs whether or not the carousel is enabled; both calls are null-checked.
        setScrollListenerEnabled(false)
        binding?.carousel?.onPause()
    }

    override fun onResume() {
        super.onResume()

        // The carousel is resumed only if it is visible now; otherwise onScrollChanged resumes it
        // once it scrolls into view.
        if (carouselEnabled) {
            setScrollListenerEnabled(true)
            if (isCarouselInView()) {
                binding?.carousel?.onResume()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // afterViews must run first so visibility is set before hideUnusedViews animates.
        afterViews()
        hideUnusedViews()
    }

    private fun sendFeedback() {
        (activity as? BillingActivity)?.also {
            ExternalLinks.sendFeedback(it)
        }
    }

    /**
     * Function objects passed to the carousel's style setters; each has a private constructor and
     * one shared instance.
     */
    private class TitleContainerStyle private constructor() : (LinearLayout) -> Unit {
        override fun invoke(titleView: LinearLayout) {
            // Start and end padding both use padding_card; top is 14dp and bottom 10dp, converted
            // to pixels.
            val titleInsetHorizontal =
                titleView.resources.getDimensionPixelSize(R.dimen.padding_card)
            val titleInsetEnd =
                titleView.resources.getDimensionPixelSize(R.dimen.padding_card)

            val insetTop = WindowInsetsHelper.dpToPx(titleView.context, 14F)
            val insetBottom = WindowInsetsHelper.dpToPx(titleView.context, 10F)
            titleView.setPaddingRelative(
                titleInsetHorizontal,
                insetTop,
                titleInsetEnd,
                insetBottom
            )
        }

        companion object {
            val instance = TitleContainerStyle()
        }
    }

    private class IconStyle private constructor() : (TrumpetIconView) -> Unit {
        override fun invoke(iconView: TrumpetIconView) {
            FeatureFlags.styleIconView(iconView)
        }

        companion object {
            val instance = IconStyle()
        }
    }

    private class TitleStyle private constructor() : (TextView) -> Unit {
        override fun invoke(titleView: TextView) {
            // COMPLEX_UNIT_PX is used because the dimension is already in pixels; passing it as sp
            // would scale it a second time.
            titleView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                titleView.resources.getDimensionPixelSize(R.dimen.text_header).toFloat()
            )
        }

        companion object {
            val instance = TitleStyle()
        }
    }

    private class CarouselStyle private constructor() : (RecyclerView) -> Unit {
        override fun invoke(carouselView: RecyclerView) {
            // Start padding is padding_card minus 14dp; e.g. if padding_card were 16dp at density
            // 2, this gives 32 − 28 = 4 px.
            val scrollOffset = carouselView.resources.getDimensionPixelSize(R.dimen.padding_card) -
                    WindowInsetsHelper.dpToPx(carouselView.context, 14F)
            carouselView.overScrollMode = View.OVER_SCROLL_NEVER
            // Keeps the current end padding, sets top to zero and bottom to 16dp.
            carouselView.setPaddingRelative(
                scrollOffset,
                0,
                carouselView.paddingEnd,
                WindowInsetsHelper.dpToPx(carouselView.context, 16F)
            )
        }

        companion object {
            val instance = CarouselStyle()
        }
    }
}
