package subscription

/**
 * The billing period of a subscription product.
 */
enum class ProductPeriod {
    /**
     * Declaration order sets the ordinals and compareTo, so reordering changes them.
     */
    ANNUAL,
    MONTHLY,
    WEEKLY,
}
