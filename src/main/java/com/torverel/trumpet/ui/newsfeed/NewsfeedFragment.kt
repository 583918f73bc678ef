/*
 * Full-screen dialog that shows a list for the placement in its arguments, with a toolbar that
 * closes it. Non-subscribers also get a web view, loaded once the ads provider is ready.
 * onViewCreated sets up the toolbar, list and web view in that order, then logs two impressions,
 * and onDestroyView emits a closed event. The binding comes from onCreateView and is read through
 * null-safe calls, so setup steps do nothing when no view exists.
 */
package com.torverel.trumpet.ui.newsfeed

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.config.PromoUrls
import app.core.configureWebView
import app.trumpet.Trumpet
import com.torverel.mm_trumpet.R
import layout.LayoutType
import ui.databinding.ListScreenBinding
import webview.LinkOpeningChromeClient
import webview.ScriptInjectingWebViewClient

internal class NewsfeedFragment : DialogFragment() {

    private var binding: ListScreenBinding? = null

    /**
     * Falls back to an empty string when arguments or the key are missing.
     */
    private val placement: String
        get() = arguments?.getString(ARG_PLACEMENT, "").orEmpty()

    /**
     * Runs only from the ads-ready callback, and it is the one place that makes the web view and
     * divider visible.
     */
    private fun reloadWebContent() {
        binding?.webView?.also { webView ->
            webView.configureWebView(
                webViewClient = ScriptInjectingWebViewClient(),
                webChromeClient = LinkOpeningChromeClient()
            )
            webView.loadUrl(PromoUrls.getBannerUrl(Trumpet.getOrCreateInstance(requireContext()).environment))
            webView.isVisible = true
            binding?.dividerView?.isVisible = true
        }
    }

    /**
     * Subscribers get the web view and divider hidden at once. Others wait for the ads provider,
     * and the isAdded check skips loading if the fragment was detached before the callback ran.
     */
    private fun updateSubscriptionView() {
        if (Trumpet.getOrCreateInstance(requireContext()).app.isSubscriber) {
            binding?.webView?.isVisible = false
            binding?.dividerView?.isVisible = false
            return
        }
        Trumpet.getOrCreateInstance(requireContext()).adsProvider.whenReady {
            if (!isAdded) return@whenReady
            reloadWebContent()
        }
    }

    private fun setupToolbar() {
        // An explicit title wins, and a null one falls back to the configured carousel title text.
        val title = Trumpet.getOrCreateInstance(requireContext()).title
            ?: Trumpet.getOrCreateInstance(requireContext()).globalConfig.carouselTitle.text

        binding?.titleView?.text = title
        binding?.toolbar?.also { toolbar ->
            toolbar.navigationIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_close)
            toolbar.setNavigationContentDescription(R.string.close)
            // Allowing state loss lets the close button work even after the state has been saved.
            toolbar.setNavigationOnClickListener { dismissAllowingStateLoss() }
        }
    }

    private fun setupListView() {
        binding?.listView?.setPlacement(placement)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Requested here because window features must be requested before the dialog's content
            // is set.
            window?.requestFeature(Window.FEATURE_NO_TITLE)
            window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ListScreenBinding.inflate(LayoutInflater.from(requireContext()), container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // context?.let sends no event if the fragment is already detached.
        context?.let { Trumpet.getOrCreateInstance(it).emitEvent { onNewsfeedClosed() } }
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart, when the dialog window exists, so the dialog fills the screen on an
        // opaque white background.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0xffffffff.toInt()))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setupListView()
        updateSubscriptionView()

        // Both impressions are logged on every view creation, tagged with the placement.
        val analyticsWrapper = Trumpet.getOrCreateInstance(requireContext()).analyticsWrapper

        analyticsWrapper.logImpressionNewsfeed(placement)
        analyticsWrapper.logImpressionAll(placement, layout = LayoutType.NEWSFEED)
    }

    companion object Factory {
        private const val ARG_PLACEMENT = "placement"

        fun newInstance(placement: String = "newsfeed"): NewsfeedFragment {
            return NewsfeedFragment().also { fragment ->
                fragment.arguments = bundleOf(ARG_PLACEMENT to placement)
            }
        }

        fun show(fragmentActivity: FragmentActivity, placement: String) {
            // A finishing activity is skipped, and commit is asynchronous, so the dialog appears
            // only after the transaction runs.
            if (fragmentActivity.isFinishing) return
            fragmentActivity.supportFragmentManager.beginTransaction()
                .add(
                    newInstance(placement),
                    "TrumpetExpandedScreen"
                )
                .commit()
        }
    }
}
