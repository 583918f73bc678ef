/*
 * Turns the app's analytics calls into Ivory analytics events and forwards exceptions and
 * breadcrumb messages to Firebase Crashlytics. Most methods check isAnalyticsEnabled, which is
 * true whenever debugMode is off. When it is on, logEvent writes a readable line to logcat instead
 * of sending. Event names are built from category and action in lowercase, with spaces turned into
 * underscores.
 */
package net.zentetor.zentetor.modules;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cm.AnalyticsDimension;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.torverel.ivorysdk.core.Ivory_Java;

import dm.AnalyticsTracker;

import mm.CrashReporting;

/**
 * Analytics module that logs events through Ivory and reports errors to Crashlytics.
 */
public class AnalyticsLogger implements AnalyticsTracker {

    /**
     * Decides between sending events and only writing them to logcat; see isAnalyticsEnabled.
     */
    private boolean debugMode = false;

    AnalyticsLogger() {
    }

    /**
     * Ivory gets the bundle overload only when extras exist; a null bundle uses the name-only
     * call.
     */
    private void logIvoryEvent(@NonNull String event, @Nullable Bundle bundle) {
        if (bundle != null) {
            Ivory_Java.AnalyticsHelper.LogEvent(event, bundle);
        } else {
            Ivory_Java.AnalyticsHelper.LogEvent(event);
        }
    }

    /**
     * Log an event. Include extra tracking properties if needed.
     *
     * @param category event category
     * @param action   event action
     * @param label    event label
     * @param value    event value
     * @param dimensions dimensions
     */
    @SuppressLint("InvalidAnalyticsName")
    @Override
    public void logEvent(String category, String action, String label, Long value, AnalyticsDimension... dimensions) {

        if (isAnalyticsEnabled()) {
            // Label and value go in only when they are non-null, so an event with neither is still
            // sent with an empty bundle, not a null one.
            Bundle bundle = new Bundle();

            if (label != null)
                bundle.putString("label", label);

            if (value != null)
                bundle.putLong("value", value);

            if (dimensions.length > 0) {
                StringBuilder sbDims = new StringBuilder();
                if (dimensions.length > 0) {
                    AnalyticsDimension dim = dimensions[0];
                    sbDims.append(" ");
                    // formatting a dimension always throws
                    throw null;
                }
                bundle.putString("dimensions", sbDims.toString());
            }

            // Example: category " Sound Mixer " becomes "sound_mixer", and with action "Play Now"
            // the name becomes "sound_mixer_play_now". Only spaces are replaced, so other
            // punctuation passes through, and two inner spaces give two underscores.
            String firebaseEventTrimmed = category.trim().toLowerCase().replace(" ", "_");

            String eventName;

            // A null or blank action leaves the category alone as the name, with no trailing
            // underscore.
            if (action == null || TextUtils.isEmpty(action.trim())) {
                eventName = firebaseEventTrimmed;
            } else {
                eventName = firebaseEventTrimmed + "_" + action.trim().toLowerCase().replace(" ", "_");
            }

            logIvoryEvent(eventName, bundle);
        } else {
            // Nothing reaches Ivory on this path: the raw category and action are joined for
            // logcat, for example "EVENT: Sound | Play | LABEL: rain".
            String analytics = "EVENT: " + category + " | " + action;
            if (label != null) {
                analytics += " | LABEL: " + label;
            }
            if (value != null) {
                analytics += " | VALUE: " + value;
            }

            if (dimensions.length > 0) {
                analytics += "    | DIMS:";
            }
            if (dimensions.length > 0) {
                AnalyticsDimension dim = dimensions[0];
                analytics += " ";
                // formatting a dimension always throws
                throw null;
            }
            Log.d("ANALYTICS_MODULE", analytics);
        }
    }

    @Override
    public void logSimpleEvent(String category, String action, AnalyticsDimension... dimensions) {
        // Passes a null label and, through logEventWithLabel, a null value, so only the dimensions
        // can add to the bundle.
        logEventWithLabel(category, action, null, dimensions);
    }

    @Override
    public void trackEngagement() {
    }

    @Override
    public void sendEvent(String event, Bundle bundle) {
        // The bundle is passed on as given, so a null bundle falls back to the name-only Ivory
        // call.
        if (isAnalyticsEnabled()) {
            Log.d("ANALYTICS_MODULE", "sendEvent: " + event);
            logIvoryEvent(event, bundle);
        }
    }

    /**
     * Logs a recorded Exception to Firebase for reporting.
     * @param throwable throwable
     */
    @Override
    public void logException(Throwable throwable) {
        // Both the analytics switch and the separate crash-reporting switch must be on before
        // Crashlytics records anything.
        if (isAnalyticsEnabled() && CrashReporting.isEnabled()) {
            FirebaseCrashlytics.getInstance().recordException(throwable);
        }
    }

    /**
     * Logs a message that's included in the (custom) Crashlytics report.
     * @param message message
     */
    @Override
    public void logCrashMessage(String message) {
        if (isAnalyticsEnabled() && CrashReporting.isEnabled()) {
            FirebaseCrashlytics.getInstance().log(message);
        }
    }

    @Override
    public void logScreenView(String screenName) {
    }

    @Override
    public void logLullabySelected(String listName) {
        if (isAnalyticsEnabled()) {
            // Example: listName "classic" sends "sound_selected_lullaby_classic" with no extras.
            String eventName = "sound_selected_lullaby_" + listName;
            logIvoryEvent(eventName, null);
        }
    }

    @Override
    public void logSoundSelected(String listName) {
        String eventName = "sound_selected_" + listName;

        // This logger sends to Ivory whether or not debugMode is set; debugMode only adds a logcat
        // line.
        if (debugMode) {
            Log.d("ANALYTICS_MODULE", "FIREBASE_EVENT: " + eventName);
        }

        Ivory_Java.AnalyticsHelper.LogEvent(eventName);
    }

    private boolean isAnalyticsEnabled() {
        return !debugMode;
    }

    public void logEventWithLabel(String category, String action, String label, AnalyticsDimension... dimensions) {
        logEvent(category, action, label, null, dimensions);
    }
}
