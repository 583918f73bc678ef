/*
 * Shows an email-collection form inside a FrameLayout whose layout, colours and analytics events
 * depend on the CollectionUiType and CollectionConfig passed to setup. setup stores both values
 * and then runs setupView, which sets up the privacy text, applies the per-type layout, applies
 * theme colours, prefills the email and binds listeners, in that order. Each text change goes
 * through onEmailChanged, which caches validity in emailValid and restyles the two submit buttons.
 * Submitting validates again, saves consent, tracks the event, posts a result and closes. While
 * the view is attached, keyboard visibility resizes images and spacers.
 */
package io.torverel.email.collection.ui

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.CharacterStyle
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.widget.TextViewCompat

import app.email.binding.EmailFormBinding
import app.notification.KeyboardHelper
import app.notification.PatternValidator

import collection.CollectionConfig
import collection.CollectionUiType

import consent.ConsentStore
import app.appopen.SpanFormatter
import app.core.findActivity

import io.torverel.email.collection.R

import tracking.TrackingManager

class MM_EmailCollectionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Passing this as the parent attaches the inflated form views as children of this FrameLayout
     * during construction.
     */
    private val binding = EmailFormBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Read only on first use; PRE_DISCOUNT layout and updateKeyboardLayout use it to hide or
     * collapse images.
     */
    private val isTablet by lazy {
        context.resources.getBoolean(R.bool.a)
    }

    /**
     * One instance serves observe, stopObserving, showKeyboard and release, so registration and
     * removal act on the same helper.
     */
    private val keyboardHelper by lazy { KeyboardHelper() }

    private val analyticsWrapper by lazy {
        TrackingManager.sharedInstance.analyticsWrapper
    }

    /**
     * Both stay null until setup; each method that reads them skips tracking or styling when they
     * are null.
     */
    private var uiType: CollectionUiType? = null
    private var config: CollectionConfig? = null

    /**
     * These six start from resource colours; bindConfig overwrites them with theme values when
     * themeStyle is non-null, so later restyling uses theme colours.
     */
    private var defaultBgColor: Int = getColorRes(R.color.b)
    private var activeBgColor: Int = getColorRes(R.color.a)
    private var errorBgColor: Int = getColorRes(R.color.d)
    private var errorTextColor: Int = getColorRes(R.color.e)
    private var normalTextColor: Int = getColorRes(R.color.c)
    private var hintTextColor: Int = getColorRes(R.color.e)

    /**
     * Null means not evaluated yet, so the first onEmailChanged call always restyles, even when
     * the first result is false (null differs from false).
     */
    private var emailValid: Boolean? = null
    /**
     * Set when bindConfig asks for focus before attachment; onAttachedToWindow consumes it once.
     */
    private var pendingReveal = false

    /**
     * IN_APP and IN_APP_DIALOG share one shown event; before setup uiType is null and nothing is
     * tracked.
     */
    fun trackShown() {
        when (uiType) {
            CollectionUiType.ONBOARDING -> analyticsWrapper.trackOnboardingShown()
            CollectionUiType.IN_APP, CollectionUiType.IN_APP_DIALOG -> analyticsWrapper.trackInAppShown()
            CollectionUiType.PRE_DISCOUNT -> analyticsWrapper.trackPreDiscountShown()
            null -> Unit
        }
    }

    /**
     * uiType and config are assigned before setupView because every setup step reads them.
     */
    fun setup(
        uiType: CollectionUiType, config: CollectionConfig, animate: Boolean
    ) {
        this.uiType = uiType
        this.config = config
        setupView(animate)
    }

    /**
     * Keyboard observation lasts from attach to detach, so updateKeyboardLayout gets callbacks
     * only in that window; a focus request deferred by bindConfig runs here.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val activity = context.findActivity()
        if (activity != null) keyboardHelper.observe(activity, ::updateKeyboardLayout)
        if (pendingReveal) {
            pendingReveal = false
            focusEmailDelayed()
        }
    }

    /**
     * Mirrors the observe call in onAttachedToWindow, using the activity found from the same
     * context.
     */
    override fun onDetachedFromWindow() {
        context.findActivity()?.let { keyboardHelper.stopObserving(it) }
        super.onDetachedFromWindow()
    }

    /**
     * For callers that hold a Window: shows the IME through the insets controller rather than
     * through keyboardHelper.
     */
    fun requestEmailFocus(window: Window) {
        binding.emailEditText.requestFocus()
        WindowCompat.getInsetsController(window, binding.emailEditText)
            .show(WindowInsetsCompat.Type.ime())
    }

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
     * context; when no app handles the URI, startActivity throws ActivityNotFoundException, which
     * is caught.
     */
    private fun openUrl(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No app can open the link; ignore.
        }
    }

    /**
     * Does nothing when config, contentConfig or the URL is null.
     */
    private fun openPrivacyPolicy() {
        config?.contentConfig?.privacyUrl?.let(::openUrl)
    }

    private fun openTerms() {
        config?.contentConfig?.termsUrl?.let(::openUrl)
    }

    private fun applyTypeface(view: TextView?, typeface: Typeface?) {
        if (view != null && typeface != null) view.typeface = typeface
    }

    private fun applyButtonBackground(view: AppCompatTextView, active: Boolean) {
        val theme = config?.themeStyle
        val res = if (active) theme?.activeBackgroundRes else theme?.inactiveBackgroundRes
        if (res != null) {
            view.backgroundTintList = null
            view.setBackgroundResource(res)
        } else {
            setTintColor(view, if (active) errorBgColor else normalTextColor)
        }
    }

    /**
     * Each link label is wrapped in a pair of marker tokens and inserted into the format string;
     * applySpans receives the tokens and one span array per token, matched by position, so privacy
     * comes first and terms second.
     */
    private fun setupPrivacyText() {
        val text = context.resources.getString(
            R.string.c,
            "[token-privacy-link]${context.resources.getString(R.string.d)}[token-privacy-link]",
            "[token-terms-link]${context.resources.getString(R.string.g)}[token-terms-link]"
        )
        val privacyPolicy = object : ClickableSpan() {
            override fun onClick(view: View) {
                // Drops input events already queued for the view, so tapping a link does not also
                // go on as a click on the checkbox.
                view.cancelPendingInputEvents()
                openPrivacyPolicy()
            }
        }
        val terms = object : ClickableSpan() {
            override fun onClick(view: View) {
                view.cancelPendingInputEvents()
                openTerms()
            }
        }
        // ClickableSpans receive taps only when the TextView uses LinkMovementMethod.
        binding.optInCheckbox.movementMethod = LinkMovementMethod.getInstance()
        binding.optInCheckbox.setText(
            SpanFormatter.applySpans(
                text,
                arrayOf("[token-privacy-link]", "[token-terms-link]"),
                arrayOf(arrayOf<CharacterStyle>(privacyPolicy), arrayOf<CharacterStyle>(terms))
            ), TextView.BufferType.SPANNABLE
        )
    }

    /**
     * Runs 200 ms later on the main looper and checks attachment again, because the view may
     * detach before the runnable fires.
     */
    private fun focusEmailDelayed() = Handler(Looper.getMainLooper()).postDelayed({
        if (isAttachedToWindow) {
            binding.emailEditText.let {
                it.requestFocus()
                keyboardHelper.showKeyboard(it)
            }
        }
    }, 200)

    /**
     * Both the skip and close buttons end here: the open event is tracked by type, then the view
     * closes without saving consent.
     */
    private fun handleOpenAction() {
        when (uiType) {
            CollectionUiType.ONBOARDING -> analyticsWrapper.trackOnboardingOpen()
            CollectionUiType.IN_APP, CollectionUiType.IN_APP_DIALOG -> analyticsWrapper.trackInAppOpen()
            CollectionUiType.PRE_DISCOUNT -> analyticsWrapper.trackPreDiscountOpen()
            null -> Unit
        }
        closeView()
    }

    /**
     * Validates the current text again instead of trusting emailValid; on failure the form stays
     * open with the error shown, and only ONBOARDING tracks the invalid email.
     */
    private fun submitEmail() {
        val email = binding.emailEditText.text?.toString()
        val checked = binding.optInCheckbox.isChecked
        if (!PatternValidator.matchesPattern(email)) {
            setErrorState(true)
            if (uiType == CollectionUiType.ONBOARDING) analyticsWrapper.trackInvalidEmail()
            return
        }
        // Consent is stored before tracking and before the result is posted, so it is saved even
        // if later steps do nothing.
        ConsentStore.saveEmailConsent(context.applicationContext, true)
        when (uiType) {
            CollectionUiType.ONBOARDING -> analyticsWrapper.trackOnboardingSubmit(checked)
            CollectionUiType.IN_APP, CollectionUiType.IN_APP_DIALOG ->
                analyticsWrapper.trackInAppSubmit(checked)

            // PRE_DISCOUNT also reports whether contentConfig.isEnabled is true; a missing config
            // reports false.
            CollectionUiType.PRE_DISCOUNT -> analyticsWrapper.trackPreDiscountSubmit(
                config?.contentConfig?.isEnabled == true, checked
            )

            null -> Unit
        }
        // Computed before the lambda so the posted event carries the type that applied at submit
        // time.
        val preDiscount = uiType == CollectionUiType.PRE_DISCOUNT
        TrackingManager.sharedInstance.postEvent {
            onResult(email.toString(), checked, preDiscount)
        }
        // The toast appears only when themeStyle.showToast is true; a null config or theme means
        // no toast.
        if (config?.themeStyle?.showToast == true) {
            Toast.makeText(
                context, R.string.b, Toast.LENGTH_SHORT
            ).show()
        }
        closeView()
    }

    /**
     * An error tints the field with activeBgColor and shows errorText; clearing it restores
     * defaultBgColor. Only onEmailChanged clears it, and only when the text becomes valid.
     */
    private fun setErrorState(error: Boolean) {
        setTintColor(binding.emailEditText, if (error) activeBgColor else defaultBgColor)
        binding.errorText.isVisible = error
    }

    private fun updateSubmitButtons(active: Boolean) {
        applyButtonBackground(binding.submitButton, active)
        applyButtonBackground(binding.submitButton2, active)
    }

    /**
     * Fills the field only when the configured value is non-blank and the field is still empty.
     * setupView binds the TextWatcher after this runs, so onEmailChanged is called directly to set
     * validity and button styles.
     */
    private fun prefillEmail() {
        val prefill = config?.contentConfig?.prefillEmail
        if (prefill.isNullOrBlank()) return
        val field = binding.emailEditText
        if (!field.text.isNullOrBlank()) return
        field.setText(prefill)
        field.setSelection(field.text.length)
        onEmailChanged(field.text)
    }

    /**
     * Without a themeStyle this returns at once and the resource colours stay. The colour fields
     * are assigned first because applySubmitStyle below reads them.
     */
    private fun bindConfig(animate: Boolean) {
        val theme = config?.themeStyle ?: return
        defaultBgColor = theme.primaryColor
        activeBgColor = theme.activeColor
        errorBgColor = theme.errorBgColor
        errorTextColor = theme.errorTextColor
        normalTextColor = theme.normalTextColor
        hintTextColor = theme.hintTextColor
        binding.container.setBackgroundColor(theme.backgroundColor)
        // A configured imageRes clears the tint and shows that image; otherwise the existing image
        // is tinted with imageTint.
        if (theme.imageRes != null) {
            binding.headerImage.imageTintList = null
            binding.headerImage.setImageResource(theme.imageRes!!)
        } else setImageTint(binding.headerImage, theme.imageTint)
        binding.skipButton.apply {
            applyTypeface(this, theme.typeface)
            setTextColor(theme.primaryColor)
            // Only START or END move the skip button, combined with TOP; the cast assumes
            // FrameLayout layout params.
            if (theme.gravity == Gravity.START || theme.gravity == Gravity.END) {
                val lp = layoutParams as LayoutParams
                lp.gravity = Gravity.TOP or theme.gravity
            }
        }
        // Depends on headerImage visibility, which setupPrimaryLayout sets before bindConfig runs,
        // so the setupView order matters.
        setImageTint(binding.closeButton, if (binding.headerImage.isVisible) Color.WHITE else theme.secondaryColor)
        binding.mainImage.setImageResource(theme.mainImageRes)
        applyTypeface(binding.title, theme.titleTypeface)
        binding.title.setTextColor(theme.secondaryColor)
        binding.dialogSubtitle.setTextColor(theme.secondaryColor)
        setTintColor(binding.featureIcon1, theme.accentColor)
        applyTypeface(binding.featureText1, theme.typeface)
        binding.featureText1.setTextColor(theme.secondaryColor)
        setTintColor(binding.featureIcon2, theme.accentColor)
        applyTypeface(binding.featureText2, theme.typeface)
        binding.featureText2.setTextColor(theme.secondaryColor)
        applyTypeface(binding.emailEditText, theme.typeface)
        setTintColor(binding.emailEditText, defaultBgColor)
        binding.emailEditText.setTextColor(theme.secondaryColor)
        binding.emailEditText.setHintTextColor(theme.primaryColor)
        // At this point emailValid is still null unless prefillEmail has run, so the buttons get
        // the inactive style.
        applySubmitStyle(binding.submitButton, theme)
        applySubmitStyle(binding.submitButton2, theme)
        applyTypeface(binding.errorText, theme.typeface)
        binding.errorText.setTextColor(theme.activeColor)
        applyTypeface(binding.optInCheckbox, theme.typeface)
        binding.optInCheckbox.setTextColor(theme.primaryColor)
        binding.optInCheckbox.setLinkTextColor(theme.primaryColor)
        binding.optInCheckbox.buttonTintList = ColorStateList.valueOf(theme.checkboxTint)
        applyTypeface(binding.dismissButton, theme.typeface)
        binding.dismissButton.setTextColor(theme.primaryColor)
        // One-shot reveal: the flag on the theme is cleared, so a later setup with the same config
        // does not focus again; if the view is detached, the focus waits for onAttachedToWindow.
        if (theme.pendingReveal && animate) {
            theme.pendingReveal = false
            if (isAttachedToWindow) focusEmailDelayed()
            else pendingReveal = true
        }
    }

    /**
     * Text colour and background follow emailValid, with null treated as invalid;
     * updateSubmitButtons restyles both submit buttons on every call.
     */
    private fun applySubmitStyle(view: AppCompatTextView, theme: CollectionConfig.ThemeStyle) {
        applyTypeface(view, theme.typeface)
        val active = emailValid ?: false
        view.setTextColor(if (active) errorTextColor else hintTextColor)
        updateSubmitButtons(active)
    }

    /**
     * The dismiss button shows only for inline layouts and gets an underline through the paint
     * flags. ONBOARDING and IN_APP fall into the empty branch and keep the inflated layout.
     */
    private fun setupPrimaryLayout() {
        binding.dismissButton.apply {
            isVisible = isInlineLayout()
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
        when (uiType) {
            CollectionUiType.PRE_DISCOUNT -> {
                binding.container.apply {
                    // Turns the container into a bottom-anchored panel that wraps its content.
                    layoutParams = (layoutParams as LayoutParams).apply {
                        height = LayoutParams.WRAP_CONTENT
                        gravity = Gravity.BOTTOM
                    }
                    clipToOutline = true
                    outlineProvider = object : ViewOutlineProvider() {
                        override fun getOutline(v: View?, o: Outline?) {
                            if (v != null && o != null) {
                                val r = context.resources.getDimensionPixelSize(R.dimen.a)
                                // The outline reaches r pixels below the view, so the bottom
                                // rounded corners fall outside it. For example, with r = 16 on a
                                // 400-pixel view the rect ends at 416, and only the top corners
                                // look rounded.
                                o.setRoundRect(0, 0, v.width, v.height + r, r.toFloat())
                            }
                        }
                    }
                    setPaddingRelative(
                        paddingStart, paddingTop, paddingEnd, context.resources.getDimensionPixelSize(
                            R.dimen.i
                        )
                    )
                }
                // On tablets both images and the spacer between image and title are hidden, and
                // the title gets a top margin instead; on phones the header image is shown.
                if (isTablet) {
                    binding.headerImage.isVisible = false
                    binding.mainImage.isVisible = false
                    binding.spacerMainImageTitle.isVisible = false
                    binding.title.updateLayoutParams<MarginLayoutParams> {
                        topMargin = resources.getDimensionPixelSize(R.dimen.o)
                    }
                } else binding.headerImage.isVisible = true
                binding.skipButton.isVisible = false
                binding.closeButton.isVisible = true
                binding.fullScreenSection.isVisible = false
                binding.spacerTitleFeatures.isVisible = false
                binding.mainImage.updateLayoutParams<MarginLayoutParams> {
                    height = context.resources.getDimensionPixelSize(R.dimen.k)
                    topMargin = context.resources.getDimensionPixelSize(R.dimen.l)
                }
                binding.title.setText(R.string.e)
                // One spacing value sets both spacers so they stay equal.
                context.resources.getDimensionPixelSize(R.dimen.n)
                    .let { spacing ->
                        binding.spacerMainImageTitle.updateLayoutParams { height = spacing }
                        binding.spacerFeaturesEmailContainer.updateLayoutParams { height = spacing }
                    }
                binding.optInCheckbox.updateLayoutParams<MarginLayoutParams> {
                    topMargin = context.resources.getDimensionPixelSize(R.dimen.m)
                }
                binding.dismissButton.apply {
                    updateLayoutParams<MarginLayoutParams> {
                        topMargin = context.resources.getDimensionPixelSize(R.dimen.j)
                    }
                    setText(R.string.a)
                }
            }

            CollectionUiType.IN_APP_DIALOG -> {
                // side insets the centred card from the screen edges; hMargin insets the email
                // field and the checkbox's end edge.
                val side = context.resources.getDimensionPixelSize(R.dimen.c)
                val hMargin = context.resources.getDimensionPixelSize(R.dimen.f)
                binding.container.apply {
                    layoutParams = (layoutParams as LayoutParams).apply {
                        height = LayoutParams.WRAP_CONTENT
                        gravity = Gravity.CENTER
                        marginStart = side
                        marginEnd = side
                    }
                    clipToOutline = true
                    outlineProvider = object : ViewOutlineProvider() {
                        override fun getOutline(v: View?, o: Outline?) {
                            if (v != null && o != null) {
                                val r = context.resources.getDimensionPixelSize(R.dimen.b)
                                // Unlike PRE_DISCOUNT, the rect matches the view's size, so all
                                // four corners are rounded.
                                o.setRoundRect(0, 0, v.width, v.height, r.toFloat())
                            }
                        }
                    }
                    setPaddingRelative(
                        paddingStart, paddingTop, paddingEnd, context.resources.getDimensionPixelSize(
                            R.dimen.d
                        )
                    )
                }
                binding.skipButton.isVisible = false
                binding.closeButton.isVisible = true
                binding.mainImage.isVisible = false
                binding.dialogSubtitle.isVisible = true
                // The dialog uses submitButton2 and dialogSection in place of the full-screen
                // controls.
                binding.submitButton.isVisible = false
                binding.submitButton2.isVisible = true
                binding.fullScreenSection.isVisible = false
                binding.dialogSection.isVisible = true
                binding.dismissButton.isVisible = false
                context.resources.getDimensionPixelSize(R.dimen.g)
                    .let { spacing ->
                        binding.spacerMainImageTitle.updateLayoutParams { height = spacing }
                    }
                binding.title.setText(R.string.f)
                context.resources.getDimensionPixelSize(R.dimen.h)
                    .let { spacing ->
                        binding.spacerTitleFeatures.updateLayoutParams { height = spacing }
                        binding.spacerFeaturesEmailContainer.updateLayoutParams { height = spacing }
                    }
                binding.emailEditText.updateLayoutParams<MarginLayoutParams> {
                    marginStart = hMargin
                    marginEnd = hMargin
                }
                context.resources.getDimensionPixelSize(R.dimen.e)
                    .let { padding ->
                        binding.optInCheckbox.updateLayoutParams<MarginLayoutParams> {
                            marginStart = padding
                            marginEnd = hMargin
                        }
                    }
            }

            else -> {}
        }
    }

    /**
     * Every text change goes to onEmailChanged from onTextChanged; both submit buttons call
     * submitEmail.
     */
    private fun bindListeners() {
        binding.skipButton.setOnClickListener { handleOpenAction() }
        binding.closeButton.setOnClickListener { handleOpenAction() }
        binding.emailEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) =
                onEmailChanged(s)

            override fun afterTextChanged(s: Editable?) {}
        })
        binding.submitButton.setOnClickListener { submitEmail() }
        binding.submitButton2.setOnClickListener { submitEmail() }
        binding.dismissButton.setOnClickListener { dismiss() }
    }

    /**
     * The dismissed flag is saved only when uiType is set; ONBOARDING tracks nothing here but
     * still closes.
     */
    private fun dismiss() {
        uiType?.let { ConsentStore.saveDismissed(context, it, true) }
        when (uiType) {
            CollectionUiType.IN_APP, CollectionUiType.IN_APP_DIALOG -> analyticsWrapper.trackInAppDismiss()
            CollectionUiType.PRE_DISCOUNT -> analyticsWrapper.trackPreDiscountDismiss()
            else -> {}
        }
        closeView()
    }

    /**
     * Every exit path (open, submit, dismiss) comes here: the keyboard is released first, then
     * onClosed is posted.
     */
    private fun closeView() {
        keyboardHelper.release(this)
        TrackingManager.sharedInstance.postEvent { onClosed() }
    }

    /**
     * Returning early when validity is unchanged avoids restyling on each keystroke. An error
     * already shown stays visible until the text becomes valid.
     */
    private fun onEmailChanged(s: CharSequence?) {
        val valid = PatternValidator.matchesPattern(s)
        if (emailValid == valid) return
        emailValid = valid
        if (valid) {
            updateSubmitButtons(true)
            setErrorState(false)
        } else {
            updateSubmitButtons(false)
        }
    }

    /**
     * Uniform auto-size for errorText with minimum, maximum and step sizes from dimens; the steps
     * below run in a fixed order.
     */
    private fun setupView(animate: Boolean) {
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            binding.errorText, context.resources.getDimensionPixelSize(R.dimen.u), context.resources.getDimensionPixelSize(R.dimen.t), context.resources.getDimensionPixelSize(R.dimen.v), 0
        )
        setupPrivacyText()
        setupPrimaryLayout()
        bindConfig(animate)
        prefillEmail()
        bindListeners()
    }

    /**
     * True for IN_APP, PRE_DISCOUNT and also a null uiType.
     */
    private fun isInlineLayout(): Boolean {
        return uiType != CollectionUiType.ONBOARDING && uiType != CollectionUiType.IN_APP_DIALOG
    }

    /**
     * Ignores callbacks that arrive after detach; PRE_DISCOUNT and IN_APP_DIALOG keep fixed sizes.
     * For other types on a tablet with the keyboard shown, the main image height drops to 0;
     * otherwise it uses one dimen for keyboard shown and another for hidden. All three spacers
     * follow the same pattern.
     */
    private fun updateKeyboardLayout(visible: Boolean) {
        if (!isAttachedToWindow) return
        when (uiType) {
            CollectionUiType.PRE_DISCOUNT, CollectionUiType.IN_APP_DIALOG -> Unit
            else -> {
                binding.mainImage.layoutParams.let { lp ->
                    lp.height =
                        if (!isTablet || !visible) context.resources.getDimensionPixelSize(if (visible) R.dimen.q else R.dimen.p)
                        else 0
                    binding.mainImage.layoutParams = lp
                }
                context.resources.getDimensionPixelSize(if (visible) R.dimen.s else R.dimen.r)
                    .let { spacing ->
                        binding.spacerMainImageTitle.updateLayoutParams { height = spacing }
                        binding.spacerTitleFeatures.updateLayoutParams { height = spacing }
                        binding.spacerFeaturesEmailContainer.updateLayoutParams { height = spacing }
                    }
            }
        }
        // In inline layouts the dismiss button hides while the keyboard is visible.
        if (isInlineLayout()) binding.dismissButton.isVisible = !visible
    }

    /**
     * Called from field initialisers; context is already set because the superclass constructor
     * has run.
     */
    private fun getColorRes(id: Int) = ContextCompat.getColor(context, id)

    /**
     * Replaces the background tint with a single-colour list; a null view is ignored.
     */
    private fun setTintColor(view: View?, @ColorInt color: Int) {
        view?.backgroundTintList = ColorStateList.valueOf(color)
    }

    private fun setImageTint(imageView: ImageView?, @ColorInt color: Int) {
        imageView?.imageTintList = ColorStateList.valueOf(color)
    }
}
