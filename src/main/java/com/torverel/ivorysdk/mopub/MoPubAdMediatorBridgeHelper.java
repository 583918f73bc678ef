/*
 * Bridges the shared ad mediator layer to the MoPub SDK for banners, interstitials and rewarded
 * videos. Initialize builds an SdkConfiguration that adds each extra network whose manifest
 * meta-data key is present, then starts MoPub on the UI thread. Once MoPub reports success and the
 * GDPR status has left Initializing, FinishSDKInitialization connects activity lifecycle events to
 * MoPub, sets up Amazon Publisher Services, AppLovin and InMobi consent, registers the rewarded
 * listener, and reports success to native code. The load methods create MoPub ad objects and may
 * attach a bidder helper keyed by that object. The MoPub listener callbacks look up that helper
 * first, then forward each event to the base class. Rewarded videos use their ad unit ID string as
 * the handle instead of an object. The class is also a MoPub logger that forwards SDK logs to
 * diagnostics and the native log.
 */
package com.torverel.ivorysdk.mopub;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.PinkiePie;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.MRAIDPolicy;
import com.applovin.sdk.AppLovinSdk;
import com.inmobi.sdk.InMobiSdk;
import com.torverel.ivorysdk.core.AdMediatorBidderHelper;
import com.torverel.ivorysdk.core.AdMediatorBridgeHelper;
import com.torverel.ivorysdk.core.Ivory_Java;
import com.torverel.ivorysdk.core.PlatformHelper;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.common.logging.MoPubLogger;
import com.mopub.mobileads.FyberAdapterConfiguration;
import com.mopub.mobileads.InMobiAdapterConfiguration;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedAdListener;
import com.mopub.mobileads.MoPubRewardedAds;
import com.mopub.mobileads.MoPubView;
import com.mopub.mobileads.SmaatoAdapterConfiguration;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class MoPubAdMediatorBridgeHelper
       extends AdMediatorBridgeHelper
       implements MoPubView.BannerAdListener,
                  MoPubInterstitial.InterstitialAdListener,
                  MoPubRewardedAdListener,
                  MoPubLogger {
    private final static String LOG_TAG = "ivorysdk_mopub";

    /**
     * Holds bidder helpers keyed by the MoPubView or MoPubInterstitial they wrap. The listener
     * callbacks receive only the ad object, so they use it to find the helper.
     * RefreshDebugKeywords walks the values.
     */
    private HashMap<Object, AdMediatorBidderHelper> _moPubBidderHelpers = new HashMap<>();

    /**
     * Second stage of startup, reached only from the MoPub initialization callback after a
     * successful start. If the activity is gone or finishing, it returns without reporting success
     * or failure to native code.
     */
    private void FinishSDKInitialization() {
        final PlatformHelper platformHelper = PlatformHelper.Instance;
        final Activity activity = platformHelper.GetActivity();
        if ((activity == null) ||
            activity.isFinishing()) {
            return;
        }

        // Forwards the application's activity lifecycle steps to the matching MoPub calls.
        // Save-instance-state is left empty. The callbacks are registered once per call of this
        // method.
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                MoPub.onCreate(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                MoPub.onDestroy(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                MoPub.onPause(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                MoPub.onResume(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                MoPub.onStart(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                MoPub.onStop(activity);
            }
        });

        // Both GDPR values are read once here and reused for the Amazon and InMobi consent setup
        // below.
        boolean gdprComplianceMode = (platformHelper.GetSubjectToGDPRStatus() == PlatformHelper.SubjectToGDPRStatus.SubjectToGDPR);
        boolean hasConsent = platformHelper.HasGDPRConsent();
        // Each network block runs only when TrySettingAdNetworkInitialized returns true for that
        // network's name.
        if (TrySettingAdNetworkInitialized("AmazonPublisherServices")) {
            String applicationCode = null;
            try {
                // The application ID comes from the app manifest's application meta-data. If the
                // key is absent, applicationCode stays null and Amazon setup is skipped.
                ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
                Object appId = ai.metaData.get("APSApplicationId");
                if (appId != null) {
                    applicationCode = appId.toString();
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(LOG_TAG, e.getMessage());
            }

            if ((applicationCode != null) && !applicationCode.isEmpty()) {
                AdRegistration.getInstance(applicationCode, activity.getApplicationContext());
                AdRegistration.setMRAIDPolicy(MRAIDPolicy.MOPUB);

                // Consent flavour and status are set only under GDPR. There, consent maps to
                // EXPLICIT_YES, and a lack of consent maps to UNKNOWN rather than an explicit no.
                if (gdprComplianceMode) {
                    AdRegistration.setCMPFlavor(AdRegistration.CMPFlavor.MOPUB_CMP);
                    AdRegistration.setConsentStatus(hasConsent ?
                            AdRegistration.ConsentStatus.EXPLICIT_YES :
                            AdRegistration.ConsentStatus.UNKNOWN);
                }
            }
        }

        if (TrySettingAdNetworkInitialized("AppLovin")) {
            AppLovinSdk.initializeSdk(activity);
        }

        // InMobi is updated only when the user is subject to GDPR and consent exists. In every
        // other case no consent object is sent.
        if (gdprComplianceMode && hasConsent) {
            JSONObject consentObject = new JSONObject();
            try {
                consentObject.put("gdpr_consent_available", true);
                consentObject.put("gdpr", "1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            InMobiSdk.updateGDPRConsent(consentObject);
        }

        // The rewarded listener is registered only here, so rewarded callbacks reach this class
        // only after initialization has finished.
        MoPubRewardedAds.setRewardedAdListener(this);

        // Native code hears of success only after all the network setup above has run.
        OnSDKInitializedNative();
    }

    @Override
    protected boolean Initialize(Activity activity, String appID) {
        SdkConfiguration.Builder builder = new SdkConfiguration.Builder(appID);

        PlatformHelper helper = PlatformHelper.Instance;
        // With log level All, this class is also registered as a MoPub logger, and the SDK
        // configuration itself asks for DEBUG logging.
        if (helper.GetLogLevel() == PlatformHelper.LogLevel.All) {
            ListenToLogs();
            builder.withLogLevel(MoPubLog.LogLevel.DEBUG);
        }

        // This block and the four after it follow one pattern: read a manifest meta-data key, and
        // if it is non-empty, add the adapter configuration and pass the value under that
        // adapter's key. For example, FyberAppId "123" becomes {"appID": "123"} for
        // FyberAdapterConfiguration. A missing or empty key leaves the network out of the
        // configuration.
        if (TrySettingAdNetworkInitialized("AmazonMobileAdNetwork")) {
            String applicationCode = null;
            try {
                ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
                Object appKey = ai.metaData.get("AMANAppKey");
                if (appKey != null) {
                    applicationCode = appKey.toString();
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(LOG_TAG, e.getMessage());
            }

            if ((applicationCode != null) && !applicationCode.isEmpty()) {
                Map<String, String> amazonNetworkConfiguration = new HashMap<>();
                amazonNetworkConfiguration.put("appKey", applicationCode);
                builder.withAdditionalNetwork("com.mopub.mobileads.AMANAdapterConfiguration");
                builder.withMediatedNetworkConfiguration("com.mopub.mobileads.AMANAdapterConfiguration", amazonNetworkConfiguration);
            }
        }

        if (TrySettingAdNetworkInitialized("Fyber")) {
            String applicationCode = null;
            try {
                ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
                Object appId = ai.metaData.get("FyberAppId");
                if (appId != null) {
                    applicationCode = appId.toString();
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(LOG_TAG, e.getMessage());
            }

            if ((applicationCode != null) && !applicationCode.isEmpty()) {
                Map<String, String> config = new HashMap<>();
                config.put("appID", applicationCode);
                builder.withAdditionalNetwork(FyberAdapterConfiguration.class.getName());
                builder.withMediatedNetworkConfiguration(FyberAdapterConfiguration.class.getName(), config);
            }
        }

        if (TrySettingAdNetworkInitialized("InMobi")) {
            String applicationCode = null;
            try {
                ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
                Object accountID = ai.metaData.get("InMobiAccountId");
                if (accountID != null) {
                    applicationCode = accountID.toString();
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(LOG_TAG, e.getMessage());
            }

            if ((applicationCode != null) && !applicationCode.isEmpty()) {
                Map<String, String> config = new HashMap<>();
                config.put("accountid", applicationCode);
                builder.withAdditionalNetwork(InMobiAdapterConfiguration.class.getName());
                builder.withMediatedNetworkConfiguration(InMobiAdapterConfiguration.class.getName(), config);
            }
        }

        if (TrySettingAdNetworkInitialized("Smaato")) {
            String applicationCode = null;
            try {
                ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
                Object accountID = ai.metaData.get("SmaatoPublisherId");
                if (accountID != null) {
                    applicationCode = accountID.toString();
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(LOG_TAG, e.getMessage());
            }

            if ((applicationCode != null) && !applicationCode.isEmpty()) {
                Map<String, String> config = new HashMap<>();
                config.put("publisherId", applicationCode);
                builder.withAdditionalNetwork(SmaatoAdapterConfiguration.class.getName());
                builder.withMediatedNetworkConfiguration(SmaatoAdapterConfiguration.class.getName(), config);
            }
        }

        if (TrySettingAdNetworkInitialized("SnapAudienceNetwork")) {
            String applicationCode = null;
            try {
                ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
                Object appId = ai.metaData.get("SAKAppId");
                if (appId != null) {
                    applicationCode = appId.toString();
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(LOG_TAG, e.getMessage());
            }

            if ((applicationCode != null) && !applicationCode.isEmpty()) {
                Map<String, String> snapNetworkConfiguration = new HashMap<>();
                snapNetworkConfiguration.put("appId", applicationCode);
                builder.withAdditionalNetwork("com.mopub.mobileads.SnapAdapterConfiguration");
                builder.withMediatedNetworkConfiguration("com.mopub.mobileads.SnapAdapterConfiguration", snapNetworkConfiguration);
            }
        }

        // initializeSdk is only called on the main thread. From another thread, the configuration
        // is built here and the call is posted with runOnUiThread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            MoPub.initializeSdk(activity, builder.build(), new SdkInitializationListener() {
                @Override
                public void onInitializationFinished() {
                    if (MoPub.isSdkInitialized()) {
                        // While the GDPR status is still Initializing, finishing is deferred to a
                        // one-time PLATFORM_GDPR_StatusInitialized listener. This way
                        // FinishSDKInitialization reads the settled status and consent.
                        if (PlatformHelper.Instance.GetSubjectToGDPRStatus() == PlatformHelper.SubjectToGDPRStatus.Initializing) {
                            Ivory_Java.Instance.Events.AddOneTimeListener(Ivory_Java.SystemEvents.PLATFORM_GDPR_StatusInitialized, new Ivory_Java.OneTimeListener() {
                                @Override
                                public void invoke(String sender, String eventData) {
                                    FinishSDKInitialization();
                                }
                            });
                        } else {
                            FinishSDKInitialization();
                        }
                    }
                    else {
                        // A start that MoPub reports as failed is passed to native code as an
                        // initialization failure, and FinishSDKInitialization is not run.
                        OnSDKInitializeFailedNative("Mopub failed to initialize. This should never happen.");
                    }
                }
            });
        }
        else {
            final SdkConfiguration sdkConfiguration = builder.build();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The activity is fetched again because the posted runnable may run after the
                    // original one has finished. If none is usable, MoPub is not started and
                    // nothing is reported.
                    Activity activity = PlatformHelper.Instance.GetActivity();
                    if ((activity == null) ||
                        activity.isFinishing()) {
                        return;
                    }

                    MoPub.initializeSdk(activity, sdkConfiguration, new SdkInitializationListener() {
                        @Override
                        public void onInitializationFinished() {
                            if (MoPub.isSdkInitialized()) {
                                if (PlatformHelper.Instance.GetSubjectToGDPRStatus() == PlatformHelper.SubjectToGDPRStatus.Initializing) {
                                    Ivory_Java.Instance.Events.AddOneTimeListener(Ivory_Java.SystemEvents.PLATFORM_GDPR_StatusInitialized, new Ivory_Java.OneTimeListener() {
                                        @Override
                                        public void invoke(String sender, String eventData) {
                                            FinishSDKInitialization();
                                        }
                                    });
                                } else {
                                    FinishSDKInitialization();
                                }
                            }
                            else {
                                OnSDKInitializeFailedNative("Mopub failed to initialize. This should never happen.");
                            }
                        }
                    });
                }
            });
        }

        // True only means initialization was requested. Success or failure is reported later
        // through the callbacks above.
        return true;
    }

    @Override
    public boolean IsInterstitialLoaded(Object interstitialObj) {
        // Expects the MoPubInterstitial returned by LoadInterstitial. Any other object throws
        // ClassCastException.
        return ((MoPubInterstitial)interstitialObj).isReady();
    }

    @Override
    public boolean IsRewardedVideoLoaded(Object rewardedVideoObj) {
        // The rewarded handle is the ad unit ID string returned by LoadRewardedVideo, so readiness
        // is checked through MoPubRewardedAds by that ID.
        String adUnitId = (String)rewardedVideoObj;
        return MoPubRewardedAds.hasRewardedAd(adUnitId);
    }

    /**
     * Sets MoPub's global log level to DEBUG and adds this object as a logger, so log below
     * receives SDK messages.
     */
    public void ListenToLogs() {
        MoPubLog.setLogLevel(MoPubLog.LogLevel.DEBUG);
        MoPubLog.addLogger(this);
    }

    @Override
    protected View LoadBanner(Activity activity, String adUnitId, float width, float height, String networkName, JSONObject networkData) {
        MoPubView bannerView = new MoPubView(activity);
        bannerView.setAdUnitId(adUnitId);
        // Width and height are multiplied by _displayDensity and truncated to int. For example,
        // 320x50 at density 2.75 gives 880x137 pixels.
        bannerView.setLayoutParams(new FrameLayout.LayoutParams((int)(width * _displayDensity), (int)(height * _displayDensity)));
        bannerView.setBannerAdListener(this);

        // The Amazon bid path needs networkName to equal "AmazonPublisherServices" and a non-null
        // networkData holding width, height and slotUUID. A missing field throws JSONException,
        // and the banner is then returned with no helper registered.
        if ((networkName != null) && networkName.equals("AmazonPublisherServices") && (networkData != null)) {
            APSMoPubBannerBidderHelper helper;
            try {
                helper = new APSMoPubBannerBidderHelper(bannerView, networkData.getInt("width"), networkData.getInt("height"), networkData.getString("slotUUID"));
            } catch (JSONException e) {
                e.printStackTrace();
                PinkiePie.DianePie();
                return bannerView;
            }
            // The bid is requested before the helper is registered. In the APS helper, the banner
            // load itself starts from the first bid answer through LoadMoPubAdView.
            helper.LoadBidderAd();
            _moPubBidderHelpers.put(bannerView, helper);
            return bannerView;
        }

        // In debug mode a plain helper is attached, so RefreshDebugKeywords can also set keywords
        // on banners that have no bidder.
        if (Ivory_Java.Instance.Debug.IsEnabled()) {
            MoPubBannerBidderHelper helper = new MoPubBannerBidderHelper(bannerView);
            _moPubBidderHelpers.put(bannerView, helper);
        }
        PinkiePie.DianePie();
        return bannerView;
    }

    @Override
    public Object LoadInterstitial(Activity activity, String adUnitId, String networkName, JSONObject networkData) {
        MoPubInterstitial interstitial = new MoPubInterstitial(activity, adUnitId);
        interstitial.setInterstitialAdListener(this);

        if ((networkName != null) && networkName.equals("AmazonPublisherServices") && (networkData != null)) {
            APSMoPubInterstitialBidderHelper helper;
            try {
                // isVideo is optional and defaults to false, while slotUUID is required. Without
                // slotUUID the interstitial loads directly and no helper is registered.
                helper = new APSMoPubInterstitialBidderHelper(interstitial, networkData.optBoolean("isVideo", false), networkData.getString("slotUUID"));
            } catch (JSONException e) {
                e.printStackTrace();
                interstitial.load();
                return interstitial;
            }
            // The APS helper starts the interstitial load from its bid callback, so this path does
            // not call interstitial.load itself.
            helper.LoadBidderAd();
            _moPubBidderHelpers.put(interstitial, helper);
            return interstitial;
        }
        // As with banners, debug mode attaches a plain helper so debug keywords can reach the
        // interstitial.
        if (Ivory_Java.Instance.Debug.IsEnabled()) {
            MoPubInterstitialBidderHelper helper = new MoPubInterstitialBidderHelper(interstitial);
            _moPubBidderHelpers.put(interstitial, helper);
        }
        interstitial.load();
        return interstitial;
    }

    @Override
    public Object LoadRewardedVideo(String adUnitId) {
        // The ad unit ID string is the handle that the other rewarded methods cast back.
        // OnRewardedVideoLoadingNative tells native code that loading has begun.
        PinkiePie.DianePie();
        OnRewardedVideoLoadingNative(adUnitId);
        return adUnitId;
    }

    public void RefreshDebugKeywords() {
        // Applies the current debug keywords to every registered helper, including the APS ones,
        // so they replace any keywords set by the last bid.
        String debugKeywords = Ivory_Java.Instance.Debug.GetDebugKeywords();
        for (AdMediatorBidderHelper helper : _moPubBidderHelpers.values()) {
            helper.SetKeywords(debugKeywords);
        }
    }

    @Override
    protected boolean ReloadBanner(View banner) {
        MoPubView mopubView = (MoPubView)banner;
        PinkiePie.DianePie();
        return true;
    }

    @Override
    public boolean ReloadInterstitial(Object interstitialObj) {
        // The same MoPubInterstitial object is loaded again, so its map entry and listener stay in
        // place.
        MoPubInterstitial interstitial = (MoPubInterstitial)interstitialObj;
        interstitial.load();
        return true;
    }

    @Override
    public boolean ReloadRewardedVideo(Object rewardedVideoObj) {
        // Reloading a rewarded video repeats the load steps and notifies native code of loading in
        // the same way.
        String adUnitId = (String)rewardedVideoObj;
        PinkiePie.DianePie();
        OnRewardedVideoLoadingNative(adUnitId);
        return true;
    }

    @Override
    public boolean ShowInterstitial(Object interstitialObj) {
        MoPubInterstitial interstitial = (MoPubInterstitial)interstitialObj;
        // When the ad is not ready, it returns false and shows nothing, leaving the decision to
        // the caller.
        if (interstitial.isReady()) {
            PinkiePie.DianePieNull();
            return true;
        }
        return false;
    }

    @Override
    public boolean ShowRewardedVideo(Object rewardedVideoObj) {
        String adUnitId = (String)rewardedVideoObj;
        // Readiness is checked by ad unit ID. False means nothing was shown.
        if (MoPubRewardedAds.hasRewardedAd(adUnitId)) {
            PinkiePie.DianePie();
            return true;
        }
        return false;
    }

    @Override
    protected void UnloadBanner(View banner) {
        MoPubView adView = (MoPubView)banner;
        // Only destroys the view. The entry in _moPubBidderHelpers is left as it is.
        adView.destroy();
    }

    @Override
    public void UnloadInterstitial(Object interstitialObj) {
        MoPubInterstitial interstitial = (MoPubInterstitial)interstitialObj;
        // Destroys the MoPub interstitial. Its helper entry stays in _moPubBidderHelpers.
        interstitial.destroy();
    }

    @Override
    public void UnloadRewardedVideo(Object rewardedVideoObj) {
        String adUnitId = (String)rewardedVideoObj;
    }

    // MoPubLogger implementation
    @Override
    public void log(String className, String methodName, String tag, String msg) {
        try {
            // The diagnostics key cuts the class name at the first '$', so inner and anonymous
            // classes group under their outer class. For example, class "com.mopub.Foo$1" with
            // method "load" gives "ads.com.mopub.Foo.load".
            int indexOfDollar = className.indexOf('$');
            String simpleClassName = (indexOfDollar == -1) ? className : className.substring(0, indexOfDollar);
            JSONObject diagnostics = new JSONObject();
            diagnostics.put("identifier", tag);
            diagnostics.put("message", msg);
            Ivory_Java.Instance.Debug.AddDiagnostics("ads." + simpleClassName + "." + methodName, diagnostics.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Builds "[class][method] [tag] msg", leaving out each null part. For example, class
        // "Foo", method "bar", tag null and message "hi" give "[Foo][bar] hi".
        String logMessage = "";
        if (className != null) {
            logMessage += "[" + className + "]";
        }
        if (methodName != null) {
            logMessage += "[" + methodName + "]";
        }
        if (tag != null) {
            logMessage += " [" + tag + "]";
        }
        if (msg != null) {
            logMessage += " " + msg;
        }
        PlatformHelper.Instance.LogNative(logMessage);
    }

    // BannerAdListener implementation
    @Override
    public void onBannerClicked(MoPubView adView) {
        OnBannerModalClicked(adView);
    }

    @Override
    public void onBannerCollapsed(MoPubView adView) {
        // Collapse and expand are reported as the banner's modal hidden and modal shown events.
        OnBannerModalHidden(adView);
    }

    @Override
    public void onBannerExpanded(MoPubView adView) {
        OnBannerModalShown(adView);
    }

    @Override
    public void onBannerFailed(MoPubView adView, MoPubErrorCode errorCode) {
        String errorCodeStr = errorCode.toString();

        // The helper is told before the base class, so an APS helper has already called
        // LoadBidderAd by the time the failure is reported.
        AdMediatorBidderHelper helper = _moPubBidderHelpers.get(adView);
        if (helper != null) {
            helper.OnMediatorAdLoadFailed(errorCodeStr);
        }

        OnBannerLoadFailed(adView, errorCodeStr);
    }

    @Override
    public void onBannerLoaded(MoPubView adView) {
        // As with failures, the helper sees the load first, and banners without a helper are still
        // reported to the base class.
        AdMediatorBidderHelper helper = _moPubBidderHelpers.get(adView);
        if (helper != null) {
            helper.OnMediatorAdLoaded();
        }

        OnBannerLoaded(adView);
    }

    // InterstitialAdListener implementation
    @Override
    public void onInterstitialClicked(MoPubInterstitial mopubInterstitial) {
        OnInterstitialClicked(mopubInterstitial);
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial mopubInterstitial) {
        // MoPub's single dismiss callback is reported as both will-hide and hidden, in that order.
        OnInterstitialWillHide(mopubInterstitial);
        OnInterstitialHidden(mopubInterstitial);
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial mopubInterstitial, MoPubErrorCode errorCode) {
        // The error code string is computed separately for the helper and for the base class, with
        // the same value in both.
        AdMediatorBidderHelper helper = _moPubBidderHelpers.get(mopubInterstitial);
        if (helper != null) {
            helper.OnMediatorAdLoadFailed(errorCode.toString());
        }

        OnInterstitialLoadFailed(mopubInterstitial, errorCode.toString());
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial mopubInterstitial) {
        AdMediatorBidderHelper helper = _moPubBidderHelpers.get(mopubInterstitial);
        if (helper != null) {
            helper.OnMediatorAdLoaded();
        }

        OnInterstitialLoaded(mopubInterstitial);
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial mopubInterstitial) {
        // MoPub's single shown callback is reported as will-show and then shown.
        OnInterstitialWillShow(mopubInterstitial);
        OnInterstitialShown(mopubInterstitial);
    }

    // MoPubRewardedAdListener implementation
    @Override
    public void onRewardedAdClicked(String adUnitId) {
        OnRewardedVideoClickedNative(adUnitId);
    }

    @Override
    public void onRewardedAdClosed(String adUnitId) {
        // The one close callback produces will-hide followed by hidden for that ad unit ID.
        OnRewardedVideoWillHideNative(adUnitId);
        OnRewardedVideoHiddenNative(adUnitId);
    }

    @Override
    public void onRewardedAdCompleted(Set<String> adUnitIds, MoPubReward reward) {
        // The same reward JSON, for example {"label":"coins","amount":10}, is sent to native code
        // once for each ad unit ID in the set.
        JSONObject rewardData = new JSONObject();
        try {
            rewardData.put("label", reward.getLabel());
            rewardData.put("amount", reward.getAmount());
            for (String id : adUnitIds) {
                OnRewardedVideoRewardedNative(id, rewardData.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRewardedAdLoadFailure(String adUnitId, MoPubErrorCode errorCode) {
        OnRewardedVideoLoadFailedNative(adUnitId, errorCode.toString());
    }

    @Override
    public void onRewardedAdLoadSuccess(String adUnitId) {
        OnRewardedVideoLoadedNative(adUnitId);
    }

    @Override
    public void onRewardedAdShowError(String adUnitId, MoPubErrorCode errorCode) {
        // A show error is reported as a play failure, separate from load failures.
        OnRewardedVideoPlayFailedNative(adUnitId, errorCode.toString());
    }

    @Override
    public void onRewardedAdStarted(String adUnitId) {
        // Start of playback is reported as will-show and then shown for the ad unit ID.
        OnRewardedVideoWillShowNative(adUnitId);
        OnRewardedVideoShownNative(adUnitId);
    }
}
