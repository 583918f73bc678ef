package app.subscriptions

/**
 * Only DISCOUNT makes UpgradePlan.isDiscount true; any added value counts as standard.
 */
enum class ProductCategory {
    STANDARD,
    DISCOUNT,
}
