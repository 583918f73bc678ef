/*
 * A Java bridge to a native library, organised as a single enum instance whose final fields group
 * the natively implemented calls by area: ads, consents, analytics, events, stores and more. Most
 * methods are declared native and only forward their arguments. The Java wrappers that do exist
 * turn enum constants into ordinals and ordinals back into constants, so the order of those enums
 * is part of the contract with the native side. EventsBinding keeps its own Java-side lists of
 * system event listeners and registers one removable native listener per event name. The nested
 * constant classes hold the string names that these calls take.
 */
package com.torverel.ivorysdk.core;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONException;

/**
 * Instance is the only constant, so every binding object below exists exactly once per class
 * loader. The bindings are inner (non-static) classes with private constructors, so only this enum
 * can create them, and each one carries a reference to Instance.
 */
public enum Ivory_Java
{
	Instance;

    //Interface
    public final AdsBinding Ads = new AdsBinding();

    /**
     * Each binding field is built once, while the enum constant is initialised. Callers reach the
     * native methods through paths such as Ivory_Java.Instance.Ads.ShowBanner(...).
     */
    public final AdTokensBinding AdTokens = new AdTokensBinding();

    public final AnalyticsBinding Analytics = new AnalyticsBinding();

    public final ConsentsBinding Consents = new ConsentsBinding();

    public final ConsoleBinding Console = new ConsoleBinding();

    public final DebugBinding Debug = new DebugBinding();

    public final UserProfileBinding UserProfile = new UserProfileBinding();

    public final EventsBinding Events = new EventsBinding();

    public final MetricsBinding Metrics = new MetricsBinding();

    public final HTTPBinding HTTP = new HTTPBinding();

    public final InAppMessagesBinding InAppMessages = new InAppMessagesBinding();

    public final KeystoreBinding Keystore = new KeystoreBinding();

    public final LocalizationsBinding Localizations = new LocalizationsBinding();

    public final NotificationsBinding Notifications = new NotificationsBinding();

    public final ProfilersBinding Profilers = new ProfilersBinding();

    public final RemoteConfigsBinding RemoteConfigs = new RemoteConfigsBinding();

    public final StoresBinding Stores = new StoresBinding();

    public final SURUSBinding SURUS = new SURUSBinding();

    public class UserProfileBinding {
        private UserProfileBinding() {
        }

        @NonNull
        public native String GetRegionCode();

        @NonNull
        public native String GetCountryCode();

        /**
         * The app bundles id is an int here, but the matching token is set separately as a string
         * through SetAppBundlesToken.
         */
        public native int GetAppBundlesId();

        public native void SetAppBundlesId(int appBundlesId);

        public native void SetAppBundlesToken(@NonNull String appBundlesToken);

        @NonNull
        public native String GetNotificationsToken();

        public native void SetNotificationsToken(@NonNull String notificationsToken);

        @NonNull
        public native String GetUserId();

        public native boolean GetUserEmailConsent();

        public native void SetUserEmailConsent(boolean userEmailConsent);

        public native boolean GetUserEmailSendConsent();

        public native void SetUserEmailSendConsent(boolean userEmailSendConsent);

        @NonNull
        public native String GetUserEmail();

        public native void SetUserEmail(@NonNull String userEmail);

        public native void SetUserPhoneNumber(@NonNull String userPhoneNumber);

        /**
         * Tags may be null. InAppMessagesBinding.StartModuleProcess passes its tags argument
         * through here unchanged, so a null from that caller reaches the native side as null.
         */
        public native void SetTags(@Nullable String[] tags);

        /**
         * The caller's fallback is passed to the native side together with the flag name. The name
         * is the key that SetDebugFlagActive writes under.
         */
        public native boolean IsDebugFlagActive(@NonNull String flag, boolean fallback);

        public native void SetDebugFlagActive(@NonNull String flag, boolean active);

        @NonNull
        public native String GetString(@NonNull String name);
        /**
         * GetString and SetString form a name-keyed store of strings kept on the native side.
         */
        public native void SetString(@NonNull String name, @NonNull String value);

        public native boolean IsDebugReportActive();

        /**
         * Sends the constant's ordinal: NonSubscriber is 0, Subscriber is 1 and
         * ReturningNonSubscriber is 2. Reordering SubscriptionStatus therefore changes the int the
         * native side receives. A null status throws NullPointerException when ordinal() is
         * called.
         */
        public void SetAppSubscriptionStatus(SubscriptionStatus status) {
            SetAppSubscriptionStatus(status.ordinal());
        }
        /**
         * This private native overload takes the raw int. Java chooses between the two
         * SetAppSubscriptionStatus methods by the parameter type, so only the enum form is visible
         * to callers.
         */
        private native void SetAppSubscriptionStatus(int status);

    }

    /**
     * Analytics follows the same module pattern as several other bindings: Initialize,
     * SetActiveModules and IsModuleActive, with modules named by strings.
     */
    public class AnalyticsBinding {
        private AnalyticsBinding() {
        }

        public native void Disable();

        public native boolean HasModule(@NonNull String moduleName);

        public native void Initialize();

        public native boolean IsModuleActive(@NonNull String moduleName);

        public native boolean IsReady();

        public native void LogEvent(@NonNull String event);

        /**
         * The two-argument form carries event content as a string. AnalyticsHelper calls this form
         * only when the Bundle it was given converts to a non-empty string.
         */
        public native void LogEvent(@NonNull String event, @NonNull String content);

        public native void SetActiveModules(@NonNull String[] moduleNames);

        public native void SetUserId(@NonNull String userId);

        public native void SetUserProperty(@NonNull String property, @NonNull String value);
    }

    /**
     * Exposes consent state and consent screens. The enum-typed results come from private natives
     * that return plain ints.
     */
    public class ConsentsBinding {
        private ConsentsBinding() {
        }

        /**
         * Returns an index into ConsentUIType, which GetConsentUIType maps to a constant.
         */
        private native int GetConsentUITypeNative();

        /**
         * Takes a ConsentCategory ordinal and returns an index into ConsentStatus.
         */
        private native int GetUserConsentStatusNative(int category);

        public native void Disable();

        @NonNull
        public native String GetConsentJSForWebView();

