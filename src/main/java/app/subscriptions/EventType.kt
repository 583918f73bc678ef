package app.subscriptions

/**
 * Categories of events.
 */
enum class EventType {
    SYSTEM,
    USER_ACTION,
    /**
     * The two upgrade types are chosen by Plan.isDiscount in EventFactory.
     */
    SAW_UPGRADE_STANDARD,
    SAW_UPGRADE_DISCOUNT,
}
