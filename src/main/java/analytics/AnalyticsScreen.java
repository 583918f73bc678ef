package analytics;

/**
 * Screens whose views are logged.
 */
public enum AnalyticsScreen {
    /**
     * screenName is what logScreenView receives, so changing it changes the logged screen name.
     */
    HOME_SCREEN("home"),
    FAVORITES_SCREEN("favorites"),
    PREMIUM_SCREEN("premium"),
    WELCOME_SCREEN("welcome");

    public final String screenName;

    AnalyticsScreen(String screenName) {
        this.screenName = screenName;
    }
}