        /**
         * Maps the native int by position in values(): 0 gives Global, 1 gives GDPR, 2 gives CPRA
         * and 3 gives ValueUnavailable. Any int outside 0..3 throws
         * ArrayIndexOutOfBoundsException. values() builds a new array on every call.
         */
        public ConsentUIType GetConsentUIType() {
            return ConsentUIType.values()[GetConsentUITypeNative()];
        }

        /**
         * Example: Targeting has ordinal 3, so 3 is sent. If the native side returns 2, the result
         * is ConsentGiven. A null category throws NullPointerException before the native call is
         * made, and a return value outside 0..3 throws ArrayIndexOutOfBoundsException.
         */
        public ConsentStatus GetUserConsentStatus(ConsentCategory category) {
            return ConsentStatus.values()[GetUserConsentStatusNative(category.ordinal())];
        }

        public native boolean HasModule(@NonNull String moduleName);

        public native void Initialize();

        public native boolean IsModuleActive(@NonNull String moduleName);

        public native boolean IsReady();

        public native void SetActiveModules(@NonNull String[] moduleNames);

        /**
         * Both this method and SetCrossDeviceApplicationUserId report the native outcome as a
         * boolean, which callers can check.
         */
        public native boolean SetConsentId(@NonNull String key, @NonNull String value);

        public native boolean SetCrossDeviceApplicationUserId(@NonNull String userId);

        public native boolean ShowConsentUI();

        public native boolean ShowDetailedConsentUI();
    }

    public class ConsoleBinding {
        private ConsoleBinding() {
        }

        /**
         * A URL or a notification payload given as a JSON string is forwarded, and the boolean
         * result comes back from native code.
         */
        public native boolean HandleDeepLinkFromURL(@NonNull String url);

        public native boolean HandleNotification(@NonNull String JSON);
    }

    public class DebugBinding {
        private DebugBinding() {
        }

        public native boolean IsEnabled();

        public native void Show();

        public native void Hide();

        /**
         * Diagnostics are key/value strings. The WithToken variant also sends a single char
         * between the key and the value.
         */
        public native void AddDiagnostics(@NonNull String key, @NonNull String value);

        public native void AddDiagnosticsWithToken(@NonNull String key, char token, @NonNull String value);

        /**
         * The boolean argument is passed through unchanged, and AddWarning takes the same flag.
         */
        public native void AddError(@NonNull String error, boolean exceedsCSharpToJava);

        public native void AddWarning(@NonNull String warning, boolean exceedsCSharpToJava);

        @NonNull
        public native String GetDebugReport();

        @NonNull
        public native String GetDebugKeywords();

        /**
         * These ImGui-named methods forward a label or text to native code. Button, checkbox and
         * collapsing header return a boolean from the native side.
         */
        public native boolean ImGuiButton(@NonNull String label);

        public native boolean ImGuiCheckbox(@NonNull String label, boolean value);

        public native boolean ImGuiCollapsingHeader(@NonNull String label);

        public native void ImGuiRenderJSON(@NonNull String JSON);

        public native void ImGuiText(@NonNull String text);

        public native void ImGuiTextWrapped(@NonNull String text);
    }

    /**
     * Traces are named by strings. Attributes and metrics are set on a trace by passing its name
     * together with the attribute or metric name.
     */
    public class ProfilersBinding {
        private ProfilersBinding() {
        }

        public native void Disable();

        public native String GetTraceAttribute(@NonNull String trace, @NonNull String attribute);

        public native boolean HasModule(@NonNull String moduleName);

        /**
         * The increment is a long, so counts larger than the int range can be added in one call.
         */
        public native void IncrementTraceMetric(@NonNull String trace, @NonNull String metric, long value);

        public native void Initialize();

        public native boolean IsModuleActive(@NonNull String moduleName);

        public native boolean IsReady();

        public native void SetActiveModules(@NonNull String[] moduleNames);

        public native void SetTraceAttribute(@NonNull String trace, @NonNull String attribute, @NonNull String value);

        public native void StartTrace(@NonNull String trace);

        public native void StopTrace(@NonNull String trace);
    }

    public class HTTPBinding {
        private HTTPBinding() {
        }

        /**
         * A private native that takes the persistence mode as an int. It shares its name with the
         * public overload below, and Java picks between them by the type of the third parameter.
         */
        private native boolean DownloadHTTPFile(String URL, String fileName, int httpFilePersistence);

        /**
         * Converts the mode to its ordinal: None is 0, Persistent is 1 and PersistentAutoUpdated
         * is 2. A null mode throws NullPointerException.
         */
        public boolean DownloadHTTPFile(String URL, String fileName, HTTPFilePersistence httpFilePersistence) {
            return DownloadHTTPFile(URL, fileName, httpFilePersistence.ordinal());
        }

        /**
         * Cached file data is looked up by the same fileName that was given to DownloadHTTPFile
         * and is returned as raw bytes.
         */
        public native byte[] GetHTTPFileData(String fileName);
        /**
         * The remote Ivory config has its own download, cache-check, load and read calls, kept
         * separate from generic file downloads.
         */
        public native void DownloadAndCacheRemoteIvoryConfig();
        public native boolean LoadCachedRemoteIvoryConfig();
        public native boolean IsRemoteIvoryConfigCached();
        public native String GetCachedRemoteIvoryConfig();
    }

    /**
     * In-app message modules are named by strings, and a module process reports back through two
     * listener callbacks.
     */
    public class InAppMessagesBinding {
        private InAppMessagesBinding() {
        }

        /// <summary>
        /// Stores the subscription status and tags on the user profile, then starts the module process.
        /// </summary>
        /// <param name="subscriptionStatus">Subscription status</param>
        /// <param name="tags">Filtering list of tags</param>
        /// <param name="onModuleCompleted">completion handler</param>
        /// <param name="onModuleAction">complete action handler</param>
        /// <param name="moduleName">Module name</param>
        public void StartModuleProcess(SubscriptionStatus subscriptionStatus, @Nullable String[] tags, @NonNull CompletionListener onModuleCompleted, @NonNull ActionListener onModuleAction, @NonNull String moduleName) {
            // The subscription status and tags are written to the user profile first, so they are
            // already set when the native start call runs on the next line.
            Ivory_Java.Instance.UserProfile.SetAppSubscriptionStatus(subscriptionStatus);
            Ivory_Java.Instance.UserProfile.SetTags(tags);
            // The listeners are handed to native code, which decides when they are called and how
            // often.
            NativeStartModuleProcess(onModuleCompleted, onModuleAction, moduleName);
        }

