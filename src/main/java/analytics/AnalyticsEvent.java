package analytics;

/**
 * Events the app logs; each becomes the event "category_action" (AnalyticsLogger lower-cases it).
 */
public enum AnalyticsEvent {
    /**
     * The category and action strings become the logged event name, so editing one changes the
     * name that gets logged.
     */
    PLAY_CLICKED("Player", "Play"),
    PAUSE_CLICKED("Player", "Pause"),
    TIMER_CLICKED("Player", "Timer"),
    TIMER_SELECTED("Timer", "Selected"),
    CUSTOM_TIMER_SELECTED("Timer", "Custom Selected"),
    TIMER_FINISHED("Timer", "Finished"),
    SOUND_SELECTED("Sound", "Selected"),
    SOUND_DESELECTED("Sound", "Deselected"),
    SOUND_DESELECTED_FROM_VOLUME_DIALOG("Sound", "Deselected From Volume Dialog"),
    SOUND_USED_IN_FAVORITE("Sound", "Used In Favorite"),
    COLORIZE_ERROR("Sound", "Colorize Error"),
    FAVORITE_CREATED("Favorite", "Created"),
    FAVORITE_SELECTED("Favorite", "Selected"),
    FAVORITE_DELETED("Favorite", "Deleted"),
    IAP_PREMIUM_PURCHASED("IAP", "Premium Purchased"),
    IAP_PREMIUM_RESTORED("IAP", "Premium Restored"),
    REMOVE_ADS_CLICKED("IAP", "Remove Ads Clicked"),
    REMOVE_ADS_RESTORED_FROM_WELCOME("IAP", "Remove Ads Restored From Welcome"),
    NOTIFICATION_CLICKED("Notification", "Clicked"),
    NOTIFICATION_CLEARED("Notification", "Cleared"),
    PRIVACY_CENTER_CLICKED("Settings", "Privacy Center"),
    PRIVACY_POLICY_CLICKED("Settings", "Privacy Policy"),
    TERMS_OF_USE_CLICKED("Settings", "Terms Of Use");

    /**
     * These fields are read directly by the logEvent overloads as the category and action.
     */
    public final String category;
    public final String action;

    AnalyticsEvent(String category, String action) {
        this.category = category;
        this.action = action;
    }
}
