/*
 * Reads prices, currency codes, free-trial data and billing periods from ProductDetails. A
 * one-time product uses its one-time offer. Any other product type uses the pricing phases of its
 * first subscription offer only. There the highest non-zero phase serves as the regular price, the
 * cheapest non-zero phase below it as the lowest price, and the first zero-price phase as the free
 * trial. Period conversions scale the regular price in micros by fixed factors of 4, 12 and 52.
 * Missing data yields "" or 0 rather than an exception.
 */
package billing

import com.android.billingclient.api.ProductDetails
import java.util.regex.Pattern
import subscription.PeriodResolver
import subscription.ProductPeriod
import billing.NumberFormatUtil.formatPrice
import billing.NumberFormatUtil.microsToAmount

/**
 * Safe price extraction from [ProductDetails] pricing phases.
 */
object ProductPricing {

    /** Formatted price per month from yearly. */
    @JvmStatic
    fun formatMonthlyFromYearly(details: ProductDetails): String =
        formatPrice(microsToAmount(getPriceMicros(details) / 12), getCurrencyCode(details))

    /** Formatted price per week from yearly. */
    @JvmStatic
    fun formatWeeklyFromYearly(details: ProductDetails): String =
        formatPrice(microsToAmount(getPriceMicros(details) / 52), getCurrencyCode(details))

    /**
     * Any productType other than "inapp" is treated as a subscription; "" is returned when the
     * needed offer or phase is missing.
     */
    @JvmStatic
    fun getFormattedPrice(details: ProductDetails): String {
        if ("inapp" == details.productType) {
            val offerDetails = details.oneTimePurchaseOfferDetails ?: return ""
            return offerDetails.formattedPrice ?: ""
        } else {
            val phase = findMaxPricePhase(details) ?: return ""
            return phase.formattedPrice ?: ""
        }
    }

    /**
     * The per-period helpers divide this value as integer micros, e.g. 59_990_000 / 12 =
     * 4_999_166, dropping the remainder.
     */
    @JvmStatic
    fun getPriceMicros(details: ProductDetails): Long {
        if ("inapp" == details.productType) {
            return details.oneTimePurchaseOfferDetails?.priceAmountMicros ?: 0L
        } else {
            // Uses the highest non-zero phase, e.g. phases of 0, 1_990_000 and 9_990_000 micros
            // give 9_990_000.
            return findMaxPricePhase(details)?.priceAmountMicros ?: 0L
        }
    }

    /**
     * Only the first offer, at index 0, is examined. Zero-price phases are skipped, and ties keep
     * the earliest phase because the comparison is strict. Returns null when there are no offers
     * or every phase is free.
     */
    private fun findMaxPricePhase(details: ProductDetails): ProductDetails.PricingPhase? {
        val plans = details.subscriptionOfferDetails
        if (plans.isNullOrEmpty()) return null
        val phases = plans[0]?.pricingPhases?.pricingPhaseList ?: return null
        var maxPrice = Long.MIN_VALUE
        var maxPhase: ProductDetails.PricingPhase? = null
        for (phase in phases) {
            if (phase.priceAmountMicros != 0L && phase.priceAmountMicros > maxPrice) {
                maxPrice = phase.priceAmountMicros
                maxPhase = phase
            }
        }
        return maxPhase
    }

    /**
     * Takes the currency from the same phase that getPriceMicros uses, so formatted amounts and
     * currency codes come from one phase.
     */
    @JvmStatic
    fun getCurrencyCode(details: ProductDetails): String {
        if ("inapp" == details.productType) {
            val offerDetails = details.oneTimePurchaseOfferDetails ?: return ""
            return offerDetails.priceCurrencyCode ?: ""
        } else {
            val phase = findMaxPricePhase(details) ?: return ""
            return phase.priceCurrencyCode ?: ""
        }
    }

    // ─── Lowest price phase ────────────────────────────────────────────

    @JvmStatic
    fun getLowestFormattedPrice(details: ProductDetails): String =
        findLowestPricePhase(details)?.formattedPrice ?: ""

    @JvmStatic
    fun getLowestPriceMicros(details: ProductDetails): Long =
        findLowestPricePhase(details)?.priceAmountMicros ?: 0L

