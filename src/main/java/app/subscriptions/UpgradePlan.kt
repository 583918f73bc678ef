package app.subscriptions

/**
 * Represents an upgrade plan. This data class is immutable,
 * and equality is determined by property values.
 *
 * @property isDiscount whether the upgrade is a discounted version.
 */
data class Plan(
    val id: String,
    val type: PlanType
) {
    /**
     * Recomputed from type on each read; not a constructor property, so outside equals.
     */
    val isDiscount: Boolean
        get() = type == PlanType.DISCOUNT
}
