/*
 * Shows one promo's expanded view in a full-screen dialog. The view is filled with an image, a
 * title and subtitle, an optional app header with a call-to-action, a body as HTML text or a web
 * page, and a footer ad. onViewCreated looks the promo up by the id stored in the arguments. If it
 * is not found and the arguments allow a download, a background task fetches data and looks again
 * before showPromo runs on the main thread. The bound promo and the time it was shown are kept in
 * fields, so that the close and CTA analytics can report elapsed seconds and scroll percent.
 * Instances are built through the companion factories, which fill the argument bundle that the
 * layoutType, messageId and placement getters read.
 */
package com.torverel.trumpet.ui.expanded

import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.view.Window
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.torverel.mm_trumpet.R
import com.torverel.trumpet.model.CTAAction
import com.torverel.trumpet.model.CTAButton
import com.torverel.trumpet.model.Promo
import com.torverel.trumpet.model.Template

import ui.databinding.ArticleDetailBinding

import app.trumpet.Trumpet

import app.config.PromoUrls
import app.config.PromosDataProvider

import app.notification.WindowInsetsHelper

import layout.LayoutType

import java.util.concurrent.TimeUnit

import kotlin.math.roundToInt

import action.ActionHandler

import app.core.ExecutorHolder
import app.core.configureWebView

import webview.LinkOpeningChromeClient
import webview.ScriptInjectingWebViewClient

class ExpandedDialogFragment : DialogFragment() {