    /**
     * minValue starts at the regular price and the comparison is strict, so a phase is returned
     * only if it is cheaper than the regular price. Example: 0, 1_990_000 and 9_990_000 give
     * 1_990_000. A single 9_990_000 phase gives null, so getLowestFormattedPrice returns "" and
     * getLowestPriceMicros returns 0.
     */
    private fun findLowestPricePhase(details: ProductDetails): ProductDetails.PricingPhase? {
        // The Long.MAX_VALUE fallback applies only when no non-zero phase exists, and then the
        // loop below finds nothing anyway.
        val maxPrice = findMaxPricePhase(details)?.priceAmountMicros ?: Long.MAX_VALUE
        val plans = details.subscriptionOfferDetails
        if (plans.isNullOrEmpty()) return null
        val phases = plans[0]?.pricingPhases?.pricingPhaseList ?: return null
        var minValue = maxPrice
        var minPhase: ProductDetails.PricingPhase? = null
        for (phase in phases) {
            if (phase.priceAmountMicros != 0L && phase.priceAmountMicros < minValue) {
                minValue = phase.priceAmountMicros
                minPhase = phase
            }
        }
        return minPhase
    }

    // ─── Free trial extraction ─────────────────────────────────────────

    /** ISO-8601 period of the free trial phase, or null if none. */
    @JvmStatic
    fun getFreeTrialPeriod(details: ProductDetails): String? =
        findFreeTrialPhase(details)?.billingPeriod

    /** Number of days in the free trial period, or 0 if none. */
    @JvmStatic
    fun getFreeTrialDays(details: ProductDetails): Int =
        parsePeriodDays(getFreeTrialPeriod(details))

    /**
     * Returns the first zero-price phase of the first offer. In-app products have no subscription
     * offers and yield null.
     */
    private fun findFreeTrialPhase(details: ProductDetails): ProductDetails.PricingPhase? {
        val plans = details.subscriptionOfferDetails
        if (plans.isNullOrEmpty()) return null
        for (phase in plans[0]?.pricingPhases?.pricingPhaseList ?: return null) {
            if (phase.priceAmountMicros == 0L) return phase
        }
        return null
    }

    /**
     * Needs both a zero-price phase and a billing period that parses to more than zero days. For
     * example, "P3D" gives 3 days and true, while a free phase whose period does not start with P
     * gives false.
     */
    @JvmStatic
    fun hasFreeTrial(details: ProductDetails): Boolean =
        hasFreeTrialPhase(details) && getFreeTrialDays(details) > 0

    // ─── Multi-period support ──────────────────────────────────────────

    /** Formatted monthly price derived from a weekly plan (×4). */
    @JvmStatic
    fun formatMonthlyFromWeekly(details: ProductDetails): String =
        formatPrice(microsToAmount(getPriceMicros(details) * 4), getCurrencyCode(details))

    /** Formatted yearly price derived from a weekly plan (×52). */
    @JvmStatic
    fun formatYearlyFromWeekly(details: ProductDetails): String =
        formatPrice(microsToAmount(getPriceMicros(details) * 52), getCurrencyCode(details))

    /** Formatted weekly price derived from a monthly plan (÷4). */
    @JvmStatic
    fun formatWeeklyFromMonthly(details: ProductDetails): String =
        formatPrice(microsToAmount(getPriceMicros(details) / 4), getCurrencyCode(details))

    /** Formatted yearly price derived from a monthly plan (×12). */
    @JvmStatic
    fun formatYearlyFromMonthly(details: ProductDetails): String =
        formatPrice(microsToAmount(getPriceMicros(details) * 12), getCurrencyCode(details))

