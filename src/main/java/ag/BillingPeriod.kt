package ag

/**
 * The period that the subscription tray shows each option's price in.
 */
enum class BillingPeriod {
    /**
     * values() returns the entries in this order. name() returns these exact spellings.
     */
    WEEKLY,
    MONTHLY,
    ANNUAL,
}