    /**
     * Created in onCreateView and not reset anywhere in this class. Every view access goes through
     * it with safe calls, so a missing binding turns those steps into no-ops.
     */
    private var binding: ArticleDetailBinding? = null
    /**
     * Set only by bindPromo. While it is null, onDestroyView logs nothing and checkFooterAd
     * returns at once.
     */
    private var promo: Promo? = null
    /**
     * Stamped at the start of showPromo and used as the base for elapsedSeconds.
     */
    private var shownAtMillis: Long = 0L

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Window features must be requested before the dialog's content is set, which is why this
        // happens here rather than in onStart.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        return dialog
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = ArticleDetailBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Close analytics run only when a context is still attached and a promo has been bound.
        // scrollPercent can still read the scroll view here because the binding is not cleared.
        context?.let { context ->
            val trumpet = Trumpet.getOrCreateInstance(context)
            val analytics = trumpet.analyticsWrapper
            val promo = promo ?: return@let
            analytics.logExpandedClose(promo, elapsedSeconds, scrollPercent)
            trumpet.emitEvent { onExpandedClosed() }
        }
    }

    override fun onStart() {
        super.onStart()
        // Stretching the window to match its parent in both directions and painting it white makes
        // the dialog cover the whole screen.
        dialog?.window?.let { window ->
            window.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            )
            window.setBackgroundDrawable(ColorDrawable(android.graphics.Color.WHITE))
        }
        checkFooterAd()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads the argument once into a local, which shadows the property of the same name.
        val messageId = messageId
        var ldp = PromosDataProvider.findPromoById(messageId)
        // The download path needs three things: no cached promo, the download flag set by
        // newDownloadInstance, and a non-empty id. bannerContainer stays visible until showPromo
        // hides it. In every other case showPromo runs at once, and a null promo dismisses the
        // dialog.
        if (ldp == null && shouldDownloadPromo() && !messageId.isNullOrEmpty()) {
            binding?.bannerContainer?.visibility = View.VISIBLE
            fetchPromoInBackground(messageId)
        } else {
            showPromo(ldp)
        }
    }

    private fun fetchPromoInBackground(promoId: String) {
        // loadPromoById blocks on fetchData, so it is kept off the main thread.
        ExecutorHolder.backgroundExecutor.execute { loadPromoById(promoId) }
    }

    private fun loadPromoById(promoId: String) {
        // Runs on the background executor and stops early if the fragment was detached before
        // the task started.
        val context = context ?: return
        val trumpet = Trumpet.getOrCreateInstance(context)
        // Refreshes the data before the second lookup. If the id is still unknown afterwards,
        // showPromo receives null and dismisses.
        trumpet.fetchData()
        val ldp = PromosDataProvider.findPromoById(promoId)
        // View updates must happen on the main thread, so the result is posted back there;
        // showPromo touches the binding and requireContext, so it is skipped once the fragment is
        // detached or its view is gone.
        ExecutorHolder.mainExecutor.execute {
            if (isAdded && binding != null) showPromo(ldp)
        }
    }

    private fun showPromo(ldp: Promo?) {
        // Stamped before the null check, so the time is set even when the dialog dismisses right
        // away.
        shownAtMillis = System.currentTimeMillis()
        if (ldp == null) {
            // The state-loss variant avoids the exception that a plain dismiss throws once the
            // fragment state has been saved, which can happen when a background result arrives
            // late.
            dismissAllowingStateLoss()
            return
        }
        // Hides the container that was made visible while the download path ran.
        binding?.bannerContainer?.visibility = View.GONE
        setupButtons()
        bindPromo(ldp)
        val trumpet = Trumpet.getOrCreateInstance(requireContext())
        // Emitted only after the promo has been bound, and never for a null promo.
        trumpet.emitEvent { onExpandedOpened() }
    }

    private fun checkFooterAd() {
        val promo = promo ?: return
        promo.expanded?.footerAdUrl
    }

    private fun setupButtons() {
        binding?.toolbar?.apply {
            // The toolbar's navigation icon becomes the close control. Clicking it dismisses the
            // dialog through onCloseClicked.
            navigationIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_close)
            setNavigationContentDescription(R.string.close)
            setNavigationOnClickListener { onCloseClicked(it) }
        }
    }

    private fun onCloseClicked(view: View) {
        dismissAllowingStateLoss()
    }

    private fun bindPromo(promo: Promo) {
        // Stored first, so the close and CTA analytics have a promo even if binding stops early
        // below.
        this.promo = promo
        // The expanded background image is preferred, falling back to the promo's own.
        val imageUrl = promo.expanded.backgroundImage ?: promo.backgroundImage
        Glide.with(this)
                .load(imageUrl.url)
                .centerCrop()
                .apply {
                    // The return here is non-local: if imageView is missing, the whole of
                    // bindPromo ends at this point and nothing after it is bound.
                    binding?.imageView?.let { imageView -> into(imageView) }
                        ?: return
                }

        val trumpet = Trumpet.getOrCreateInstance(requireContext())
        // Style from the global config supplies any color the promo's expanded section leaves
        // null.
        val globalStyle = trumpet.globalConfig.expanded

        // Row
        val rowTextColor = promo.expanded.title?.textColor
            ?: globalStyle.title.textColor
        // Each text takes the expanded value first and falls back to the promo's own. Its color
        // takes the expanded text's color first and falls back to the global style.
        val rowTitle = promo.expanded.title ?: promo.title
        binding?.timeView?.text = rowTitle.text
        binding?.timeView?.setTextColor(rowTextColor.colorInt)

        val rowSubtitleTextColor = promo.expanded.subtitle?.textColor
            ?: globalStyle.subtitle.textColor
        val rowSubtitle = promo.expanded.subtitle ?: promo.subtitle
        // When neither the expanded subtitle nor the promo's subtitle exists, summaryView keeps
        // its layout defaults.
        rowSubtitle?.let {
            binding?.summaryView?.text = it.text
            binding?.summaryView?.setTextColor(rowSubtitleTextColor.colorInt)
        }

        // CTA
        if (promo.templateId == Template.TEMPLATE_2 || promo.targetAppAndroid == null) {
            // Template 2, or a promo with no Android target app, drops the app header. The body
            // then gets a 12dp top margin in its place.
            binding?.headerLayout?.visibility = View.GONE
            binding?.bodyView?.apply {
                val params = layoutParams as MarginLayoutParams
                params.topMargin = WindowInsetsHelper.dpToPx(requireContext(), 12f)
                layoutParams = params
            }
        } else {
            // The expanded icon is preferred, falling back to the promo icon. With neither, the
            // avatar is left untouched.
            var bodyIconUrl = promo.expanded.icon
            if (bodyIconUrl == null) {
                bodyIconUrl = promo.icon
            }
            bodyIconUrl?.let {
                val cornerRadius = WindowInsetsHelper.dpToPx(requireContext(), 6f)
                // As with the background image, a missing avatarView returns from bindPromo
                // itself.
                Glide.with(this).load(it.url).centerCrop().transform(RoundedCorners(cornerRadius)).into(binding?.avatarView ?: return)
            }
            binding?.authorView?.text = promo.targetAppAndroid.name
            binding?.sourceView?.text = promo.targetAppAndroid.tagline

            val ctaTextColor = promo.expanded.ctaButton?.textColor
                ?: globalStyle.ctaButton.textColor
            val ctaBgColor = promo.expanded.ctaButton?.backgroundColor
                ?: globalStyle.ctaButton.backgroundColor
            // Colors and the button itself are resolved separately: the colors may come from the
            // global style, while the button comes from the expanded section or the promo.
            val ctaButton = promo.expanded.ctaButton ?: promo.ctaButton
            // Handle CTA button click
            if (ActionHandler.isPrimaryCta(requireContext(), promo)) {
                // For a primary CTA, actionsLayout carries the button. subtitleView is set to
                // INVISIBLE rather than GONE, so it keeps its space in the layout.
                binding?.actionsLayout?.visibility = View.VISIBLE
                binding?.subtitleView?.visibility = View.INVISIBLE
                binding?.titleView?.text = ActionHandler.getCtaText(requireContext(), promo)
                binding?.titleView?.setTextColor(ctaTextColor.colorInt)
                binding?.actionsLayout?.setBackgroundTintList(ColorStateList.valueOf(ctaBgColor.colorInt))
                binding?.actionsLayout?.setOnClickListener { onCtaViewClicked(promo, ctaButton, it) }
            } else {
                // Otherwise subtitleView carries the CTA text, tint and click, and actionsLayout
                // is removed.
                binding?.subtitleView?.visibility = View.VISIBLE
                binding?.actionsLayout?.visibility = View.GONE
                binding?.subtitleView?.text = ActionHandler.getCtaText(requireContext(), promo)
                binding?.subtitleView?.setTextColor(ctaTextColor.colorInt)
                binding?.subtitleView?.setBackgroundTintList(ColorStateList.valueOf(ctaBgColor.colorInt))
                binding?.subtitleView?.setOnClickListener { onAltCtaViewClicked(promo, ctaButton, it) }
            }

            // Handle CTA button visibility
            val hideCta = promo.expanded.ctaButton?.hide
            // Both CTA views are hidden only when a user-group flag matches and the app's package
            // is listed. For example, freeUser true, a non-subscriber and apps containing the
            // package hide both views; the same with apps null leaves them shown.
            if (hideCta != null) {
                // Hide on free user?
                val isSubscriber = trumpet.app.isSubscriber
                val hideOnFreeUser = hideCta.freeUser && !isSubscriber
                val hideOnSubscriber = hideCta.subscriber && isSubscriber
                // Hide on apps?
                val hideOnApps = hideCta.apps?.contains(trumpet.app.packageName) ?: false
                if (hideOnFreeUser || hideOnSubscriber) {
                    // For all hideOnXXX, check if we need to hide on some apps
                    if (hideOnApps) {
                        binding?.subtitleView?.visibility = View.GONE
                        binding?.actionsLayout?.visibility = View.GONE
                    }
                }
            }
        }

        // HTML
        val bgColor = promo.expanded.message.textColor
            ?: globalStyle.message.textColor
        // The body text comes from the expanded message. Its color comes from that message or from
        // the global style.
        val ptml = promo.expanded.message
        val finalUrl = PromoUrls.getPromoUrl(promo)
        // A non-empty promo URL shows the page in the web view and hides the text body. Otherwise
        // the message is parsed as HTML into bodyView.
        if (!finalUrl.isNullOrEmpty()) {
            binding?.contentWebView?.let { webView ->
                webView.configureWebView(ScriptInjectingWebViewClient(), LinkOpeningChromeClient())
                webView.loadUrl(finalUrl)
                webView.visibility = View.VISIBLE
            }
            binding?.bodyView?.visibility = View.GONE
        } else {
            binding?.bodyView?.text = this.toSpanned(ptml.text)
            binding?.bodyView?.setTextColor(bgColor.colorInt)
            binding?.bodyView?.visibility = View.VISIBLE
            binding?.contentWebView?.visibility = View.GONE
        }

        // Impressions
        val analytics = Trumpet.getOrCreateInstance(requireContext()).analyticsWrapper
        // A null layout type is logged as a deeplink impression. Layout types other than carousel
        // and newsfeed get only the combined log below.
        when (layoutType) {
            null -> analytics.logExpandedImpressionDeeplink(promo)
            LayoutType.CAROUSEL -> analytics.logExpandedImpressionCarousel(promo)
            LayoutType.NEWSFEED -> analytics.logExpandedImpressionNewsfeed(promo)
            else -> {}
        }

        analytics.logExpandedImpressionAll(promo, layoutType, placement)

        // Footer ad
        bindFooterAd(promo)
    }

    /**
     * These getters read the same keys that the companion constants name. A missing argument
     * yields a null layout type and message id, and an empty placement.
     */
    private val layoutType: LayoutType?
        get() = LayoutType.fromKey(arguments?.getString("layoutType"))

    private val messageId: String?
        get() = arguments?.getString("messageId", null)

    private val placement: String
        get() = arguments?.getString("placement", "") ?: ""

    private fun onCtaViewClicked(promo: Promo, cta: CTAButton?, view: View) {
        onCtaClicked(promo, cta)
    }

    private fun onAltCtaViewClicked(promo: Promo, cta: CTAButton?, view: View) {
        onCtaClicked(promo, cta)
    }

    private fun launchAndroidAction(action: CTAAction) {
        ActionHandler.performAction(requireContext(), action)
    }

    /**
     * Nothing happens unless both the button and its androidAction are non-null. The action is
     * launched before logging, and both analytics calls are skipped if the context is already
     * gone.
     */
    private fun onCtaClicked(promo: Promo, button: CTAButton?) {
        button?.let {
            it.androidAction?.let {
                launchAndroidAction(it)
                context?.let { context ->
                    val analytics = Trumpet.getOrCreateInstance(context).analyticsWrapper
                    analytics.logExpandedCta(promo, elapsedSeconds, scrollPercent)
                    Trumpet.getOrCreateInstance(context).analyticsWrapper.logCta(
                        promo,
                        layoutType,
                        placement,
                        elapsedSeconds
                    )
                }
            }
        }
    }

    private val elapsedSeconds: Int
        get() {
            val diff: Long = System.currentTimeMillis() - shownAtMillis
            // The conversion truncates: shown at 10_000 ms and clicked at 17_900 ms gives 7900 ms,
            // which becomes 7 seconds.
            val seconds = TimeUnit.MILLISECONDS.toSeconds(diff).toInt()
            return seconds
        }

    private val scrollPercent: Int
        get() {
            return binding?.scrollView?.let { scrollView ->
                val height: Int = scrollView.height
                // The first child's bottom is taken as the content height. For example, a height
                // of 1000, a bottom of 3000 and scrollY 500 give 500 / 2000 × 100 = 25 percent.
                val childHeight = scrollView.getChildAt(0).bottom
                // Zero when the content fits the viewport; nothing can be scrolled then, so the
                // percent is reported as 0.
                val scrollable = childHeight - height
                if (scrollable == 0) return 0
                val scrolled = scrollView.scrollY
                val percent = scrolled.toDouble() / scrollable * 100.0
                return percent.roundToInt()
            } ?: 0
        }

    private fun bindFooterAd(ldp: Promo) {
        val trumpet = Trumpet.getOrCreateInstance(requireContext())

        // Hide if device belongs to a subscriber
        if (trumpet.app.isSubscriber) {
            binding?.containerView?.visibility = View.GONE
            binding?.dividerView?.visibility = View.GONE
            binding?.webView?.visibility = View.GONE
            return
        }

        // Load the footer ad once the ads provider calls back
        trumpet.adsProvider.whenReady {
            // The callback may arrive after the fragment has been removed, in which case it does
            // nothing.
            if (!isAdded) return@whenReady

            val url = ldp.expanded.footerAdUrl
            if (!url.isNullOrEmpty()) {
                showFooterWebView(ldp.expanded.footerAdUrl)
            }
        }
    }

    private fun showFooterWebView(url: String) {
        val webView = binding?.webView
        webView?.let {
            // The footer web view is configured the same way as the content web view. The divider
            // is shown only together with the footer.
            it.configureWebView(ScriptInjectingWebViewClient(), LinkOpeningChromeClient())
            it.loadUrl(url)
            it.visibility = View.VISIBLE
            binding?.dividerView?.visibility = View.VISIBLE
        }
    }

    private fun shouldDownloadPromo(): Boolean {
        // Only newDownloadInstance sets this flag, so fragments from newInstance never fetch.
        return arguments?.getBoolean("canDownloadPromo", false) ?: false
    }

    private fun toSpanned(html: String): Spanned {
        // API 24 and above use the overload that takes a mode flag; older versions fall back to
        // the single-argument form.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        } else {

            @Suppress("DEPRECATION")
            Html.fromHtml(html)
        }
    }

    companion object {
        private const val ARG_MESSAGE_ID = "messageId"
        private const val ARG_LAYOUT_TYPE = "layoutType"
        private const val ARG_PLACEMENT = "placement"
        private const val ARG_CAN_DOWNLOAD_PROMO = "canDownloadPromo"

        /**
         * Only the promo's id goes into the arguments, not the promo itself. onViewCreated
         * therefore looks it up again, and if it is missing the dialog dismisses, since no
         * download flag is set.
         */
        fun newInstance(
                promo: Promo,
                layoutType: LayoutType?,
                placement: String
        ): ExpandedDialogFragment {
            return ExpandedDialogFragment().apply {
                arguments = bundleOf(
                ARG_MESSAGE_ID to promo.id,
                ARG_LAYOUT_TYPE to layoutType?.toKey(),
                ARG_PLACEMENT to placement,
        )
            }
        }

        /**
         * Only the id and the download flag are stored. layoutType therefore resolves from a null
         * key, and placement reads as empty.
         */
        fun newDownloadInstance(
                messageId: String?
        ): ExpandedDialogFragment {
            return ExpandedDialogFragment().apply {
                arguments = bundleOf(
                        ARG_MESSAGE_ID to messageId,
                        ARG_CAN_DOWNLOAD_PROMO to true,
                )
            }
        }

        fun show(
                activity: FragmentActivity,
                promo: Promo,
                layoutType: LayoutType?,
                placement: String
        ) {
            // A finishing activity gets no dialog. commit schedules the transaction rather than
            // running it at once, and the tag names the fragment in the manager.
            if (activity.isFinishing) return
            val fragment = newInstance(promo, layoutType, placement)
            activity.supportFragmentManager.beginTransaction()
            .add(fragment, "TrumpetExpandedScreen")
            .commit()
        }
    }
}