        /**
         * The only native entry point for starting a module. StartModuleProcess is the public path
         * that sets the profile values before calling it.
         */
        private native void NativeStartModuleProcess(@NonNull CompletionListener onModuleCompleted, @NonNull ActionListener onModuleAction, @NonNull String moduleName);

        public native void Disable();

        public native boolean HasModule(@NonNull String moduleName);

        /**
         * Unlike AnalyticsBinding.Initialize, this Initialize returns a boolean.
         */
        public native boolean Initialize();

        public native boolean InitializeModule(@NonNull String moduleName);

        public native boolean IsModuleActive(@NonNull String moduleName);

        public native boolean IsReady();

        public native void SetActiveModules(@NonNull String[] moduleNames);
    }

    public class KeystoreBinding {
        private KeystoreBinding() {
        }

        public native String Get(@NonNull String key);
    }

    public class LocalizationsBinding {
        private LocalizationsBinding() {
        }

        public native String GetLocalizedText(@NonNull String key);
    }

    public class NotificationsBinding {
        private NotificationsBinding() {
        }

        public native void Disable();

        public native boolean HasModule(@NonNull String moduleName);

        public native void Initialize();

        public native boolean IsModuleActive(@NonNull String moduleName);

        public native boolean IsReady();

        public native void SetActiveModules(@NonNull String[] moduleNames);

        public native void SetTag(@NonNull String tag);
    }

    /**
     * The typed getters take a default value from the caller. GetStringValue takes none and is
     * marked to return a non-null string.
     */
    public class RemoteConfigsBinding {
        private RemoteConfigsBinding() {
        }

        public native boolean GetBooleanValue(@NonNull String key, boolean defaultValue);
        public native double GetDoubleValue(@NonNull String key, double defaultValue);
        public native long GetLongValue(@NonNull String key, long defaultValue);
        @NonNull
        public native String GetStringValue(@NonNull String key);
        /**
         * DownloadAndApplyRemoteConfig does both steps in one call. DownloadAndCacheRemoteConfig
         * and ApplyCachedRemoteConfig split the same work into two calls.
         */
        public native void DownloadAndApplyRemoteConfig();
        public native void DownloadAndCacheRemoteConfig();
        public native void ApplyCachedRemoteConfig();

        public native void Disable();
        public native boolean HasModule(@NonNull String moduleName);
        public native boolean Initialize();
        public native boolean IsModuleActive(@NonNull String moduleName);
        public native boolean IsReady();
        public native void SetActiveModules(@NonNull String[] moduleNames);
    }

    /**
     * Store calls identify products by productId strings. The Product type is built and returned
     * by native code.
     */
    public class StoresBinding {
        private StoresBinding() {
        }

        public native boolean Initialize();
        public native void RestorePurchases();
        /**
         * Returns a map from a string key to an array of products, built on the native side.
         */
        public native HashMap<String, Product[]> GetProducts();
        public native Product GetProduct(String productId);
        public native Product[] GetProductsFromModule(String moduleName);
        /**
         * A purchase takes both a product id and an offer id. CompletePurchase takes only the
         * product id.
         */
        public native void Purchase(String productId, String offerId);
        public native void CompletePurchase(String productId);

        public native void Disable();
        public native boolean HasModule(@NonNull String moduleName);
        public native boolean IsModuleActive(@NonNull String moduleName);
        public native boolean IsReady();
        public native void SetActiveModules(@NonNull String[] moduleNames);
    }

    /**
     * Reports readiness and whether the app is an App Bundles bundled product, and
     * RefreshUserInformation returns a boolean from native code.
     */
    public class SURUSBinding {
        private SURUSBinding() {
        }

        public native boolean IsAppBundlesBundledProduct();

        public native boolean IsReady();

        public native boolean RefreshUserInformation();
    }

    /**
     * All four Emit overloads reach EmitNative. Each fills a missing value with the empty string
     * and a missing listener with null.
     */
    public class EventsBinding {
        private EventsBinding() {}

        /**
         * With no value or listener, the call becomes EmitNative(name, "", null).
         */
        public void Emit(@NonNull String name) {
            EmitNative(name, "", null);
        }

        public void Emit(@NonNull String name, @NonNull String value) {
            EmitNative(name, value, null);
        }

        /**
         * The one-time listener is passed to native code alongside the emit, with the value filled
         * in as "".
         */
        public void Emit(@NonNull String name, @Nullable OneTimeListener oneTimeListener) {
            EmitNative(name, "", oneTimeListener);
        }

        public void Emit(@NonNull String name, @NonNull String value, @Nullable OneTimeListener oneTimeListener) {
            EmitNative(name, value, oneTimeListener);
        }

        /**
         * The listener argument may be null, which is what the one- and two-argument Emit
         * overloads pass.
         */
        private native void EmitNative(@NonNull String name, @NonNull String value, @Nullable OneTimeListener oneTimeListener);
        /**
         * Listeners added with an identifier can later be removed in a group by
         * RemoveListenersWithIdentifier, using the same identifier string.
         */
        public native void AddListenerWithIdentifier(@NonNull String name, @NonNull String identifier, @NonNull ListenerWithIdentifier listenerWithIdentifier);
        public native void AddOneTimeListener(@NonNull String name, @NonNull OneTimeListener oneTimeListener);
        /**
         * Prefixed with System and called by AddSystemEventListener. The RemovableListener's
         * boolean result decides whether the native side keeps it.
         */
        public native void SystemAddRemovableListener(@NonNull String name, @NonNull RemovableListener removableListener);
        public native void RemoveListenersWithIdentifier(@NonNull String identifier);
        /**
         * Package-private, so only code in com.torverel.ivorysdk.core can raise system events this
         * way.
         */
        native void SystemEmit(@NonNull String name, @NonNull String value);
        void SystemEmit(@NonNull String name) {
            SystemEmit(name, "");
        }

        /**
         * Java listeners per system event name. The map entry is kept even when its list becomes
         * empty; a separate set records which names currently have a native listener registered.
         */
        private HashMap<String, ArrayList<SystemEventListener>> _systemEventListeners = new HashMap<>();

