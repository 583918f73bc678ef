package ag

/**
 * What the badge on the tray's first option says.
 */
enum class DiscountBadgeType {
    /**
     * valueOf and name() use these exact spellings, so renaming an entry changes both.
     */
    MOST_POPULAR,
    DISCOUNT_PERCENTAGE,
}
