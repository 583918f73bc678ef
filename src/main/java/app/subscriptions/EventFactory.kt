package app.subscriptions

object EventFactory {
    /**
     * Method for creating an Event for Upgrade Available type events.
     */
    @JvmStatic
    fun createSawUpgradeEvent(plan: UpgradePlan): Event {
        // Any category other than DISCOUNT is reported as the standard upgrade.
        val eventCategory = if (plan.isDiscount) {
            EventType.SAW_UPGRADE_DISCOUNT
        } else {
            EventType.SAW_UPGRADE_STANDARD
        }
        // The product id is appended, e.g. product "pro" gives "sawUpgrade_pro".
        return Event("sawUpgrade_${plan.productId}", eventCategory)
    }

    /**
     * Method for creating an Event for User Action type events.
     * @param action The user action.
     */
    @JvmStatic
    fun createUserActionEvent(action: String): Event {
        // The action string becomes the event name unchanged.
        return Event(action, EventType.USER_ACTION)
    }

    /**
     * Method for creating an Event for System type events. The app is active.
     */
    @JvmStatic
    fun createAppActiveEvent(): Event {
        return Event("appActive", EventType.SYSTEM)
    }

    /**
     * Method for creating an Event for System type events. The app is inactive.
     */
    @JvmStatic
    fun createAppInactiveEvent(): Event {
        return Event("appInactive", EventType.SYSTEM)
    }
}
