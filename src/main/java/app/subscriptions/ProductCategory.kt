package app.subscriptions

/**
 * Only DISCOUNT makes Plan.isDiscount true; any added value counts as standard.
 */
enum class PlanType {
    STANDARD,
    DISCOUNT,
}
