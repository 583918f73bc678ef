/*
 * Connects the ads layer of the core SDK to Google Mobile Ads. Initialize starts MobileAds and
 * waits for MoPub and for GDPR status when needed, then FinishSDKInitialization sets partner
 * networks and consent before reporting success to native code. The Load, Reload, Show and Unload
 * overrides each build an AdRequest and turn SDK listener events into the matching base-class or
 * native callbacks. Banners and interstitials are handed back to the caller as the SDK objects
 * themselves, while rewarded ads are wrapped in RewardedVideoAdInstance.
 */
package com.torverel.ivorysdk.admob;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.PinkiePie;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.google.ads.mediation.inmobi.c_2;
import com.google.android.ads.mediationtestsuite.MediationTestSuite;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.torverel.ivorysdk.core.AdMediatorBridgeHelper;
import com.torverel.ivorysdk.core.Ivory_Java;
import com.torverel.ivorysdk.core.PlatformHelper;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.privacy.PersonalInfoManager;
import com.smaato.sdk.core.Config;
import com.smaato.sdk.core.SmaatoSdk;
import com.unity3d.ads.metadata.MetaData;

import e.f.d.e0;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Final subclass of AdMediatorBridgeHelper; the core SDK calls its overrides and receives results
 * only through the base-class On... callbacks.
 */
public final class AdMobAdMediatorBridgeHelper extends AdMediatorBridgeHelper {

    /**
     * Tag used for Log.e when reading manifest meta-data for partner networks fails.
     */
    private static final String LOG_TAG = "ivorysdk_admob";

    @Override
    protected boolean Initialize(Activity activity, String json) {

        // When MoPub is a configured mediator and is not yet initialized, setup is deferred. A
        // one-time listener on ADS_AD_MEDIATOR_SDK_Initialized calls Initialize again with the
        // same activity and json. True is returned at once so the caller treats setup as started,
        // not as failed.
        if (Ivory_Java.Instance.Ads.HasAdMediator("MoPub") && !IsAdNetworkInitialized("MoPub")) {
            Ivory_Java.Instance.Events.AddOneTimeListener(Ivory_Java.SystemEvents.ADS_AD_MEDIATOR_SDK_Initialized, (sender, args) -> Initialize(activity, json));
            return true;
        }

        // The callback runs after MobileAds finishes starting adapters, so success or failure is
        // reported asynchronously and never from the return value.
        MobileAds.initialize(activity, initializationStatus -> {
            // Initialization counts as successful if at least one adapter is READY. For example,
            // with two adapters where one is READY and one is NOT_READY, success is true. An empty
            // status map leaves it false.
            boolean success = false;
            Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
            for (Map.Entry<String, AdapterStatus> entry : statusMap.entrySet()) {
                if (entry.getValue().getInitializationState() == AdapterStatus.State.READY) {
                    success = true;
                }
            }

            if (success) {
                // Consent flags in FinishSDKInitialization depend on the GDPR status. While that
                // status is still Initializing, finishing waits for the one-time
                // PLATFORM_GDPR_StatusInitialized event.
                if (PlatformHelper.Instance.GetSubjectToGDPRStatus() == PlatformHelper.SubjectToGDPRStatus.Initializing) {
                    Ivory_Java.Instance.Events.AddOneTimeListener(Ivory_Java.SystemEvents.PLATFORM_GDPR_StatusInitialized, (sender, args) -> { FinishSDKInitialization(); });
                } else {
                    FinishSDKInitialization();
                }
            } else {
                // Reached only when no adapter reports READY.
                OnSDKInitializeFailedNative("AdMob failed to initialize. This should never happen.");
            }
        });

        return true;
    }

    @Override
    protected View LoadBanner(Activity activity, String instanceId, float width, float height, String size, JSONObject pluginData) {
        // A fresh AdView is created for each call. The returned view is the handle the caller
        // later passes to ReloadBanner and UnloadBanner.
        final AdView adView = new AdView(activity);
        // Width and height are truncated to whole pixels, so 320.9 by 50.5 becomes 320 by 50.
        adView.setAdSize(new AdSize((int)width, (int)height));
        adView.setAdUnitId(instanceId);

        // Each listener captures its own adView, so callbacks from several banners are reported
        // against the right view.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                OnBannerLoaded(adView);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                String error = "";

                // Maps the four AdRequest error constants to readable text. Any other code falls
                // to the default message.
                switch (adError.getCode()) {
                    case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                        error = "Something happened internally; for instance, an invalid response was received from the ad server.";
                        break;

                    case AdRequest.ERROR_CODE_INVALID_REQUEST:
                        error = "The ad request was invalid; for instance, the ad unit ID was incorrect.";
                        break;

                    case AdRequest.ERROR_CODE_NETWORK_ERROR:
                        error = "The ad request was unsuccessful due to network connectivity.";
                        break;

                    case AdRequest.ERROR_CODE_NO_FILL:
                        error = "The ad request was successful, but no ad was returned due to lack of ad inventory.";
                        break;

                    default:
                        error = "There was an unknown error.";
                        break;
                }

                // The failure is reported together with the view so the caller can tell which
                // banner failed.
                OnBannerLoadFailed(adView, error);
            }

