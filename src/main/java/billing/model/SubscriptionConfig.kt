package billing.model

import ag.BillingPeriod
import ag.CloseButtonPlacement
import ag.DiscountBadgeType

/**
 * The subscription tray's configuration, read from the remote upgrade JSON by
 * [billing.SubscriptionConfigParser]; the JSON keys are the property names.
 */
data class SubscriptionConfig(
    val primaryProductId: String? = null,
    val secondaryProductId: String? = null,
    val showSecondaryOption: Boolean = false,
    val showTextBelowCta: Boolean = false,
    val showCrossedOutPrice: Boolean = false,
    val billingPeriod: BillingPeriod? = null,
    val discountBadgeType: DiscountBadgeType? = null,
    val closeButtonDelaySeconds: Int? = null,
    val closeButtonPlacement: CloseButtonPlacement? = null,
)