        /**
         * Holds each event name that currently has a native RemovableListener registered.
         * HashSet.add returns false for a name already present, and that result is what prevents a
         * second native registration.
         */
        private HashSet<String> _nativeSystemEventListeners = new HashSet<>();

        /**
         * Example: the first call for sys_ads_banner_shown creates an empty list, marks the name
         * and registers one native listener, then adds the listener to the list. A second call for
         * that name finds the list and the mark, so it only appends. Adding the same listener
         * object twice stores it twice, and it is then invoked twice for each event.
         */
        public void AddSystemEventListener(@NonNull String name, @NonNull SystemEventListener listener) {
            ArrayList<SystemEventListener> listeners = _systemEventListeners.get(name);
            if (listeners == null) {
                listeners = new ArrayList<>();
                _systemEventListeners.put(name, listeners);
            }

            // One native listener per event name; it removes itself once no Java listeners remain
            if (_nativeSystemEventListeners.add(name)) {
                // The anonymous listener captures the name given to this call. That captured name
                // is what it clears from the set and passes to the Java listeners.
                SystemAddRemovableListener(name, new RemovableListener() {
                    @Override
                    public boolean invoke(@NonNull String n, @NonNull String v) {
                        // Looks up the list by n, the name that native code passes in, while the
                        // lines below use the captured name.
                        ArrayList<SystemEventListener> listeners = _systemEventListeners.get(n);
                        // Returning true tells the native side to drop this listener. This happens
                        // once every Java listener for the name has been removed, and the next
                        // AddSystemEventListener for that name then registers a fresh native
                        // listener because the name is no longer marked as registered.
                        if (listeners == null || listeners.isEmpty()) {
                            // Clearing the mark lets a later AddSystemEventListener register a
                            // fresh native listener for this name.
                            _nativeSystemEventListeners.remove(name);
                            return true;
                        }

                        // Iterating over a copy lets a listener add or remove listeners for this
                        // name during the callback without a ConcurrentModificationException from
                        // the live list.
                        for (SystemEventListener listener : new ArrayList<>(listeners)) {
                            // Each Java listener receives the captured name and the native value
                            // v.
                            listener.invoke(name, v);
                        }

                        // Returning false keeps this native listener registered for later events.
                        return false;
                    }
                });
            }

            // Added after the native registration check, so the first listener for a name is
            // covered by the native listener registered above.
            listeners.add(listener);
        }

        /**
         * Only the Java list changes here; the native listener stays registered until the next
         * event for the name finds the list empty. Example: add A, then remove A. The next event
         * sees an empty list, clears the mark and returns true. If a listener B is added before
         * that event arrives, the mark is still set, so the existing native listener goes on to
         * serve B.
         */
        public boolean RemoveSystemEventListener(@NonNull String name, @NonNull SystemEventListener listener) {
            ArrayList<SystemEventListener> listeners = _systemEventListeners.get(name);
            // A name that has never had a listener added has no list, so the result is false.
            if (listeners == null) {
                return false;
            }

            // ArrayList.remove(Object) removes only the first element equal to the listener and
            // reports whether one was found. A listener added twice needs two calls to remove.
            return listeners.remove(listener);
        }
    }

    /**
     * Values are looked up by name. The getters return boxed types, so a null result assigned to a
     * primitive throws NullPointerException on unboxing. IsValueSet and IsValueNull can be checked
     * first.
     */
    public class MetricsBinding {
        private MetricsBinding() {}

        public native boolean IsValueNull(String name);
        public native boolean IsValueSet(String name);
        public native Boolean GetValueBoolean(String name);
        public native Long GetValueLong(String name);
        public native Double GetValueDouble(String name);
        public native String GetValueString(String name);
    }

    /**
     * Most ad calls come in pairs: one takes a single placement string and one takes an array of
     * placements, each with its own native method.
     */
    public class AdsBinding {
        private AdsBinding() {}

        public native boolean DisableBannerAutoPosition(@NonNull String placement);
        public native boolean DisableBannersAutoPosition(@NonNull String[] placements);
        public native boolean EnableBannerAutoPosition(@NonNull String placement);
        public native boolean EnableBannersAutoPosition(@NonNull String[] placements);
        /**
         * Returns an Android View from native code, for the placement or for each placement in the
         * array.
         */
        public native View GetBannerView(@NonNull String placement);
        public native View[] GetBannerViews(@NonNull String[] placements);
        public native boolean HideBanner(@NonNull String placement);
        public native boolean HideBanners(@NonNull String[] placements);
        public native boolean IsBannerAutoPositionEnabled(@NonNull String placement);
        public native boolean IsBannerShown(@NonNull String placement);
        public native boolean AreBannersAutoPositionEnabled(@NonNull String[] placements);
        public native boolean AreBannersShown(@NonNull String[] placements);

        public native void LoadBanner(@NonNull String placement);
        public native void LoadBanners(@NonNull String[] placements);
        public native void LoadInterstitial(@NonNull String placement);
        public native void LoadInterstitials(@NonNull String[] placements);
        public native void LoadRewardedVideo(@NonNull String placement);
        public native void LoadRewardedVideos(@NonNull String[] placements);

        public native boolean ReloadBanner(@NonNull String placement);
        public native boolean ShowBanner(@NonNull String placement);
        public native boolean ShowBanners(@NonNull String[] placements);

        public native boolean ReloadInterstitial(@NonNull String placement);
        public native boolean ShowInterstitial(@NonNull String placement);
        public native boolean ShowInterstitials(@NonNull String[] placements);

        public native boolean ReloadRewardedVideo(@NonNull String placement);
        public native boolean ShowRewardedVideo(@NonNull String placement);
        public native boolean ShowRewardedVideos(@NonNull String[] placements);

        public native boolean IsInterstitialLoaded(@NonNull String placement);
        public native boolean AreInterstitialsLoaded(@NonNull String[] placements);

        public native boolean IsRewardedVideoLoaded(@NonNull String placement);

        public native boolean AreRewardedVideosLoaded(@NonNull String[] placements);

        /**
         * Ads has the same module methods as the other bindings, and its Initialize returns a
         * boolean.
         */
        public native void Disable();
        public native boolean HasModule(@NonNull String moduleName);
        public native boolean Initialize();
        public native boolean IsModuleActive(@NonNull String moduleName);
        public native boolean IsReady();
        public native void SetActiveModules(@NonNull String[] moduleNames);
    }

