package subscription

import billing.ProductPricing
import com.android.billingclient.api.ProductDetails

/**
 * Tells the billing period of a product from its regular (highest-priced) pricing phase.
 */
object PeriodResolver {

    /** Null when the product is no weekly, monthly or yearly subscription. */
    @JvmStatic
    fun resolve(details: ProductDetails): ProductPeriod? = when {
        // Yearly is checked first, so a product that matches several periods resolves to the
        // longest one.
        ProductPricing.isYearlyPeriod(details) -> ProductPeriod.ANNUAL
        ProductPricing.isMonthlyPeriod(details) -> ProductPeriod.MONTHLY
        ProductPricing.isWeeklyPeriod(details) -> ProductPeriod.WEEKLY
        else -> null
    }
}
