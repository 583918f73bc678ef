/*
 * Declares the analytics calls that the app makes. Each event method takes dimensions as varargs,
 * so any number of them, including none, may follow an event.
 */
package dm;

import android.os.Bundle;

import cm.AnalyticsDimension;

/**
 * The analytics module that ModuleRegistry hands out.
 */
public interface AnalyticsTracker {

    /**
     * value is a boxed Long, so callers may pass null for an event that has no value.
     */
    void logEvent(String category, String action, String label, Long value, AnalyticsDimension... dimensions);

    void logSimpleEvent(String category, String action, AnalyticsDimension... dimensions);

    void trackEngagement();

    void sendEvent(String event, Bundle bundle);

    void logException(Throwable throwable);

    void logCrashMessage(String message);

    void logScreenView(String screenName);

    void logLullabySelected(String listName);

    void logSoundSelected(String listName);
}