    public class AdTokensBinding {
        private AdTokensBinding() {
        }

        /**
         * Tokens are looked up by name. IsRenewingTokens reports whether a renewal is in progress
         * on the native side.
         */
        @NonNull
        public native String GetAdToken(@NonNull String name);

        public native boolean IsRenewingTokens();
    }

    /**
     * A static nested class with static natives, so these calls need no binding instance and are
     * reached as Ivory_Java.ConsentHelper.
     */
    public static class ConsentHelper {
        @NonNull
        public static native String GetPrivacyCenterText();
        @NonNull
        public static native String GetPrivacyPolicyURL();
        public static native boolean ShowPrivacyPolicyWebView();
        public static native boolean ShowDSARWebView();
        public static native boolean ShowPrivacyCenter();
    }

    /**
     * Static helpers that shape event content before forwarding. The methods without a services
     * argument go through Instance.Analytics, and those with one use the private static natives.
     */
    public static class AnalyticsHelper {
        /**
         * The Bundle is converted to a JSON string. A JSONException is swallowed and leaves
         * content null. TextUtils.isEmpty treats null and "" the same, so a failed or empty
         * conversion logs the bare event and only non-empty JSON is sent as content.
         */
        public static void LogEvent(@NonNull String event, @NonNull Bundle bundle) {
            String content = null;
            try {
                content = JSONHelper.BundleToJsonString(bundle);
            } catch (JSONException ignored) {
            }

            if (TextUtils.isEmpty(content)) {
                Ivory_Java.Instance.Analytics.LogEvent(event);
            } else {
                Ivory_Java.Instance.Analytics.LogEvent(event, content);
            }
        }

        public static void LogEvent(@NonNull String event) {
            Ivory_Java.Instance.Analytics.LogEvent(event);
        }

        /**
         * The services string is passed through unchanged alongside the event. The private natives
         * are overloaded by argument count.
         */
        public static void LogEvent(@NonNull String services, @NonNull String event) {
            LogEventNative(services, event);
        }
        private static native void LogEventNative(@NonNull String services, @NonNull String event);

        /**
         * Uses the same conversion and fallback as the Bundle overload above, but routes to
         * LogEventNative with services instead of through Instance.Analytics.
         */
        public static void LogEvent(@NonNull String services, @NonNull String event, @NonNull Bundle bundle) {
            String content = null;
            try {
                content = JSONHelper.BundleToJsonString(bundle);
            } catch (JSONException ignored) {
            }

            if (TextUtils.isEmpty(content)) {
                LogEventNative(services, event);
            } else {
                LogEventNative(services, event, content);
            }
        }
        private static native void LogEventNative(@NonNull String services, @NonNull String event, @NonNull String content);

        /**
         * Sets the purchase_status user property to free, subscriber or iap. Every current
         * constant has a case, and there is no default. A constant added to PurchaseStatus without
         * a case would set nothing, and a null argument throws NullPointerException at the switch.
         */
        public static void SetPurchaseStatusUserProperty(PurchaseStatus purchaseStatus) {
            switch (purchaseStatus) {
                case Free:
                    Ivory_Java.Instance.Analytics.SetUserProperty("purchase_status", "free");
                    break;
                case Subscriber:
                    Ivory_Java.Instance.Analytics.SetUserProperty("purchase_status", "subscriber");
                    break;
                case IAP:
                    Ivory_Java.Instance.Analytics.SetUserProperty("purchase_status", "iap");
                    break;
            }
        }

        /**
         * Forwards to a private static native. Here services is an extra argument next to the user
         * id, unlike AnalyticsBinding.SetUserId.
         */
        public static void SetUserId(@NonNull String services, @NonNull String userId) {
            SetUserIdNative(services, userId);
        }
        private static native void SetUserIdNative(@NonNull String services, @NonNull String userId);

        /**
         * Forwards the services, property and value strings unchanged to the private static
         * native.
         */
        public static void SetUserProperty(@NonNull String services, @NonNull String property, @NonNull String value) {
            SetUserPropertyNative(services, property, value);
        }
        private static native void SetUserPropertyNative(@NonNull String services, @NonNull String property, @NonNull String value);
    }

    /**
     * Sent to native code by ordinal through UserProfileBinding.SetAppSubscriptionStatus, so the
     * constant order here fixes the ints 0, 1 and 2.
     */
    public enum SubscriptionStatus {
        NonSubscriber, Subscriber, ReturningNonSubscriber
    }

    /**
     * Sent by ordinal through HTTPBinding.DownloadHTTPFile, so reordering these constants changes
     * the meaning of stored or transmitted modes.
     */
    public enum HTTPFilePersistence {
        None, Persistent, PersistentAutoUpdated
    }

    /**
     * These two are declared on the enum itself and take a config name. Each returns a boolean
     * from the native side.
     */
    public native boolean LoadConfig(@NonNull String name);
    public native boolean LoadSecureConfig(@NonNull String name);

    /**
     * Used only in the switch of AnalyticsHelper.SetPurchaseStatusUserProperty. Its ordinals are
     * never sent, but each constant needs a case there.
     */
    public enum PurchaseStatus {
        Free, Subscriber, IAP
    }

    /**
     * Indexed by the native int in ConsentsBinding.GetConsentUIType, so the position of each
     * constant is what the native value selects.
     */
    public enum ConsentUIType {
        Global, GDPR, CPRA, ValueUnavailable
    }

    /**
     * Its ordinals are sent in ConsentsBinding.GetUserConsentStatus, for example StrictlyNecessary
     * is 0 and SocialMedia is 4.
     */
    public enum ConsentCategory {
        StrictlyNecessary, Performance, Functional, Targeting, SocialMedia, ValueUnavailable
    }

    /**
     * Indexed by the native int in ConsentsBinding.GetUserConsentStatus: 0 is NotSet, 1 is
     * ConsentNotGiven, 2 is ConsentGiven and 3 is ValueUnavailable.
     */
    public enum ConsentStatus {
        NotSet, ConsentNotGiven, ConsentGiven, ValueUnavailable
    }

