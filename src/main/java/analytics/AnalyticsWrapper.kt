package analytics

import android.os.Bundle

/**
 * Names the e-mail collection events and hands them to the host's [AnalyticsProvider]. "Open" is a
 * skip or close; the in-app dialog reports as in-app.
 */
class AnalyticsWrapper(private val analyticsProvider: AnalyticsProvider) {

    fun trackOnboardingShown() = track("email_onboarding_shown")

    fun trackInAppShown() = track("email_in_app_shown")

    fun trackPreDiscountShown() = track("email_pre_discount_shown")

    fun trackOnboardingOpen() = track("email_onboarding_open")

    fun trackInAppOpen() = track("email_in_app_open")

    fun trackPreDiscountOpen() = track("email_pre_discount_open")

    fun trackInvalidEmail() = track("email_invalid")

    /**
     * The user's choice is sent as the boolean "opt_in". Onboarding and in-app submits carry only
     * this one parameter.
     */
    fun trackOnboardingSubmit(optIn: Boolean) = track("email_onboarding_submit", Bundle().apply { putBoolean("opt_in", optIn) })

    fun trackInAppSubmit(optIn: Boolean) = track("email_in_app_submit", Bundle().apply { putBoolean("opt_in", optIn) })

    /**
     * Only the pre-discount submit also reports whether the discount was enabled.
     */
    fun trackPreDiscountSubmit(discountEnabled: Boolean, optIn: Boolean) = track(
        "email_pre_discount_submit",
        Bundle().apply {
            putBoolean("discount_enabled", discountEnabled)
            putBoolean("opt_in", optIn)
        }
    )

    fun trackInAppDismiss() = track("email_in_app_dismiss")

    fun trackPreDiscountDismiss() = track("email_pre_discount_dismiss")

    /**
     * Null params reach the provider as null, not as an empty Bundle.
     */
    private fun track(eventName: String, params: Bundle? = null) = analyticsProvider.trackEvent(eventName, params)
}
