package app.subscriptions

object EventFactory {
    /**
     * Method for creating an Event for Upgrade Available type events.
     */
    @JvmStatic
    fun createSawUpgradeEvent(plan: Plan): ProductEvent {
        // Any category other than DISCOUNT is reported as the standard upgrade.
        val eventCategory = if (plan.isDiscount) {
            EventType.SAW_UPGRADE_DISCOUNT
        } else {
            EventType.SAW_UPGRADE_STANDARD
        }
        // The product id is appended, e.g. product "pro" gives "sawUpgrade_pro".
        return ProductEvent("sawUpgrade_${plan.id}", eventCategory)
    }

    /**
     * Method for creating an Event for User Action type events.
     * @param action The user action.
     */
    @JvmStatic
    fun createUserActionEvent(action: String): ProductEvent {
        // The action string becomes the event name unchanged.
        return ProductEvent(action, EventType.USER_ACTION)
    }

    /**
     * Method for creating an Event for System type events. The app is active.
     */
    @JvmStatic
    fun createAppActiveEvent(): ProductEvent {
        return ProductEvent("appActive", EventType.SYSTEM)
    }

    /**
     * Method for creating an Event for System type events. The app is inactive.
     */
    @JvmStatic
    fun createAppInactiveEvent(): ProductEvent {
        return ProductEvent("appInactive", EventType.SYSTEM)
    }

    /**
     * System event of a completed purchase.
     */
    @JvmStatic
    val purchaseEvent: ProductEvent
        get() = ProductEvent("purchase", EventType.SYSTEM)

    /**
     * System event of a cancelled subscription.
     */
    @JvmStatic
    val cancelEvent: ProductEvent
        get() = ProductEvent("cancel", EventType.SYSTEM)
}