    /**
     * String names of system events, suitable as the name argument of AddSystemEventListener or
     * the Emit calls. The fields are public static but not final, so any code can reassign them.
     */
    public static final class SystemEvents {
        // Consents
        public static String CONSENTS_Initializing = "sys_consents_initializing";
        public static String CONSENTS_Initialized = "sys_consents_initialized";
        public static String CONSENTS_InitializeFailed = "sys_consents_initialize-failed";
        public static String CONSENTS_SdkConsentChanged = "sys_consents_sdk-consent-changed";
        public static String CONSENTS_CONSENT_UI_Shown = "sys_consents_consent_ui_shown";
        public static String CONSENTS_CONSENT_UI_Hidden = "sys_consents_consent_ui_hidden";

        //UI
        public static String UI_Initialized = "sys_ui_initialized";
        public static String UI_InitializeFailed = "sys_ui_initialize-failed";

        // Console
        public static String CONSOLE_COMMAND_BroadcastWithArguments = "sys_console_command_broadcast-with-arguments";
        public static String CONSOLE_COMMAND_DeepLinkFromApplication = "sys_console_command_deep-link-from-application";
        public static String CONSOLE_COMMAND_DeepLinkFromURL = "sys_console_command_deep-link-from-url";

        public static String ADS_BANNER_RemoveAds = "sys_ads_banner_remove-ads";
        public static String ADS_BANNER_HouseBanner = "sys_ads_banner_house-banner";
        public static String ADS_BANNER_ModalShown = "sys_ads_banner_modal-shown";
        public static String ADS_BANNER_ModalHidden = "sys_ads_banner_modal-hidden";
        public static String ADS_BANNER_ModalClicked = "sys_ads_banner_modal-clicked";
        public static String ADS_BANNER_Shown = "sys_ads_banner_shown";
        public static String ADS_BANNER_Hidden = "sys_ads_banner_hidden";
        public static String ADS_BANNER_LoadFailed = "sys_ads_banner_load-failed";
        public static String ADS_BANNER_Loaded = "sys_ads_banner_loaded";
        public static String ADS_BANNER_Loading = "sys_ads_banner_loading";
        public static String ADS_INTERSTITIAL_Clicked = "sys_ads_interstitial_clicked";
        public static String ADS_INTERSTITIAL_Expired = "sys_ads_interstitial_expired";
        public static String ADS_INTERSTITIAL_Shown = "sys_ads_interstitial_shown";
        public static String ADS_INTERSTITIAL_WillShow = "sys_ads_interstitial_will-show";
        public static String ADS_INTERSTITIAL_Hidden = "sys_ads_interstitial_hidden";
        public static String ADS_INTERSTITIAL_LoadFailed = "sys_ads_interstitial_load-failed";
        public static String ADS_INTERSTITIAL_Loaded = "sys_ads_interstitial_loaded";
        public static String ADS_INTERSTITIAL_Loading = "sys_ads_interstitial_loading";
        public static String ADS_REWARDED_VIDEO_Shown = "sys_ads_rewarded_video_shown";
        public static String ADS_REWARDED_VIDEO_WillShow = "sys_ads_rewarded_video_will-show";
        public static String ADS_REWARDED_VIDEO_Hidden = "sys_ads_rewarded_video_hidden";
        public static String ADS_REWARDED_VIDEO_NotRewarded = "sys_ads_rewarded_video_not-rewarded";
        public static String ADS_REWARDED_VIDEO_Rewarded = "sys_ads_rewarded_video_rewarded";
        public static String ADS_REWARDED_VIDEO_Clicked = "sys_ads_rewarded_video_clicked";
        public static String ADS_REWARDED_VIDEO_Expired = "sys_ads_rewarded_video_expired";
        public static String ADS_REWARDED_VIDEO_LoadFailed = "sys_ads_rewarded_video_load-failed";
        public static String ADS_REWARDED_VIDEO_Loaded = "sys_ads_rewarded_video_loaded";
        public static String ADS_REWARDED_VIDEO_Loading = "sys_ads_rewarded_video_loading";
        public static String ADS_Initialized = "sys_ads_initialized";

        public static String REMOTE_CONFIGS_Initialized = "sys_remote_configs_initialized";
        public static String REMOTE_CONFIGS_InitializeFailed = "sys_remote_configs_initialize-failed";
        public static String REMOTE_CONFIGS_Applied = "sys_remote_configs_applied";
        public static String REMOTE_CONFIGS_ApplyFailed = "sys_remote_configs_apply-failed";
        public static String REMOTE_CONFIGS_Downloaded = "sys_remote_configs_downloaded";
        public static String REMOTE_CONFIGS_DownloadFailed = "sys_remote_configs_download-failed";

        /**
         * Application-level config events, alongside LoadConfig and LoadSecureConfig declared
         * above.
         */
        public static String IVORY_ApplicationInitialized = "sys_ivory_application-initialized";
        public static String IVORY_ConfigLoadFailed = "sys_ivory_config-load-failed";
        public static String IVORY_ConfigLoaded = "sys_ivory_config-loaded";

        public static String PLATFORM_INPUT_DIALOG_Hidden = "sys_platform_input_dialog_hidden";
        public static String PLATFORM_INPUT_DIALOG_NegativeAction = "sys_platform_input_dialog_negative-action";
        public static String PLATFORM_INPUT_DIALOG_PositiveAction = "sys_platform_input_dialog_positive-action";
        public static String PLATFORM_INPUT_DIALOG_Shown = "sys_platform_input_dialog_shown";
        public static String PLATFORM_MESSAGE_DIALOG_Hidden = "sys_platform_message_dialog_hidden";
        public static String PLATFORM_MESSAGE_DIALOG_Shown = "sys_platform_message_dialog_shown";

        public static String PLATFORM_DEVICE_OrientationChanged = "sys_platform_device_orientation-changed";
        public static String PLATFORM_DEVICE_OrientationWillChange = "sys_platform_device_orientation-will-change";

        public static String PLATFORM_WEBVIEW_Closed = "sys_platform_webview_closed";
        public static String PLATFORM_WEBVIEW_Opened = "sys_platform_webview_opened";

        public static String PLATFORM_WINDOW_Created = "sys_platform_window_created";
        public static String PLATFORM_WINDOW_Destroyed = "sys_platform_window_destroyed";

