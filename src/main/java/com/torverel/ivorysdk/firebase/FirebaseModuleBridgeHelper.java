/*
 * Connects the SDK's Java side to Firebase Analytics, Crashlytics, Messaging and Remote Config,
 * turning user consent status into Firebase flags and passing asynchronous Firebase results back
 * through native callbacks. Analytics, Notifications and Profilers initialization each apply their
 * consent flags once and then subscribe to CONSENTS_SdkConsentChanged, so the same update runs
 * again on every consent change. _firebaseAnalytics is the shared state: Analytics_Initialize sets
 * it, and Analytics_UpdateCMPFlags, SetUserId, SetUserProperty and the LogEvent methods use it, so
 * those need Analytics_Initialize to have run first. Remote config getters fall back to caller
 * defaults, and debug panels drive test crashes, logs and forced fetches.
 */
package com.torverel.ivorysdk.firebase;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.crashlytics.a_2;
import com.google.firebase.messaging.FirebaseMessaging;
import com.torverel.ivorysdk.core.Ivory_Java;
import com.torverel.ivorysdk.core.JSONHelper;
import com.torverel.ivorysdk.core.PlatformHelper;

import ie.o_2;
import ie.p_2;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final public class FirebaseModuleBridgeHelper
{
    private FirebaseAnalytics _firebaseAnalytics;

    /**
     * Event names to rename when logged through LogTrackedEvent; it holds only the ad-impression
     * system event, which becomes "ad_impression". Only names found here also get their parameter
     * keys renamed.
     */
    private static final Map<String, String> _IvoryToFirebaseEventMap = new HashMap<>();
    /**
     * Parameter key renames, applied only to events found in _IvoryToFirebaseEventMap; keys not
     * listed pass through unchanged. For example "ad_mediator" becomes "ad_platform" and
     * "ad_value" becomes "value", while "ad_format" and "ad_source" keep their names.
     */
    private static final Map<String, String> _IvoryToFirebaseParametersMap;
    static {
        _IvoryToFirebaseEventMap.put(Ivory_Java.SystemEvents.ADS_AD_ImpressionTracked, "ad_impression");
    }
    static {
        _IvoryToFirebaseParametersMap = new HashMap<>();
        _IvoryToFirebaseParametersMap.put("ad_mediator", "ad_platform");
        _IvoryToFirebaseParametersMap.put("adunit_id", "ad_unit_name");
        _IvoryToFirebaseParametersMap.put("ad_format", "ad_format");
        _IvoryToFirebaseParametersMap.put("ad_value", "value");
        _IvoryToFirebaseParametersMap.put("ad_currency", "currency");
        _IvoryToFirebaseParametersMap.put("ad_source", "ad_source");
    }

    private void Analytics_Disable() {

    }
    private boolean Analytics_Initialize() {
        // Must be assigned before Analytics_UpdateCMPFlags runs a few lines below, since that
        // method dereferences the field immediately.
        _firebaseAnalytics = FirebaseAnalytics.getInstance(PlatformHelper.Instance.GetApplication());

        // Only a warning: initialization continues, and the flags below use whatever status
        // Consents reports at this point, then get recomputed on the next consent change.
        if (!Ivory_Java.Instance.Consents.IsReady()) {
            Ivory_Java.Instance.Debug.AddWarning("Firebase Analytics_Initialize is called but Consents modules is not initialized.",false);
        }

        Analytics_UpdateCMPFlags();
        Ivory_Java.Instance.Events.SystemAddRemovableListener(Ivory_Java.SystemEvents.CONSENTS_SdkConsentChanged, (String eventName, String eventData) -> {
            Analytics_UpdateCMPFlags();
            return false;
        });
        return true;
    }
    /**
     * Returns true in every case. It fetches its own analytics instance rather than reading
     * _firebaseAnalytics, so it does not need Analytics_Initialize to have run; when the condition
     * below fails it changes nothing.
     */
    private boolean Analytics_LoadConfig(boolean userConsentReceivedThisSession) {
        // When no consent was given this session and Performance is explicitly given,
        // analytics storage, analytics collection and Crashlytics collection are all turned on.
        // An undecided status grants nothing here.
        if (!userConsentReceivedThisSession && (Ivory_Java.Instance.Consents.GetUserConsentStatus(Ivory_Java.ConsentCategory.Performance) == Ivory_Java.ConsentStatus.ConsentGiven)) {
            FirebaseAnalytics firebaseAnalyticsInstance = FirebaseAnalytics.getInstance(PlatformHelper.Instance.GetApplication());

            // Only ANALYTICS_STORAGE is placed in this map; the ad-related consent types are left
            // to Analytics_UpdateCMPFlags.
            Map<FirebaseAnalytics.b_2, FirebaseAnalytics.a_2> consent = new EnumMap<>(FirebaseAnalytics.b_2.class);
            consent.put(FirebaseAnalytics.b_2.ANALYTICS_STORAGE, FirebaseAnalytics.a_2.GRANTED);
            firebaseAnalyticsInstance.d(consent);
            firebaseAnalyticsInstance.c(true);


            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        }
        return true;
    }
    /**
     * Derives every flag from two consent categories, counting only ConsentGiven as granted and
     * anything else, including undecided, as denied. Performance drives ANALYTICS_STORAGE, the
     * boolean passed to c and Crashlytics collection; Targeting drives AD_STORAGE, AD_USER_DATA,
     * AD_PERSONALIZATION and the allow_personalized_ads value. Example: Performance given and
     * Targeting refused yields ANALYTICS_STORAGE GRANTED, the three ad types DENIED, "false" for
     * allow_personalized_ads, and Crashlytics collection on.
     */
    private void Analytics_UpdateCMPFlags() {
        Map<FirebaseAnalytics.b_2, FirebaseAnalytics.a_2> consent = new EnumMap<>(FirebaseAnalytics.b_2.class);
        consent.put(FirebaseAnalytics.b_2.ANALYTICS_STORAGE, Ivory_Java.Instance.Consents.GetUserConsentStatus(Ivory_Java.ConsentCategory.Performance) == Ivory_Java.ConsentStatus.ConsentGiven ? FirebaseAnalytics.a_2.GRANTED : FirebaseAnalytics.a_2.DENIED);
        consent.put(FirebaseAnalytics.b_2.AD_STORAGE, Ivory_Java.Instance.Consents.GetUserConsentStatus(Ivory_Java.ConsentCategory.Targeting) == Ivory_Java.ConsentStatus.ConsentGiven ? FirebaseAnalytics.a_2.GRANTED : FirebaseAnalytics.a_2.DENIED);
        consent.put(FirebaseAnalytics.b_2.AD_USER_DATA, Ivory_Java.Instance.Consents.GetUserConsentStatus(Ivory_Java.ConsentCategory.Targeting) == Ivory_Java.ConsentStatus.ConsentGiven ? FirebaseAnalytics.a_2.GRANTED : FirebaseAnalytics.a_2.DENIED);
        consent.put(FirebaseAnalytics.b_2.AD_PERSONALIZATION, Ivory_Java.Instance.Consents.GetUserConsentStatus(Ivory_Java.ConsentCategory.Targeting) == Ivory_Java.ConsentStatus.ConsentGiven ? FirebaseAnalytics.a_2.GRANTED : FirebaseAnalytics.a_2.DENIED);
        _firebaseAnalytics.d(consent);

        // The value is the string "true" or "false", not a boolean, matching the String form that
        // SetUserProperty passes to the same method.
        _firebaseAnalytics.f(
            "allow_personalized_ads",
            Ivory_Java.Instance.Consents.GetUserConsentStatus(Ivory_Java.ConsentCategory.Targeting) == Ivory_Java.ConsentStatus.ConsentGiven ? "true" : "false"
        );
        _firebaseAnalytics.c(Ivory_Java.Instance.Consents.GetUserConsentStatus(Ivory_Java.ConsentCategory.Performance) == Ivory_Java.ConsentStatus.ConsentGiven);

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(Ivory_Java.Instance.Consents.GetUserConsentStatus(Ivory_Java.ConsentCategory.Performance) == Ivory_Java.ConsentStatus.ConsentGiven);
        // Runs when the asynchronous task finishes and stores the outcome as consent id
        // "firebase_app_instance_id": the result on success, the literal "null" if that result is
        // null, or "error" if the task failed, so some value is always recorded once it completes.
        _firebaseAnalytics.a().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                if (task.isSuccessful()) {
                    String newId = task.getResult();
                    Ivory_Java.Instance.Consents.SetConsentId("firebase_app_instance_id", newId == null ? "null" : newId);
                } else {
                    Ivory_Java.Instance.Consents.SetConsentId("firebase_app_instance_id", "error");
                }
            }
        });
    }
    /**
     * Each action below runs only on a render pass where its ImGuiButton call returns true.
     */
    private void AnalyticsRenderDebug() {
        Ivory_Java.Instance.Debug.ImGuiText("Crashlytics");

        if (Ivory_Java.Instance.Debug.ImGuiButton("Test Crash")) {
            // Nothing in this method catches it, so it leaves the render call as an unhandled
            // exception.
            throw new RuntimeException("Test Crash");
        }

        if (Ivory_Java.Instance.Debug.ImGuiButton("Test Custom Keys")) {
            // Builds a fixed sample set of six custom keys: two string, two boolean and two float
            // values.
            a_2 keys = new a_2.a_3()
                .e("string key", "string value")
                .e("string key 2", "string  value 2")
                .c("boolean key", true)
                .c("boolean key 2", false)
                .d("float key", 1.01f)
                .d("float key 2", 2.02f)
                .b();
            FirebaseCrashlytics.getInstance().setCustomKeys(keys);
        }

        if (Ivory_Java.Instance.Debug.ImGuiButton("Test Custom Log Message")) {
            FirebaseCrashlytics.getInstance().log("Horton Custom Log Message");
        }

        if (Ivory_Java.Instance.Debug.ImGuiButton("Report non-fatal exception")) {
            FirebaseCrashlytics.getInstance().recordException(new Exception("non-fatal exception"));
        }
    }

    /**
     * These five trace methods only log a warning natively; no trace state exists here, and
     * GetTraceAttribute always returns null.
     */
    private void StartTrace(@NonNull String name) {
        PlatformHelper.Instance.LogWarningNative("Firebase performance has been removed in 4.10.3");
    }
    private void StopTrace(@NonNull String name) {
        PlatformHelper.Instance.LogWarningNative("Firebase performance has been removed in 4.10.3");
    }
    private void IncrementTraceMetric(@NonNull String name, @NonNull String metric, long incrementBy) {
        PlatformHelper.Instance.LogWarningNative("Firebase performance has been removed in 4.10.3");
    }
    @Nullable
    private String GetTraceAttribute(@NonNull String name, @NonNull String attr) {
        PlatformHelper.Instance.LogWarningNative("Firebase performance has been removed in 4.10.3");
        return null;
    }
    private void SetTraceAttribute(@NonNull String name, @NonNull String attr, @NonNull String value) {
        PlatformHelper.Instance.LogWarningNative("Firebase performance has been removed in 4.10.3");
    }

    private void Notifications_Disable() {
    }
    /**
     * Same pattern as Analytics_Initialize without creating any instance: warn if Consents is not
     * ready, apply the messaging flag, and reapply it on each consent change. Always returns true.
     */
    private boolean Notifications_Initialize() {
        if (!Ivory_Java.Instance.Consents.IsReady()) {
            Ivory_Java.Instance.Debug.AddWarning("Firebase Notifications_Initialize is called but Consents modules is not initialized.",false);
        }

        Notifications_UpdateCMPFlags();
        Ivory_Java.Instance.Events.SystemAddRemovableListener(Ivory_Java.SystemEvents.CONSENTS_SdkConsentChanged, (String eventName, String eventData) -> {
            Notifications_UpdateCMPFlags();
            return false;
        });
        return true;
    }
    /**
     * The flag is true only when Functional consent is exactly ConsentGiven; refused or undecided
     * both pass false.
     */
    private void Notifications_UpdateCMPFlags() {
        FirebaseMessaging.o().I(
            Ivory_Java.Instance.Consents.GetUserConsentStatus(Ivory_Java.ConsentCategory.Functional) == Ivory_Java.ConsentStatus.ConsentGiven
        );
    }
    /**
     * Requests the registration token asynchronously and reports to native code: OnSettingsChanged
     * on success, OnSettingsChangedFailed on failure, each given a JSON string whose "name" is
     * "Firebase". The stored notifications token is updated only on success.
     */
    public void Notifications_GetToken() {
        FirebaseMessaging.o().r().addOnCompleteListener(
            new OnCompleteListener<String>() {
                @Override
                public void onComplete(@NonNull Task<String> task) {
                    try {
                        JSONObject data = new JSONObject();
                        data.put("name", "Firebase");

                        if (task.isSuccessful()) {
                            String token = task.getResult();
                            data.put("fcm_token", token);
                            // Must be computed before SetNotificationsToken on the next line
                            // overwrites the stored token, otherwise it would always compare
                            // equal. Example: stored "A" and new "B" gives true, then "B" is
                            // stored; a later call returning "B" gives false.
                            data.put("fcm_token_changed", !token.equals(Ivory_Java.Instance.UserProfile.GetNotificationsToken()));

                            Ivory_Java.Instance.UserProfile.SetNotificationsToken(token);

                            OnSettingsChanged(data.toString());
                        } else {
                            // Failure payload example: {"name":"Firebase","errors":["Getting FCM
                            // registration token failed\n<exception message>"]}; with no exception
                            // the fixed null-exception text is used instead.
                            JSONArray errors = new JSONArray();
                            if (task.getException() != null) {
                                errors.put("Getting FCM registration token failed\n" + task.getException().getMessage());
                            } else {
                                errors.put("Getting FCM registration token failed with null exception.");
                            }
                            data.put("errors", errors);

                            OnSettingsChangedFailed(data.toString());
                        }
                    } catch (JSONException e) {
                        // Only the stack trace is printed; neither native callback fires in this
                        // case, so native code gets no result for this request.
                        e.printStackTrace();
                    }
                }
            }
        );
    }
    private void Notifications_SetTag(@NonNull String tag) {
        FirebaseMessaging.o().N(tag);
    }

    /**
     * Empty, so the consent listener registered by Profilers_Initialize runs but changes nothing.
     */
    private void Profilers_UpdateCMPFlags()
    {

    }

    private boolean Profilers_Initialize() {
        Profilers_UpdateCMPFlags();
        Ivory_Java.Instance.Events.SystemAddRemovableListener(Ivory_Java.SystemEvents.CONSENTS_SdkConsentChanged, (String eventName, String eventData) -> {
            Profilers_UpdateCMPFlags();
            return false;
        });
        return true;
    }
    private void Profilers_Disable()
    {

    }

    private void RemoteConfigs_RenderDebug()
    {
        // Passes 0L to j and, only on success, applies the result through ApplyCachedRemoteConfig,
        // which reports back to native code; a failed fetch produces no callback or message.
        if (Ivory_Java.Instance.Debug.ImGuiButton("Force fetch and activate")) {
            com.google.firebase.remoteconfig.a_2 remoteConfig = com.google.firebase.remoteconfig.a_2.m();
            remoteConfig.j(0L).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if (task.isSuccessful()) {
                        ApplyCachedRemoteConfig();
                    }
                }
            });
        }

        // Prints one Key: and Value: text pair per entry of the map returned by l(), only when
        // ImGuiCollapsingHeader returns true.
        if(Ivory_Java.Instance.Debug.ImGuiCollapsingHeader("Key-Value Pairs")){
            com.google.firebase.remoteconfig.a_2 remoteConfig = com.google.firebase.remoteconfig.a_2.m();
            for(Map.Entry<String, p_2> entry:remoteConfig.l().entrySet()) {
                Ivory_Java.Instance.Debug.ImGuiText("Key:" + entry.getKey());
                Ivory_Java.Instance.Debug.ImGuiText("Value:" +  entry.getValue().b());
            }
        }

        boolean currentValue = Ivory_Java.Instance.UserProfile.IsDebugFlagActive("firebase_rc_debug_disable_cache",false);
        boolean newValue = Ivory_Java.Instance.Debug.ImGuiCheckbox("Do not cache", currentValue);
        if (newValue != currentValue) {
            // !currentValue equals newValue here because the branch only runs when they differ.
            // The flag is read by RemoteConfigs_Initialize, so the change takes effect on the next
            // initialization, not immediately.
            Ivory_Java.Instance.UserProfile.SetDebugFlagActive("firebase_rc_debug_disable_cache", !currentValue);
        }
    }

    private void RemoteConfigs_Disable()
    {

    }
    /**
     * Always returns true. Defaults come from an XML resource looked up by name in the application
     * package; for resName "remote_config_defaults" that is res/xml/remote_config_defaults.xml.
     * getIdentifier returns 0 when no such resource exists, and the defaults step is then skipped
     * without any warning.
     */
    private boolean RemoteConfigs_Initialize(String resName)
    {
        Context applicationContext = PlatformHelper.Instance.GetApplication();
        com.google.firebase.remoteconfig.a_2 remoteConfig = com.google.firebase.remoteconfig.a_2.m();

        // Runs before defaults are set, and only when the "Do not cache" debug flag was saved;
        // otherwise z is not called at all.
        if (Ivory_Java.Instance.UserProfile.IsDebugFlagActive("firebase_rc_debug_disable_cache",false)) {
            remoteConfig.z(new o_2.b_2()
                .d(0L)
                .c()
            );
        }

        int defaultsResId = applicationContext.getResources().getIdentifier(resName, "xml", applicationContext.getPackageName());
        if (defaultsResId > 0) {
            remoteConfig.B(defaultsResId);
        }
        return true;
    }
    /**
     * Falls back to defaultValue in two cases: the key has no value at all, or the typed read e()
     * throws IllegalArgumentException, which is swallowed. Any other exception still propagates.
     */
    private boolean GetBooleanValue(@NonNull String name, boolean defaultValue) {
        p_2 data = com.google.firebase.remoteconfig.a_2.m().q(name);
        // value source 0: no remote or default value exists for this key
        if (data.a() == 0) {
            return defaultValue;
        }
        try {
            return data.e();
        } catch (IllegalArgumentException e) {
        }

        return defaultValue;
    }
    /**
     * Same fallback rules as GetBooleanValue, reading through d().
     */
    private double GetDoubleValue(@NonNull String name, double defaultValue)
    {
        p_2 data = com.google.firebase.remoteconfig.a_2.m().q(name);
        if (data.a() == 0) {
            return defaultValue;
        }
        try {
            return data.d();
        } catch (IllegalArgumentException e) {
        }
        return defaultValue;
    }
    /**
     * Same fallback rules as GetBooleanValue, reading through c().
     */
    private long GetLongValue(@NonNull String name, long defaultValue) {
        p_2 data = com.google.firebase.remoteconfig.a_2.m().q(name);
        if (data.a() == 0) {
            return defaultValue;
        }
        try {
            return data.c();
        } catch (IllegalArgumentException e) {
        }
        return defaultValue;
    }
    /**
     * Unlike the typed getters it takes no default and does no source check; the caller gets
     * whatever p returns for the key.
     */
    @NonNull
    private String GetStringValue(@NonNull String name) {
        return com.google.firebase.remoteconfig.a_2.m().p(name);
    }
    /**
     * Reports only the download outcome through OnRemoteConfigDownloaded or
     * OnRemoteConfigDownloadFailed; no applied callback fires here, unlike
     * DownloadAndApplyRemoteConfig.
     */
    private void DownloadAndCacheRemoteConfig() {
        com.google.firebase.remoteconfig.a_2.m().i().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    OnRemoteConfigDownloaded();
                } else {
                    OnRemoteConfigDownloadFailed();
                }
            }
        });
    }
    private void ApplyCachedRemoteConfig() {
        com.google.firebase.remoteconfig.a_2.m().h().addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                if (task.isSuccessful()) {
                    // The Boolean task result is forwarded as activatedNewConfigs.
                    OnRemoteConfigApplied(task.getResult());
                } else {
                    OnRemoteConfigApplyFailed();
                }
            }
        });
    }
    /**
     * One task covers both steps, so native code always gets two callbacks in a fixed order:
     * downloaded then applied on success, download-failed then apply-failed on failure.
     */
    private void DownloadAndApplyRemoteConfig() {
        com.google.firebase.remoteconfig.a_2.m().k().addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                if (task.isSuccessful()) {
                    OnRemoteConfigDownloaded();
                    OnRemoteConfigApplied(task.getResult());
                } else {
                    OnRemoteConfigDownloadFailed();
                    OnRemoteConfigApplyFailed();
                }
            }
        });
    }

    /**
     * Implemented in native code through JNI; Java invokes them from the task completion listeners
     * above.
     */
    private native void OnSettingsChanged(@NonNull String jsonData);
    private native void OnSettingsChangedFailed(@NonNull String jsonData);

    private native void OnRemoteConfigDownloaded();
    private native void OnRemoteConfigDownloadFailed();
    private native void OnRemoteConfigApplied(boolean activatedNewConfigs);
    private native void OnRemoteConfigApplyFailed();

    /**
     * Also records the id as consent id "firebase_user_id", so the consent side holds the same
     * identifier that was passed to analytics.
     */
    private void SetUserId(@NonNull String userId) {
        _firebaseAnalytics.e(userId);
        Ivory_Java.Instance.Consents.SetConsentId("firebase_user_id", userId);
    }
    private void SetUserProperty(@NonNull String propertyName, @NonNull String propertyValue) {
        _firebaseAnalytics.f(propertyName, propertyValue);
    }
    private void LogEvent(@NonNull String eventName)
    {
        // Logged with no parameters: null is passed in place of a Bundle.
        _firebaseAnalytics.b(eventName, null);
    }
    /**
     * Names longer than 40 characters are cut to their first 40, so a 45-character name loses its
     * last 5. If jsonData fails to parse, the stack trace is printed and nothing is logged.
     */
    private void LogEvent(@NonNull String eventName, @NonNull String jsonData) {
        try {
            if (eventName.length() > 40) {
                _firebaseAnalytics.b(eventName.substring(0, 40), JSONHelper.JsonStringToBundle(jsonData, true));
            } else {
                _firebaseAnalytics.b(eventName, JSONHelper.JsonStringToBundle(jsonData, true));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Mapped names get both the event name and parameter keys converted; other names keep their
     * parameters as given. Example: the impression event with
     * {"ad_mediator":"x","ad_value":0.5,"foo":1} is logged as "ad_impression" with
     * {"ad_platform":"x","value":0.5,"foo":1}. A JSON failure returns early without logging.
     */
    private void LogTrackedEvent(@NonNull String eventName, @NonNull String jsonData) {
        Bundle bundle = null;
        try {
            // Try to convert event and parameters to Firebase format
            if (_IvoryToFirebaseEventMap.containsKey(eventName)) {
                eventName = _IvoryToFirebaseEventMap.get(eventName);

                JSONObject data = JSONHelper.JsonStringToJson(jsonData, true);
                JSONObject firebaseData = new JSONObject();
                Iterator keys = data.keys();
                while (keys.hasNext())
                {
                    String key = (String)keys.next();
                    if (_IvoryToFirebaseParametersMap.containsKey(key)) {
                        // If the input holds both a source key and its target, such as "ad_value"
                        // and "value", whichever is iterated last wins, since both write the same
                        // key.
                        firebaseData.put(_IvoryToFirebaseParametersMap.get(key), data.get(key));
                    } else {
                        firebaseData.put(key, data.get(key));
                    }
                }

                bundle = JSONHelper.JsonToBundle(firebaseData, true);
            } else {
                bundle = JSONHelper.JsonStringToBundle(jsonData, true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // Replace dash to underline
        eventName = eventName.replace('-', '_');

        _firebaseAnalytics.b(eventName, bundle);
    }
}