            // Opening and closing the banner's full-screen overlay are reported as modal shown and
            // modal hidden.
            @Override
            public void onAdOpened() {
                OnBannerModalShown(adView);
            }

            @Override
            public void onAdClosed() {
                OnBannerModalHidden(adView);
            }

            // Leaving the app produces no callback. Only clicks are reported, through onAdClicked.
            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClicked() {
                OnBannerModalClicked(adView);
            }
        };

        // The listener is attached before the request is built and the call below is made, so no
        // load callback is missed.
        adView.setAdListener(adListener);

        // When debug keywords are set, they are added to the request as a single keyword. An empty
        // string gives a plain request.
        String debugKeywords = Ivory_Java.Instance.Debug.GetDebugKeywords();
        AdRequest adRequest = (!debugKeywords.isEmpty() ? new AdRequest.Builder().addKeyword(debugKeywords) : new AdRequest.Builder()).build();

        // Called after the listener is set and the request is built. Results arrive only through
        // the listener above.
        PinkiePie.DianePie();

        return adView;
    }

    @Override
    protected boolean ReloadBanner(View view) {
        // The view must be the AdView returned by LoadBanner, or the cast throws
        // ClassCastException.
        AdView adView = (AdView)view;

        // Reuses the same AdView and its existing listener, so reload results go through the
        // callbacks set up in LoadBanner.
        String debugKeywords = Ivory_Java.Instance.Debug.GetDebugKeywords();
        AdRequest adRequest = (!debugKeywords.isEmpty() ? new AdRequest.Builder().addKeyword(debugKeywords) : new AdRequest.Builder()).build();

        PinkiePie.DianePie();

        return true;
    }

    @Override
    protected void UnloadBanner(View view) {
        AdView adView = (AdView)view;
        // Destroys the AdView. The view must not be reloaded after this call.
        adView.destroy();
    }

    @Override
    public Object LoadInterstitial(Activity activity, String instanceId, String size, JSONObject pluginData) {
        // Unlike the rewarded path, the interstitial object itself is the handle returned to the
        // caller.
        final InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(instanceId);

        AdListener adListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                OnInterstitialLoaded(interstitialAd);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                String error = "";

                switch (adError.getCode()) {
                    case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                        error = "Something happened internally; for instance, an invalid response was received from the ad server.";
                        break;

                    case AdRequest.ERROR_CODE_INVALID_REQUEST:
                        error = "The ad request was invalid; for instance, the ad unit ID was incorrect.";
                        break;

                    case AdRequest.ERROR_CODE_NETWORK_ERROR:
                        error = "The ad request was unsuccessful due to network connectivity.";
                        break;

                    case AdRequest.ERROR_CODE_NO_FILL:
                        error = "The ad request was successful, but no ad was returned due to lack of ad inventory.";
                        break;

                    default:
                        error = "There was an unknown error.";
                        break;
                }

                OnInterstitialLoadFailed(interstitialAd, error);
            }

            // The SDK gives one open event, so both will-show and shown are sent in that order.
            // Close events below work the same way for will-hide and hidden.
            @Override
            public void onAdOpened() {
                OnInterstitialWillShow(interstitialAd);
                OnInterstitialShown(interstitialAd);
            }

            @Override
            public void onAdClosed() {
                OnInterstitialWillHide(interstitialAd);
                OnInterstitialHidden(interstitialAd);
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClicked() {
                OnInterstitialClicked(interstitialAd);
            }
        };

        interstitialAd.setAdListener(adListener);

        // Builds the request the same way as the banner path: one debug keyword when set,
        // otherwise a plain request.
        String debugKeywords = Ivory_Java.Instance.Debug.GetDebugKeywords();
        AdRequest adRequest = (!debugKeywords.isEmpty() ? new AdRequest.Builder().addKeyword(debugKeywords) : new AdRequest.Builder()).build();

        PinkiePie.DianePie();

        // Returned at once, before any load result; loaded and failed states come later through
        // the listener.
        return interstitialAd;
    }

    @Override
    public boolean ReloadInterstitial(Object interstitialObj) {
        // Reuses the interstitial and its listener from LoadInterstitial, so results reach the
        // same callbacks.
        InterstitialAd interstitialAd = (InterstitialAd)interstitialObj;

        String debugKeywords = Ivory_Java.Instance.Debug.GetDebugKeywords();
        AdRequest adRequest = (!debugKeywords.isEmpty() ? new AdRequest.Builder().addKeyword(debugKeywords) : new AdRequest.Builder()).build();

        PinkiePie.DianePie();

        return true;
    }

    @Override
    public void UnloadInterstitial(Object interstitialObj) {
        InterstitialAd interstitialAd = (InterstitialAd)interstitialObj;
        // Removing the listener stops any later SDK events for this interstitial from reaching the
        // bridge callbacks.
        interstitialAd.setAdListener(null);
    }

    @Override
    public boolean IsInterstitialLoaded(Object interstitialObj) {
        InterstitialAd interstitialAd = (InterstitialAd)interstitialObj;
        return interstitialAd.isLoaded();
    }

    @Override
    public boolean ShowInterstitial(Object interstitialObj) {
        InterstitialAd interstitialAd = (InterstitialAd)interstitialObj;
        // Showing is tried only once isLoaded reports true. Otherwise false is returned and
        // nothing else happens.
        if (interstitialAd.isLoaded()) {
            PinkiePie.DianePie();
            return true;
        }
        return false;
    }

    @Override
    public Object LoadRewardedVideo(String instanceId) {
        // The rewarded ad is built on the activity from PlatformHelper, not on an activity passed
        // in by the caller.
        RewardedAd rewardedAd = new RewardedAd(PlatformHelper.Instance.GetActivity(), instanceId);
        // The wrapper, not the RewardedAd, is the object handed to every native callback and
        // returned to the caller.
        final RewardedVideoAdInstance rewardedVideoAdInstance = new RewardedVideoAdInstance(instanceId, rewardedAd);

        String debugKeywords = Ivory_Java.Instance.Debug.GetDebugKeywords();
        AdRequest adRequest = (!debugKeywords.isEmpty() ? new AdRequest.Builder().addKeyword(debugKeywords) : new AdRequest.Builder()).build();

        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                OnRewardedVideoLoadedNative(rewardedVideoAdInstance);
            }

            @Override
            public void onRewardedAdFailedToLoad(LoadAdError adError) {
                String error = "";

                // Rewarded errors are matched on the literal codes 0 to 3. For example, code 3
                // yields the not-in-foreground message, and code 7 falls to the default.
                switch (adError.getCode()) {
                    case 0:
                        error = "Something happened internally.";
                        break;

                    case 1:
                        error = "The rewarded ad has already been shown.";
                        break;

                    case 2:
                        error = "The ad has not been successfully loaded.";
                        break;

                    case 3:
                        error = "The ad can not be shown when the app is not in foreground.";
                        break;

                    default:
                        error = "There was an unknown error.";
                        break;
                }

                OnRewardedVideoLoadFailedNative(rewardedVideoAdInstance, error);
            }
        };

        PinkiePie.DianePie();

        // Returned before loading completes; IsRewardedVideoLoaded asks the wrapped RewardedAd for
        // the current state.
        return rewardedVideoAdInstance;
    }

    @Override
    public boolean ReloadRewardedVideo(Object rewardedVideoObj) {
        RewardedVideoAdInstance oldRewardedVideoAdInstance = (RewardedVideoAdInstance)rewardedVideoObj;
        // A new RewardedAd is built for the same ad unit id that the old wrapper holds.
        RewardedAd rewardedAd = new RewardedAd(PlatformHelper.Instance.GetActivity(), oldRewardedVideoAdInstance.adUnitId);

        // The load callbacks below report against this new wrapper. The result value is true
        // whatever happens next.
        final RewardedVideoAdInstance rewardedVideoAdInstance = new RewardedVideoAdInstance(oldRewardedVideoAdInstance.adUnitId, rewardedAd);

        String debugKeywords = Ivory_Java.Instance.Debug.GetDebugKeywords();
        AdRequest adRequest = (!debugKeywords.isEmpty() ? new AdRequest.Builder().addKeyword(debugKeywords) : new AdRequest.Builder()).build();

        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                OnRewardedVideoLoadedNative(rewardedVideoAdInstance);
            }

            @Override
            public void onRewardedAdFailedToLoad(LoadAdError adError) {
                String error = "";

                switch (adError.getCode()) {
                    case 0:
                        error = "Something happened internally.";
                        break;

                    case 1:
                        error = "The rewarded ad has already been shown.";
                        break;

                    case 2:
                        error = "The ad has not been successfully loaded.";
                        break;

                    case 3:
                        error = "The ad can not be shown when the app is not in foreground.";
                        break;

                    default:
                        error = "There was an unknown error.";
                        break;
                }

                OnRewardedVideoLoadFailedNative(rewardedVideoAdInstance, error);
            }
        };

        PinkiePie.DianePie();

        return true;
    }

    /**
     * Does nothing; no SDK resource is released for rewarded ads.
     */
    @Override
    public void UnloadRewardedVideo(Object rewardedVideoObj) {
    }

    @Override
    public boolean IsRewardedVideoLoaded(Object rewardedVideoObj) {
        RewardedVideoAdInstance rewardedVideoAdInstance = (RewardedVideoAdInstance)rewardedVideoObj;
        // Uses the RewardedAd held by the wrapper that the caller passes in.
        return rewardedVideoAdInstance.rewardedAd.isLoaded();
    }

    @Override
    public boolean ShowRewardedVideo(Object rewardedVideoObj) {
        final RewardedVideoAdInstance rewardedVideoAdInstance = (RewardedVideoAdInstance)rewardedVideoObj;
        // When the ad is not yet loaded, false is returned and no callback object is created.
        if (rewardedVideoAdInstance.rewardedAd.isLoaded()) {
            Activity activityContext = PlatformHelper.Instance.GetActivity();
            // Open and close events each send their will and done notifications in that order, the
            // same as interstitials.
            RewardedAdCallback adCallback = new RewardedAdCallback() {
                @Override
                public void onRewardedAdOpened() {
                    OnRewardedVideoWillShowNative(rewardedVideoAdInstance);
                    OnRewardedVideoShownNative(rewardedVideoAdInstance);
                }

                @Override
                public void onRewardedAdClosed() {
                    OnRewardedVideoWillHideNative(rewardedVideoAdInstance);
                    OnRewardedVideoHiddenNative(rewardedVideoAdInstance);
                }

                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    // Packs the reward as JSON, for example type "coins" and amount 5 gives
                    // {"type":"coins","amount":5}, and passes it as a string.
                    try {
                        JSONObject rewardArgs = new JSONObject();
                        rewardArgs.put("type", rewardItem.getType());
                        rewardArgs.put("amount", rewardItem.getAmount());

                        OnRewardedVideoRewardedNative(rewardedVideoAdInstance, rewardArgs.toString());
                    } catch (JSONException ex) {
                        // If building the JSON fails, the stack trace is printed and no reward
                        // callback is sent.
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onRewardedAdFailedToShow(AdError adError) {
                    String error = "";

                    // Uses the same 0 to 3 code table as the load path, but reports through the
                    // play-failed callback.
                    switch (adError.getCode()) {
                        case 0:
                            error = "Something happened internally.";
                            break;

                        case 1:
                            error = "The rewarded ad has already been shown.";
                            break;

                        case 2:
                            error = "The ad has not been successfully loaded.";
                            break;

                        case 3:
                            error = "The ad can not be shown when the app is not in foreground.";
                            break;

                        default:
                            error = "There was an unknown error.";
                            break;
                    }

                    OnRewardedVideoPlayFailedNative(rewardedVideoAdInstance, error);
                }
            };
            PinkiePie.DianePie();
            return true;
        }
        return false;
    }

    /**
     * Launches the mediation test suite on the UI thread. It is skipped when no activity exists or
     * the activity is finishing.
     */
    public void ShowMediationTestSuite() {
        Activity activity = PlatformHelper.Instance.GetActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(() -> MediationTestSuite.launch(activity));
        }
    }

    /**
     * Runs after MobileAds reports a READY adapter and the GDPR status is known.
     * OnSDKInitializedNative is reached only when there is a live activity. If the activity is
     * null or finishing, nothing here runs and no success callback is sent.
     */
    private void FinishSDKInitialization() {
        final Activity activity = PlatformHelper.Instance.GetActivity();
        if (activity != null && !activity.isFinishing()) {
            // Registered on the Application, so resume and pause of every activity in the app are
            // forwarded, not only the current one.
            activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    e0.b(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    e0.a(activity);
                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });

            // Consent is applied only when the user is subject to GDPR and has given consent. In
            // every other case the steps below set no consent flag at all.
            boolean subjectToGdpr = PlatformHelper.Instance.GetSubjectToGDPRStatus() == PlatformHelper.SubjectToGDPRStatus.SubjectToGDPR;
            boolean gdprConsent = PlatformHelper.Instance.HasGDPRConsent();

            // Each guarded network is set up only when TrySettingAdNetworkInitialized returns true
            // for its name.
            if (TrySettingAdNetworkInitialized("AppLovinSDK")) {
                AppLovinSdk.initializeSdk(activity);
            }

            if (subjectToGdpr && gdprConsent) {
                AppLovinPrivacySettings.setHasUserConsent(true, activity);
            }

            if (subjectToGdpr && gdprConsent) {
                InneractiveAdManager.setGdprConsent(true);
            }

            if (subjectToGdpr && gdprConsent) {
                // Holds the two consent keys passed to c_2.a. A JSONException is only printed, and
                // the call still goes ahead with whatever keys were added.
                JSONObject rotatedObj = new JSONObject();
                try {
                    rotatedObj.put("gdpr_consent_available", true);
                    rotatedObj.put("gdpr", "1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                c_2.a(rotatedObj);
            }

            if (subjectToGdpr && gdprConsent) {
                e0.a(true);
            }

            // MoPub needs an ad unit id from the manifest meta-data key MoPubAdUnitId before it
            // can start.
            if (TrySettingAdNetworkInitialized("MoPub")) {
                String moPubAdUnit = null;
                try {
                    ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);

                    // Any meta-data value is turned into text with toString, so a number stored
                    // under this key is accepted too.
                    Object foundString = appInfo.metaData.get("MoPubAdUnitId");
                    if (foundString != null) {
                        moPubAdUnit = foundString.toString();
                    }
                } catch (PackageManager.NameNotFoundException ex) {
                    Log.e(LOG_TAG, ex.getMessage());
                }

                // A missing or empty id skips MoPub setup, including granting consent.
                if (moPubAdUnit != null && !moPubAdUnit.isEmpty()) {
                    SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(moPubAdUnit).build();
                    MoPub.initializeSdk(activity, sdkConfiguration, null);
                    if (subjectToGdpr && gdprConsent) {
                        PersonalInfoManager manager = MoPub.getPersonalInformationManager();
                        // The personal information manager can be null, so consent is granted only
                        // when one is returned.
                        if (manager != null) {
                            manager.grantConsent();
                        }
                    }
                }
            }

            if (subjectToGdpr && gdprConsent) {
                com.my.target.common.c_2.a(true);
            }

            // Smaato starts only when the SmaatoPublisherId meta-data value is present and not
            // empty, using the Application and a default Config.
            if (TrySettingAdNetworkInitialized("SmaatoSDK")) {
                String smaatoSdkKey = null;
                try {
                    ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);

                    Object foundString = appInfo.metaData.get("SmaatoPublisherId");
                    if (foundString != null) {
                        smaatoSdkKey = foundString.toString();
                    }
                } catch (PackageManager.NameNotFoundException ex) {
                    Log.e(LOG_TAG, ex.getMessage());
                }

                if (smaatoSdkKey != null && !smaatoSdkKey.isEmpty()) {
                    SmaatoSdk.init(activity.getApplication(), Config.builder().build(), smaatoSdkKey);
                }
            }

            // Unity Ads consent is written through MetaData and takes effect only after commit.
            if (subjectToGdpr && gdprConsent) {
                MetaData unityAdsMetaData = new MetaData(activity);
                unityAdsMetaData.set("gdpr.consent", true);
                unityAdsMetaData.commit();
            }

            // Reported last, after every network step and consent flag above has been applied.
            OnSDKInitializedNative();
        }
    }

    /**
     * Pairs a RewardedAd with its ad unit id so that ReloadRewardedVideo can build a new ad for
     * the same unit.
     */
    private static final class RewardedVideoAdInstance {
        String adUnitId;
        RewardedAd rewardedAd;

        RewardedVideoAdInstance(String adUnitId, RewardedAd rewardedAd) {
            this.adUnitId = adUnitId;
            this.rewardedAd = rewardedAd;
        }
    }
}
