package app.appopen

import analytics.AnalyticsEvent
import analytics.AnalyticsScreen
import android.app.Activity
import android.os.Bundle
import com.torverel.ivorysdk.core.Ivory_Java
import dm.AnalyticsTracker
import net.zentetor.zentetor.modules.ModuleRegistry

/**
 * The app's analytics calls, sent through the analytics module of [ModuleRegistry].
 */
object Analytics {

    /**
     * The module is looked up in the registry on every call and is not cached.
     */
    private val tracker: AnalyticsTracker
        get() = ModuleRegistry.getInstance().analytics

    @JvmStatic
    fun logEvent(event: AnalyticsEvent) = tracker.logSimpleEvent(event.category, event.action)

    @JvmStatic
    fun logEvent(event: AnalyticsEvent, label: String?) =
        tracker.logEvent(event.category, event.action, label, null)

    @JvmStatic
    fun logEvent(event: AnalyticsEvent, value: Number) =
        tracker.logEvent(event.category, event.action, null, value.toLong())

    @JvmStatic
    fun logEvent(event: AnalyticsEvent, label: String?, value: Int) =
        tracker.logEvent(event.category, event.action, label, value.toLong())

    /** Each event is handed to the SDK as it is logged, so nothing is left to send. */
    @JvmStatic
    fun flush() {}

    @JvmStatic
    fun logError(throwable: Throwable) = tracker.logException(throwable)

    @JvmStatic
    fun trackEvent(event: String, params: Bundle?) = tracker.sendEvent(event, params ?: Bundle())

    @JvmStatic
    fun logScreen(screen: AnalyticsScreen) = tracker.logScreenView(screen.screenName)

    @JvmStatic
    fun logPremiumScreen() = logScreen(AnalyticsScreen.PREMIUM_SCREEN)

    @JvmStatic
    fun logSound(name: String) = tracker.logSoundSelected(name)

    @JvmStatic
    fun logLullaby(name: String) = tracker.logLullabySelected(name)

    /** Called once the SDKs are up on the main screen: engagement and the user's properties. */
    @JvmStatic
    fun initialize(activity: Activity) {
        // Engagement is tracked before the user properties are set.
        tracker.trackEngagement()
        refreshUserProperties()
    }

    @JvmStatic
    fun refreshUserProperties() =
        Ivory_Java.Instance.Analytics.SetUserProperty("premium", Preferences.isPremium().toString())

    @JvmStatic
    fun onFavoritesChanged() = Ivory_Java.Instance.Analytics.SetUserProperty(
        "favorites", ModuleRegistry.getInstance().mixManager.mixes.size.toString()
    )

    /** The promo feed was opened from the bottom navigation. */
    @JvmStatic
    fun trackLaunch() = tracker.logSimpleEvent("Newsfeed", "Launch")

    @JvmStatic
    fun logForestTopics(topics: Array<String>) =
        tracker.logEvent("Onboarding", "Scenes", topics.joinToString(","), null)

    @JvmStatic
    fun logSleepTopics(topics: Array<String>) =
        tracker.logEvent("Onboarding", "Topics", topics.joinToString(","), null)

    @JvmStatic
    fun logNotificationPermissionRequested() = tracker.logSimpleEvent("Notification Permission", "Requested")

    @JvmStatic
    fun logNotificationPermissionGranted() = tracker.logSimpleEvent("Notification Permission", "Granted")

    @JvmStatic
    fun logNotificationPermissionDenied() = tracker.logSimpleEvent("Notification Permission", "Denied")
}