    /**
     * Period-aware price as a Double for any target period.
     * Converts from whatever period the plan actually has to the target.
     */
    @JvmStatic
    fun getPriceForPeriod(details: ProductDetails, subscriptionPeriod: ProductPeriod): Double =
        when (subscriptionPeriod) {
            // PeriodResolver.resolve supplies the plan's own period, and the same factors as the
            // format helpers convert it. For example, a monthly 9_990_000 requested as ANNUAL is
            // 119_880_000 micros. Any other resolved value yields 0.0.
            ProductPeriod.ANNUAL -> when (PeriodResolver.resolve(details)) {
                ProductPeriod.ANNUAL -> microsToAmount(getPriceMicros(details))
                ProductPeriod.MONTHLY -> microsToAmount(getPriceMicros(details) * 12)
                ProductPeriod.WEEKLY -> microsToAmount(getPriceMicros(details) * 52)
                else -> 0.0
            }
            ProductPeriod.MONTHLY -> when (PeriodResolver.resolve(details)) {
                ProductPeriod.ANNUAL -> microsToAmount(getPriceMicros(details) / 12)
                ProductPeriod.MONTHLY -> microsToAmount(getPriceMicros(details))
                ProductPeriod.WEEKLY -> microsToAmount(getPriceMicros(details) * 4)
                else -> 0.0
            }
            // Converting ANNUAL to WEEKLY divides by 52, e.g. 52_000_000 / 52 = 1_000_000. MONTHLY
            // to WEEKLY divides by 4, so a month counts as four weeks here.
            ProductPeriod.WEEKLY -> when (PeriodResolver.resolve(details)) {
                ProductPeriod.ANNUAL -> microsToAmount(getPriceMicros(details) / 52)
                ProductPeriod.MONTHLY -> microsToAmount(getPriceMicros(details) / 4)
                ProductPeriod.WEEKLY -> microsToAmount(getPriceMicros(details))
                else -> 0.0
            }
        }

    // ─── Period type detectors (based on MaxPricePhase) ────────────────

    @JvmStatic
    fun isMonthlyPeriod(details: ProductDetails): Boolean =
        "P1M".equals(findMaxPricePhase(details)?.billingPeriod, ignoreCase = true)

    /**
     * Only the exact strings match, ignoring case. A phase billed as "P12M" or "P4W" counts as
     * none of monthly, weekly or yearly, and a missing phase gives false.
     */
    @JvmStatic
    fun isWeeklyPeriod(details: ProductDetails): Boolean =
        "P1W".equals(findMaxPricePhase(details)?.billingPeriod, ignoreCase = true)

    @JvmStatic
    fun isYearlyPeriod(details: ProductDetails): Boolean =
        "P1Y".equals(findMaxPricePhase(details)?.billingPeriod, ignoreCase = true)

    /**
     * True whenever a zero-price phase exists, whatever its period; hasFreeTrial adds the day
     * check.
     */
    @JvmStatic
    fun hasFreeTrialPhase(details: ProductDetails): Boolean =
        findFreeTrialPhase(details) != null

    // ─── Period parsing ────────────────────────────────────────────────

    /**
     * Parses an ISO-8601 period string (e.g., "P7D", "P1M", "P1W", "P1Y")
     * to total days. Uses approximations for months (30d) and years (365d).
     */
    private fun parsePeriodDays(period: String?): Int {
        // Null, empty or blank input returns 0 before the pattern is compiled.
        if (period.isNullOrBlank()) return 0

        // The pattern is anchored only at the start, so trailing text is ignored. Because ^
        // matches only at input start, the loop below runs at most once. Outer groups 1, 3, 5 and
        // 7 mark each unit's presence, and inner groups 2, 4, 6 and 8 hold its digits.
        val p = Pattern.compile("^P((\\d+)Y)?((\\d+)M)?((\\d+)W)?((\\d+)D)?")
        val m = p.matcher(period)
        var days = 0
        while (m.find()) {
            // Example: "P1Y2W" gives 365 + 14 = 379 days and "P1M" gives 30. A digit run too large
            // for Int makes toInt throw NumberFormatException.
            if (m.group(1) != null) m.group(2)?.let { days += it.toInt() * 365 }
            if (m.group(3) != null) m.group(4)?.let { days += it.toInt() * 30 }
            if (m.group(5) != null) m.group(6)?.let { days += it.toInt() * 7 }
            if (m.group(7) != null) m.group(8)?.let { days += it.toInt() }
        }
        // A string not starting with P, such as "7D", returns 0.
        return days
    }
}