        public static String PLATFORM_WINDOW_Hidden = "sys_platform_window_hidden";
        public static String PLATFORM_WINDOW_WillHide = "sys_platform_window_will-hide";
        public static String PLATFORM_WINDOW_Shown = "sys_platform_window_shown";
        public static String PLATFORM_WINDOW_WillShow = "sys_platform_window_will-show";
        public static String PLATFORM_FILE_MoveDialogCancelled = "sys_platform_file_move-dialog-cancelled";
        public static String PLATFORM_FILE_MoveDialogFailed = "sys_platform_file_move-dialog-failed";
        public static String PLATFORM_FILE_MoveDialogSuccessful = "sys_platform_file_move-dialog-successful";

        public static String PLATFORM_APP_TRACKING_AUTHORIZATION_Completed = "sys_platform_app_tracking_authorization_completed";

        public static String PLATFORM_APPLICATION_GainedFocus = "sys_platform_application_gained-focus";
        public static String PLATFORM_APPLICATION_LostFocus = "sys_platform_application_lost-focus";
        public static String PLATFORM_APPLICATION_SessionStarted = "sys_platform_application_session-started";
        public static String PLATFORM_APPLICATION_StartedFromBackground = "sys_platform_application_started-from-background";
        public static String PLATFORM_APPLICATION_StartedFromLaunch = "sys_platform_application_started-from-launch";
        public static String PLATFORM_APPLICATION_WillGainFocus = "sys_platform_application_will-gain-focus";
        public static String PLATFORM_APPLICATION_WillLoseFocus = "sys_platform_application_will-lose-focus";
        public static String PLATFORM_APPLICATION_WillStop = "sys_platform_application_will-stop";

        public static String PLATFORM_URL_Opened = "sys_platform_url_opened";
        public static String PLATFORM_URL_OpenFailed = "sys_platform_url_open-failed";

        public static String PLATFORM_TOS_PP_ConsentGiven = "sys_platform_tos_pp_consent-given";

        // Ad Tokens
        public static String AD_TOKENS_Initialized = "sys_ad_tokens_initialized";
        public static String AD_TOKENS_InitializeFailed = "sys_ad_tokens_initialize-failed";
        public static String AD_TOKENS_TOKEN_RenewCompleted = "sys_ad_tokens_token_renew-completed";
        public static String AD_TOKENS_TOKEN_RenewFailed = "sys_ad_tokens_token_renew-failed";
        public static String AD_TOKENS_TOKEN_ValueChanged = "sys_ad_tokens_token_value-changed";
        public static String AD_TOKENS_Initializing = "sys_ad_tokens_initializing";


        public static String ANALYTICS_Initialized = "sys_analytics_initialized";
        public static String ANALYTICS_InitializeFailed = "sys_analytics_initialize-failed";

        public static String DEBUG_KeywordsUpdated = "sys_debug_keywords-updated";
        public static String DEBUG_RenderDebug = "sys_debug_render-debug";

        public static String HTTP_FILE_DOWNLOAD_Complete = "sys_http_file_download_complete";
        public static String HTTP_FILE_DOWNLOAD_Cancelled = "sys_http_file_download_cancelled";
        public static String HTTP_FILE_DOWNLOAD_Error = "sys_http_file_download_error";
        public static String HTTP_FILE_DOWNLOAD_LoadedFromCache = "sys_http_file_download_loaded-from-cache";
        public static String HTTP_IVORY_REMOTE_CONFIG_Downloaded = "sys_http_remote_config_downloaded";

        public static String IN_APP_MESSAGES_InitializeFailed = "sys_in_app_messages_initialize-failed";
        public static String IN_APP_MESSAGES_Initialized = "sys_in_app_messages_initialized";
        public static String IN_APP_MESSAGES_HideCustomMessage = "sys_in_app_messages_hide-custom-message";
        public static String IN_APP_MESSAGES_ShowCustomMessage = "sys_in_app_messages_show-custom-message";
        public static String IN_APP_MESSAGES_ShowCustomMessageInIvoryWindow = "sys_in_app_messages_show-custom-message-in-ivory-window";
        /**
         * This value's prefix is sys_push_notification rather than the sys_in_app_messages prefix
         * of the names around it, so matching by that prefix would not include it.
         */
        public static String IN_APP_MESSAGES_MarketingPromo = "sys_push_notification_marketing_promo";

        public static String NOTIFICATIONS_InitializeFailed = "sys_notifications_initialize-failed";
        public static String NOTIFICATIONS_Initialized = "sys_notifications_initialized";
        public static String NOTIFICATIONS_MESSAGE_Clicked = "sys_notifications_message_clicked";
        public static String NOTIFICATIONS_MESSAGE_Received = "sys_notifications_message_received";
        public static String NOTIFICATIONS_SettingsChanged = "sys_notifications_settings-changed";
        public static String NOTIFICATIONS_SettingsChangedFailed = "sys_notifications_settings-changed-failed";
        public static String NOTIFICATIONS_AUTHORIZATION_Granted= "sys_notifications_authorization_granted";
        public static String NOTIFICATIONS_AUTHORIZATION_NotGranted= "sys_notifications_authorization_not-granted";

        public static String PROFILERS_InitializeFailed = "sys_profilers_initialize-failed";
        public static String PROFILERS_Initialized = "sys_profilers_initialized";

        public static String STORES_InitializeFailed = "sys_stores_initialize-failed";
        public static String STORES_Initialized = "sys_stores_initialized";

        public static String SURUS_InitializeFailed = "sys_surus_initialize-failed";
        public static String SURUS_Initialized = "sys_surus_initialized";

        public static String ADS_AD_AmountEarned = "sys_ads_ad_amount-earned";
        public static String ADS_AD_ImpressionTracked = "sys_ads_ad_impression-tracked";
        public static String ADS_AD_MEDIATOR_SDK_InitializeFailed = "sys_ads_ad_mediator_sdk_initialize-failed";
        public static String ADS_AD_MEDIATOR_SDK_Initialized = "sys_ads_ad_mediator_sdk_initialized";
        public static String ADS_AD_MEDIATOR_SDK_Initializing = "sys_ads_ad_mediator_sdk_initializing";

        /**
         * Purchase completion events. CompletePurchase in StoresBinding takes the same productId
         * strings used by Purchase.
         */
        public static String STORES_COMPLETE_PURCHASE_Failed = "sys_stores_complete_purchase_failed";
        public static String STORES_COMPLETE_PURCHASE_Successful = "sys_stores_complete_purchase_successful";
        public static String STORES_RECEIPT_RefreshCompleted = "sys_stores_receipt_refresh-completed";
        public static String STORES_RECEIPT_RefreshFailed = "sys_stores_receipt_refresh-failed";
        public static String STORES_RECEIPT_RefreshSuccessful = "sys_stores_receipt_refresh-successful";
        public static String STORES_RESTORE_PURCHASES_Failed = "sys_stores_restore_purchases_failed";
        public static String STORES_RESTORE_PURCHASES_Successful = "sys_stores_restore_purchases_successful";
        public static String STORES_PRODUCT_FetchFailed = "sys_stores_product_fetch-failed";
        public static String STORES_PRODUCT_Fetched = "sys_stores_product_fetched";
        public static String STORES_PURCHASE_Cancelled = "sys_stores_purchase_cancelled";
        public static String STORES_PURCHASE_Deferred = "sys_stores_purchase_deferred";
        public static String STORES_PURCHASE_Failed = "sys_stores_purchase_failed";
        public static String STORES_PURCHASE_Restored = "sys_stores_purchase_restored";
        public static String STORES_PURCHASE_Started = "sys_stores_purchase_started";
        public static String STORES_PURCHASE_Successful = "sys_stores_purchase_successful";

        public static String SURUS_USER_REFRESH_Complete = "sys_surus_user_refresh_complete";

        public static String USER_PROFILE_CountryUpdated = "sys_user_profile_country-updated";
        public static String USER_PROFILE_EmailChanged = "sys_user_profile_email-changed";
        public static String USER_PROFILE_EmailConsentChanged = "sys_user_profile_email-consent-changed";
        public static String USER_PROFILE_LocationChanged = "sys_user_profile_location-changed";
        public static String USER_PROFILE_RegionUpdated = "sys_user_profile_region-updated";
    }

    /**
     * String keys for metrics. MetricsBinding's getters take a name string.
     * STORES_RECEIPT_RefreshCompleted has the same string value as the SystemEvents constant of
     * that name.
     */
    public static final class SystemMetrics {
        // Session
        public static String SESSION_LaunchCTimestamp = "sys_session_launch-ctimestamp";
        public static String SESSION_PreviousLaunchCTimestamp = "sys_session_previous_launch-ctimestamp";
        public static String SESSION_ResumeCTimestamp = "sys_session_resume-ctimestamp";
        public static String SESSION_ResumeCount = "sys_session_resume-count";

        // Application
        public static String APPLICATION_FirstLaunchSTimestamp = "sys_application_first-launch-stimestamp";
        public static String APPLICATION_LaunchCount = "sys_application_launch-count";
        public static String APPLICATION_ResumeCount = "sys_application_resume-count";

        // Ads
        public static String ADS_AD_ImpressionCount = "sys_ads_ad_impression-count";
        public static String ADS_INTERSTITIAL_ShownCTimestamp = "sys_ads_interstitial_shown-ctimestamp";
        public static String ADS_INTERSTITIAL_ShownCount = "sys_ads_interstitial_shown-count";

        // Stores
        public static String STORES_RECEIPT_RefreshCompleted = "sys_stores_receipt_refresh-completed";
    }

    /**
     * Analytics event names for consent screens. CONSENTS_SdkConsentChanged has the same string as
     * SystemEvents.CONSENTS_SdkConsentChanged.
     */
    public static final class SystemAnalytics {
        // Consents

        public static String CONSENTS_UI_Shown = "sys_consents_ui_shown";
        public static String CONSENTS_UI_AcceptAll = "sys_consents_ui_accept-all";
        public static String CONSENTS_UI_RejectAll = "sys_consents_ui_reject-all";
        public static String CONSENTS_DETAILED_UI_Shown = "sys_consents_detailed_ui_shown";
        public static String CONSENTS_DETAILED_UI_AcceptAll = "sys_consents_detailed_ui_accept-all";
        public static String CONSENTS_DETAILED_UI_RejectAll = "sys_consents_detailed_ui_reject-all";
        public static String CONSENTS_DETAILED_UI_ConfirmChoices = "sys_consents_detailed_ui_confirm-choices";
        public static String CONSENTS_VendorConsentChanged = "sys_consents_vendor-consent-changed";
        public static String CONSENTS_SdkConsentChanged = "sys_consents_sdk-consent-changed";

        public static String CONSENTS_UI_Hidden = "sys_consents_ui_hidden";
        public static String CONSENTS_DETAILED_UI_Hidden = "sys_consents_detailed_ui_hidden";
    }

    /**
     * Unlike the other constant tables, these values are plain phrases with spaces and no sys_
     * prefix.
     */
    public static final class SystemInAppMessages {
        // In App Messages
        public static String IN_APP_MESSAGE_AppTrackingPrePrompt = "App Tracking Pre Prompt";
        public static String IN_APP_MESSAGE_MarketingModal = "Maple Media Modal Popup";
        public static String IN_APP_MESSAGE_MarketingPromo = "Maple Media Marketing Promo";
    }

    /**
     * Passed to AddOneTimeListener or to the Emit overloads that take a listener, in which case it
     * may be null.
     */
    public interface OneTimeListener {
        void invoke(@NonNull String name, @NonNull String value);
    }
    /**
     * The boolean result is the contract that EventsBinding's system listener relies on to ask for
     * its own removal.
     */
    public interface RemovableListener {
        boolean invoke(@NonNull String name, @NonNull String value);
    }

    /**
     * Registered with an identifier through AddListenerWithIdentifier, so
     * RemoveListenersWithIdentifier can remove every listener that shares it.
     */
    public interface ListenerWithIdentifier {
        void invoke(@NonNull String name, @NonNull String value);
    }

    /**
     * Java-side listener type. Native code never receives it directly: EventsBinding stores it in
     * a list and calls it from its single native RemovableListener.
     */
    public interface SystemEventListener {
        void invoke(@NonNull String name, @NonNull String value);
    }

    /**
     * Its parameters carry no nullability marks, unlike the event listeners above. It is the
     * action callback given to StartModuleProcess.
     */
    public interface ActionListener {
        void invoke(String name, String value);
    }

    /**
     * The completion callback of StartModuleProcess, which receives a single string value.
     */
    public interface CompletionListener {
        void invoke(String value);
    }
};
