/*
 * Connects the shared ad-module base class to the AppLovin MAX SDK on Android: it reads MAX
 * options from a JSON config, applies user consent and ad tokens to MAX and several mediated
 * networks, starts the SDK, and creates, shows and destroys banner, interstitial and rewarded ads.
 * LoadConfig runs before Initialize so the mute, logging, location and banner-colour options it
 * stores are in place when the SDK and ad views are set up. Initialize applies consent and tokens,
 * registers listeners that reapply them on the main thread when they change, and may hold SDK
 * start-up until ad-token renewal ends. FinishSDKInitialization then sets up Amazon Publisher
 * Services and reports readiness to the base class. Each ad is wrapped in a MAX reference object
 * that the base class later passes back to the reload, show, hide and unload methods.
 */
package com.torverel.ivorysdk.max;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.MRAIDPolicy;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.privacy.model.CCPA;
import com.chartboost.sdk.privacy.model.GDPR;
import com.facebook.ads.AdSettings;
import com.draratix.android.sdk.consent.ConsentStatus;
import com.draratix.android.sdk.core.DraraTix;
import com.inmobi.sdk.InMobiSdk;
import com.ironsource.mediationsdk.IronSource;
import com.torverel.ivorysdk.core.AdModuleBridgeHelper;
import com.torverel.ivorysdk.core.BannerReference;
import com.torverel.ivorysdk.core.Ivory_Java;
import com.torverel.ivorysdk.core.PlatformHelper;
import com.mobilefuse.sdk.MobileFuse;
import com.mobilefuse.sdk.MobileFuseTargetingData;
import com.mobilefuse.sdk.privacy.MobileFusePrivacyPreferences;
import com.uid2.securesignals.gma.UID2MediationAdapter;
import com.unity3d.ads.metadata.MetaData;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements MaxAdRevenueListener so that this one instance can be set as the revenue listener on
 * every banner, interstitial and rewarded ad it creates; each paid impression then flows through
 * onAdRevenuePaid.
 */
public class MAXAdModuleBridgeHelper extends AdModuleBridgeHelper implements MaxAdRevenueListener
{
    public MAXAdModuleBridgeHelper() { super(); }

    //------------------------------------------------------------
    // Events & Callbacks
    //------------------------------------------------------------

    protected final void OnBannerLoaded(@NonNull MAXBannerReference bannerReference) { super.OnBannerLoaded(bannerReference); }
    /**
     * The callbacks in this section accept only MAX reference types and forward them unchanged to
     * the base class. Being final, subclasses cannot step around that forwarding. The error text
     * on failure callbacks is passed through as given.
     */
    protected final void OnBannerLoadFailed(@NonNull MAXBannerReference bannerReference, String error) { super.OnBannerLoadFailed(bannerReference, error); }
    protected final void OnBannerModalShown(@NonNull MAXBannerReference bannerReference) { super.OnBannerModalShown(bannerReference); }
    protected final void OnBannerModalClicked(@NonNull MAXBannerReference bannerReference) { super.OnBannerModalClicked(bannerReference); }
    protected final void OnBannerModalHidden(@NonNull MAXBannerReference bannerReference) { super.OnBannerModalHidden(bannerReference); }

    protected final void OnInterstitialLoaded(@NonNull MAXInterstitialReference interstitialReference) {super.OnInterstitialLoaded(interstitialReference);}
    protected final void OnInterstitialLoadFailed(@NonNull MAXInterstitialReference interstitialReference, String error) {super.OnInterstitialLoadFailed(interstitialReference, error);}
    protected final void OnInterstitialShown(@NonNull MAXInterstitialReference interstitialReference) {super.OnInterstitialShown(interstitialReference);}
    protected final void OnInterstitialClicked(@NonNull MAXInterstitialReference interstitialReference) {super.OnInterstitialClicked(interstitialReference);}
    protected final void OnInterstitialWillShow(@NonNull MAXInterstitialReference interstitialReference) {super.OnInterstitialWillShow(interstitialReference);}
    protected final void OnInterstitialWillHide(@NonNull MAXInterstitialReference interstitialReference) {super.OnInterstitialWillHide(interstitialReference);}
    protected final void OnInterstitialHidden(@NonNull MAXInterstitialReference interstitialReference) {super.OnInterstitialHidden(interstitialReference);}
    protected final void OnInterstitialExpired(@NonNull MAXInterstitialReference interstitialReference) {super.OnInterstitialExpired(interstitialReference);}

    /**
     * Rewarded callbacks forward to the base class's methods with the Native suffix, unlike the
     * banner and interstitial callbacks above, which forward to methods of the same name.
     */
    protected final void OnRewardedVideoLoading(@NonNull MAXRewardedAdReference rewardedAdReference) {super.OnRewardedVideoLoadingNative(rewardedAdReference);}
    protected final void OnRewardedVideoLoaded(@NonNull MAXRewardedAdReference rewardedAdReference) {super.OnRewardedVideoLoadedNative(rewardedAdReference);}
    protected final void OnRewardedVideoLoadFailed(@NonNull MAXRewardedAdReference rewardedAdReference, @NonNull String error) {super.OnRewardedVideoLoadFailedNative(rewardedAdReference, error);}
    protected final void OnRewardedVideoShown(@NonNull MAXRewardedAdReference rewardedAdReference) {super.OnRewardedVideoShownNative(rewardedAdReference);}
    protected final void OnRewardedVideoClicked(@NonNull MAXRewardedAdReference rewardedAdReference) {super.OnRewardedVideoClickedNative(rewardedAdReference);}
    protected final void OnRewardedVideoWillShow(@NonNull MAXRewardedAdReference rewardedAdReference) {super.OnRewardedVideoWillShowNative(rewardedAdReference);}
    protected final void OnRewardedVideoWillHide(@NonNull MAXRewardedAdReference rewardedAdReference) {super.OnRewardedVideoWillHideNative(rewardedAdReference);}
    protected final void OnRewardedVideoHidden(@NonNull MAXRewardedAdReference rewardedAdReference) {super.OnRewardedVideoHiddenNative(rewardedAdReference);}
    protected final void OnRewardedVideoRewarded(@NonNull MAXRewardedAdReference rewardedAdReference, @NonNull String error) {super.OnRewardedVideoRewardedNative(rewardedAdReference, error);}
    protected final void OnRewardedVideoPlayFailed(@NonNull MAXRewardedAdReference rewardedAdReference, @NonNull String error) {super.OnRewardedVideoPlayFailedNative(rewardedAdReference, error);}
    protected final void OnRewardedVideoExpired(@NonNull MAXRewardedAdReference rewardedAdReference) {super.OnRewardedVideoExpiredNative(rewardedAdReference);}

    //------------------------------------------------------------
    // Settings
    //------------------------------------------------------------

    private boolean  _muteAudio          = true;  // Mute all audio.
    /**
     * Read only in FinishSDKInitialization, where it decides whether Amazon Publisher Services may
     * use geolocation. Changing it after SDK start-up has no effect.
     */
    private boolean  _locationCollection = false; // Should the SDK collect device location for ad targeting.
    /**
     * White doubles as "no colour configured": LoadBanner applies a background only when this
     * differs from white, so a config that asks for pure opaque white leaves the view's default
     * background.
     */
    private int      _backgroundColor    = Color.WHITE; // Banner View background color

    //------------------------------------------------------------
    // Platform Implementation Abstraction
    //------------------------------------------------------------

    @Override
    protected boolean LoadConfig(@NonNull String argsJSON) {
        // When the base class rejects the config, none of the MAX options are read and the failure
        // is passed up.
        if (!super.LoadConfig(argsJSON)){
            return false;
        }

        try {
            final JSONObject jsonObject = new JSONObject(argsJSON);

            // Each key is optional. A missing key keeps the field's current value, so the defaults
            // above hold unless the JSON overrides them.
            if (jsonObject.has("mute_audio")) _muteAudio = jsonObject.getBoolean("mute_audio");
            // Verbose logging is stored as a user-profile debug flag rather than a field, so
            // Initialize and the debug UI read the same persisted value.
            if (jsonObject.has("verbose_logging")) Ivory_Java.Instance.UserProfile.SetDebugFlagActive("max_verbose_logging", jsonObject.getBoolean("verbose_logging"));
            if(jsonObject.has("location_collection")) _locationCollection = jsonObject.getBoolean("location_collection");
            // The colour is applied only when the key holds a JSON object with float components in
            // 0..1. All four of a, r, g, b must be present, or getDouble throws and the previous
            // colour is kept.
            if(jsonObject.has("banner_background_color") && jsonObject.get("banner_background_color") instanceof JSONObject) {
                final JSONObject bgColorJson = jsonObject.getJSONObject("banner_background_color");
                _backgroundColor = ARGBtoColorInt((float)bgColorJson.getDouble("a"), (float)bgColorJson.getDouble("r"), (float)bgColorJson.getDouble("g"), (float)bgColorJson.getDouble("b"));
            }
        }catch (JSONException e) {
            // A parse error is logged but the method still returns true. Fields assigned before
            // the failing key keep their new values; later ones keep their old values.
            PlatformHelper.Instance.LogErrorNative(e.getMessage() + " " + Arrays.toString(e.getStackTrace()));
        }

        return true;
    }

    @Override
    protected boolean Initialize(@NonNull Activity activity, @NonNull String initData) {

        // Only a warning. Initialization goes on, and consent is applied later through the
        // CONSENTS_SdkConsentChanged listener registered below.
        if(!Ivory_Java.Instance.Consents.IsReady()) Ivory_Java.Instance.Debug.AddWarning("MAX Initialize is called but Consents modules is not initialized.", false);

        // The SDK key is supplied through initData instead. A key found in the manifest is
        // reported as an error, but start-up is not stopped.
        if(!PlatformHelper.Instance.GetManifestValue("applovin.sdk.key").isEmpty()) Ivory_Java.Instance.Debug.AddError("applovin.sdk.key found in AndroidManifest.xml! It must be removed.", true);

        // Consent is applied before the SDK is initialized, so mediated networks see the user's
        // choice from their first request.
        UpdateUserConsent(activity);

        Ivory_Java.Instance.Events.AddSystemEventListener(Ivory_Java.SystemEvents.CONSENTS_SdkConsentChanged, (eventType, eventData) -> {
            // Consent-change events may come from any thread, so the update is posted to the main
            // looper. The no-argument overload looks up the current activity at run time, rather
            // than holding the one passed to Initialize.
            new Handler(Looper.getMainLooper()).post(this::UpdateUserConsent);
        });

        // initData is used as the SDK key in the initialization configuration.
        final AppLovinSdkInitializationConfiguration appLovinSdkInitializationConfiguration = AppLovinSdkInitializationConfiguration.builder(initData, activity)
                .setMediationProvider("max")
                .build();

        // Settings are applied on the shared SDK instance before initialize is called, so the
        // first loads already use the verbose-logging and mute choices.
        AppLovinSdk sdk = AppLovinSdk.getInstance(activity);
        // Verbose logging.
        sdk.getSettings().setVerboseLogging(Ivory_Java.Instance.UserProfile.IsDebugFlagActive("max_verbose_logging", false));
        // Mute all kinds of audio.
        sdk.getSettings().setMuted(_muteAudio);

        // The adapter is created here and only stored in a field.
        _uid2MediationGAMAdapter = new UID2MediationAdapter();

        //when token values are given update modules
        UpdateAdTokens();
        // Token-change events are handled like consent changes: posted to the main thread and
        // reapplied to every network that UpdateAdTokens touches.
        Ivory_Java.Instance.Events.AddSystemEventListener(Ivory_Java.SystemEvents.AD_TOKENS_TOKEN_ValueChanged, (eventType, eventData) -> {
            new Handler(Looper.getMainLooper()).post(this::UpdateAdTokens);
        });

        // Wait for ad tokens before initializing, if configured and tokens are being renewed.
        if (Ivory_Java.Instance.RemoteConfigs.GetBooleanValue("ivory_max_init_wait_for_ad_tokens", true) && Ivory_Java.Instance.AdTokens.IsRenewingTokens()) {
            // The removable listener stays registered while it returns false. It fires once per
            // completed provider renewal, and only the event that finds no provider still renewing
            // starts the SDK and returns true to remove itself.
            Ivory_Java.Instance.Events.SystemAddRemovableListener(Ivory_Java.SystemEvents.AD_TOKENS_TOKEN_RenewCompleted, (et, ed) -> {
                // Wait for all providers.
                if(Ivory_Java.Instance.AdTokens.IsRenewingTokens()){
                    return false; // listener is not removed yet!
                }

                // The activity captured from Initialize is used here, even if initialization is
                // deferred until token renewal ends.
                AppLovinSdk.getInstance(activity).initialize(appLovinSdkInitializationConfiguration, new AppLovinSdk.SdkInitializationListener() {
                    @Override
                    public void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
                        // The SDK configuration object is not used; all further setup reads the
                        // current activity inside FinishSDKInitialization.
                        FinishSDKInitialization();
                    }
                });

                return true; // all done.
            });
        } else {
            // Initialize SDK
            AppLovinSdk.getInstance(activity).initialize(appLovinSdkInitializationConfiguration, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
                    FinishSDKInitialization();
                }
            });
        }

        // Returns true at once, before the SDK finishes starting. Readiness is signalled
        // separately through OnInitializedNative.
        return true;
    }

    private void FinishSDKInitialization()
    {
        // Uses whatever activity is current when the SDK callback fires. If none is available or
        // it is finishing, the method returns early, and neither the network flags nor
        // OnInitializedNative are set.
        Activity activity = PlatformHelper.Instance.GetActivity();
        if(null == activity || activity.isFinishing()){
            return;
        }

        // Amazon SDK Init
        // --------------------------------------------
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });

        // Init Amazon SDK if Ad Network Initialization Order allows.
        if (TrySettingAdNetworkInitialized("AmazonPublisherServices"))
        {
            String appId = null;
            try {
                PackageManager pm = activity.getPackageManager();
                // The APS application id is read from the manifest's meta-data. A missing entry
                // leaves appId null, and Amazon is then not configured.
                ApplicationInfo applicationInfo = pm.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metadata = applicationInfo.metaData;

                Object appIdObj = metadata.get("APSApplicationId");
                appId = appIdObj != null ? appIdObj.toString() : null;
            } catch (PackageManager.NameNotFoundException e) {
                PlatformHelper.Instance.LogErrorNative(e.getMessage() + " " + Arrays.toString(e.getStackTrace()));
            }

            // An empty or absent id skips all Amazon registration. Bidding requests in LoadBanner
            // and LoadInterstitial are still made whenever a bidder provider is named.
            if (appId != null && !appId.isEmpty()) {
                // Amazon Advertising Specific SDK Lines (2 lines)
                AdRegistration.getInstance(appId, activity.getApplicationContext());
                // Tells Amazon that MAX is the mediating network, so its bids are returned in the
                // form the MAX bidder helpers expect.
                AdRegistration.setAdNetworkInfo(new DTBAdNetworkInfo(DTBAdNetwork.MAX));

                AdRegistration.setMRAIDSupportedVersions(new String[]{"1.0", "2.0", "3.0"});
                // Custom MRAID policy together with the explicit list of versions 1.0, 2.0 and 3.0
                // that Amazon creatives may use.
                AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);

                if(_locationCollection){
                    // Geolocation is only turned on, never off, so a false setting leaves Amazon's
                    // default in place.
                    AdRegistration.useGeoLocation(true);
                }
            }
        }

        // AppLovin is marked initialized after Amazon, and its return value is ignored because the
        // SDK is already running at this point.
        TrySettingAdNetworkInitialized("AppLovin");

        // Base Implementations native calls.
        OnInitializedNative();
    }


    @Override
    @NonNull
    protected BannerAdInstance CreateBannerAdInstance(@NonNull String adUnitID, float width, float height, String[] providers, float[] floors, float[] precision, String[] unitIDs, String[] platformIDs) {
        // Every banner slot gets a SingleBannerAdInstance, which receives the provider, floor,
        // precision and id arrays in the same order they arrive.
        return new SingleBannerAdInstance(this, adUnitID, width, height, providers, floors, precision, unitIDs, platformIDs);
    }

    @Override
    protected BannerReference LoadBanner(@NonNull Activity activity, @NonNull String adUnitID, float width, float height, @Nullable String bidderProvider, @Nullable JSONObject bidMetaData) {

        MaxAdView adView;

        // Sizes are in density-independent units. For example 300x250 or 320x250 gives an MREC
        // view, while 320x50 or 300x100 falls through to the ad unit's default format.
        if( width >= 300 && height >=250 ) { // MREC requires at least 300x250
            adView = new MaxAdView( adUnitID, MaxAdFormat.MREC, activity );
        } else {
            // creates a smaller ad view
            adView = new MaxAdView( adUnitID, activity );
        }

        // Lets stopAutoRefresh pause refreshing at once. HideBanner depends on this to stop ads
        // loading while the view is hidden.
        adView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");

        // Banners start hidden with auto refresh stopped. Only ShowBanner makes them visible and
        // starts refreshing, so loading never shows an ad on its own.
        adView.setVisibility(View.GONE);
        adView.stopAutoRefresh();

        // The reference wraps the view, and every later banner call casts GetBannerView back to
        // MaxAdView. References given to those methods must therefore come from this method.
        final MAXBannerReference bannerReference = new MAXBannerReference(adView, this);

        // Size in pixels from the requested dimensions, centered.
        adView.setLayoutParams(new FrameLayout.LayoutParams((int)(width * _displayDensity), (int)(height * _displayDensity), Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL));

        if(_backgroundColor != Color.WHITE){
            adView.setBackgroundColor(_backgroundColor);
        }

        adView.setRevenueListener(this);

        // Amazon bidding is used only when that provider is named and bid metadata is present. Any
        // other provider, or a missing payload, loads straight from MAX.
        boolean shouldBid = bidderProvider != null && bidderProvider.equals("AmazonPublisherServices") && bidMetaData != null;
        if (shouldBid)
        {
            APSMAXBannerBidderHelper aps = null;
            try {
                // The metadata must contain integer width and height and a string slotUUID. If any
                // is missing, the JSON error leads to a plain MAX load instead of failing the
                // banner.
                aps = new APSMAXBannerBidderHelper(bannerReference, bidMetaData.getInt("width"), bidMetaData.getInt("height"), bidMetaData.getString("slotUUID"));

            } catch (JSONException e) {
                e.printStackTrace();
                adView.loadAd();
                return bannerReference;
            }

            // When bidding, loading is handed to the bidder helper instead of calling loadAd here.
            aps.LoadBidderAd();
        } else {
            adView.loadAd();
        }



        return bannerReference;
    }

    @Override
    protected boolean ReloadBanner(@NonNull BannerReference bannerReference) {
        // Reloading requests a new ad on the same view without changing visibility or auto
        // refresh.
        final MaxAdView adView = (MaxAdView) bannerReference.GetBannerView();
        adView.loadAd();
        return true;
    }

    @Override
    protected boolean ShowBanner(@NonNull BannerReference bannerReference) {
        final MaxAdView adView = (MaxAdView) bannerReference.GetBannerView();
        adView.setVisibility(View.VISIBLE);
        // Along with visibility, auto refresh is restarted, so a shown banner keeps rotating ads
        // until HideBanner stops it.
        adView.startAutoRefresh(); // starts auto refresh and load banner

        // OnBannerShown is reported straight away, whether or not an ad has been loaded into the
        // view.
        OnBannerShown(bannerReference);

        return true;
    }

    @Override
    protected boolean HideBanner(@NonNull BannerReference bannerReference) {
        final MaxAdView adView = (MaxAdView) bannerReference.GetBannerView();
        adView.setVisibility(View.GONE);
        // Pausing refresh along with hiding stops ads loading while the banner cannot be seen.
        adView.stopAutoRefresh(); // pauses auto refresh

        OnBannerHidden(bannerReference);

        return true;
    }

    @Override
    protected boolean IsBannerShown(@NonNull BannerReference bannerReference) {
        final MaxAdView adView = (MaxAdView) bannerReference.GetBannerView();
        // Visibility is the only record of shown state: VISIBLE means ShowBanner ran last, and
        // GONE means the banner is new or HideBanner ran.
        return adView.getVisibility() == View.VISIBLE;
    }

    @Override
    protected void UnloadBanner(@NonNull BannerReference bannerReference)
    {
        final MaxAdView adView = (MaxAdView) bannerReference.GetBannerView();
        // After destroy the reference must not be passed to any other banner method, since its
        // view is no longer usable.
        adView.destroy();
    }

    @Override
    protected Object LoadInterstitial(@NonNull Activity activity, @NonNull String adUnitID, @Nullable String bidderProvider, @Nullable JSONObject bidMetaData) {

        // The ad is created only for the activity that PlatformHelper holds as current. Any other
        // activity gets null, and no ad is created.
        if (activity != PlatformHelper.Instance.GetActivity()) {
            return null;
        }

        // Create ad instance.
        final MaxInterstitialAd interstitialAd = new MaxInterstitialAd( adUnitID, activity);
        final MAXInterstitialReference sysRef = new MAXInterstitialReference(interstitialAd, this);

        // The listener is set before loading starts, so revenue from the first impression is
        // reported.
        interstitialAd.setRevenueListener(this);

        // Same bidding rule as for banners. Interstitial metadata needs only slotUUID, and isVideo
        // defaults to false when absent.
        boolean shouldBid = bidderProvider != null && bidderProvider.equals("AmazonPublisherServices") && bidMetaData != null;
        if (shouldBid)
        {
            APSMAXInterstitialBidderHelper aps = null;
            try {
                aps = new APSMAXInterstitialBidderHelper(sysRef, bidMetaData.optBoolean("isVideo", false), bidMetaData.getString("slotUUID"));
            } catch (JSONException e) {
                e.printStackTrace();
                // A missing slotUUID falls back to a plain MAX load, and the reference is still
                // returned.
                interstitialAd.loadAd();
                return sysRef;
            }

            aps.LoadBidderAd();
        } else interstitialAd.loadAd();

        return sysRef;
    }

    @Override
    protected boolean ReloadInterstitial(@NonNull Object interstitialRef) {
        final MAXInterstitialReference sysRef = (MAXInterstitialReference) interstitialRef;
        sysRef.GetInterstitialAd().loadAd();
        // Unlike the first load, a reload reports a loading event to the base class after
        // requesting the ad.
        OnInterstitialLoading(interstitialRef);
        return true;
    }

    @Override
    protected boolean IsInterstitialLoaded(@NonNull Object interstitialRef)
    {
        final MAXInterstitialReference sysRef = (MAXInterstitialReference) interstitialRef;
        // Loaded means the SDK reports the ad as ready to show. An expired or already shown ad
        // reads as not loaded.
        return sysRef.GetInterstitialAd().isReady();
    }

    @Override
    protected boolean ShowInterstitial(@NonNull Object interstitialRef) {
        final MAXInterstitialReference sysRef = (MAXInterstitialReference) interstitialRef;
        MaxInterstitialAd ad = sysRef.GetInterstitialAd();
        // Showing is attempted only when an ad is ready. A false result tells the caller nothing
        // was shown, and no show callbacks will follow.
        if( ad.isReady() ) {
            ad.showAd();
            return true;
        }
        return false;
    }

    @Override
    protected void UnloadInterstitial(@NonNull Object interstitialRef) {
        final MAXInterstitialReference sysRef = (MAXInterstitialReference) interstitialRef;
        MaxInterstitialAd ad = sysRef.GetInterstitialAd();
        // Destroys the underlying ad; the reference is unusable afterwards.
        ad.destroy();
    }


    @Override
    protected Object LoadRewardedVideo(@NonNull final String adUnitID) {
        // Rewarded ads use the current activity rather than a passed one. With no activity the
        // result is null, and no ad is created.
        final Activity activity = PlatformHelper.Instance.GetActivity();
        if( null == activity ) return null;

        // The mediation provider is set again here, on every rewarded load.
        AppLovinSdk.getInstance(activity).setMediationProvider( "max" );
        // The ad comes from MaxRewardedAd.getInstance for this ad unit id rather than a
        // constructor, as the SDK's factory requires.
        final MaxRewardedAd rewardedAd = MaxRewardedAd.getInstance( adUnitID, activity);
        final MAXRewardedAdReference sysRef = new MAXRewardedAdReference(rewardedAd, this);
        rewardedAd.setRevenueListener(this);

        // Loading starts at once. There is no Amazon bidding path for rewarded ads in this method.
        rewardedAd.loadAd();
        return sysRef;
    }

    @Override
    protected boolean ReloadRewardedVideo(@NonNull Object rewardedVideoRef)
    {
        final MAXRewardedAdReference sysRef = (MAXRewardedAdReference ) rewardedVideoRef;
        // Requests a fresh ad on the existing rewarded instance; no loading event is reported
        // here.
        sysRef.GetRewardedAd().loadAd();
        return true;
    }

    @Override
    protected boolean IsRewardedVideoLoaded(@NonNull Object rewardedVideoRef)
    {
        final MAXRewardedAdReference sysRef = (MAXRewardedAdReference ) rewardedVideoRef;
        return sysRef.GetRewardedAd().isReady();
    }

    @Override
    protected boolean ShowRewardedVideo(@NonNull Object rewardedVideoRef) {
        final MAXRewardedAdReference sysRef = (MAXRewardedAdReference ) rewardedVideoRef;
        MaxRewardedAd rewardedAd = sysRef.GetRewardedAd();

        // As with interstitials, false means no ad was ready and nothing was shown.
        if(rewardedAd.isReady()){
            rewardedAd.showAd();
            return true;
        }
        return false;
    }

    @Override
    protected void UnloadRewardedVideo(@NonNull Object rewardedVideoRef) {

        final MAXRewardedAdReference sysRef = (MAXRewardedAdReference ) rewardedVideoRef;
        // Destroys the rewarded ad held by this reference.
        sysRef.GetRewardedAd().destroy();
    }

    //------------------------------------------------------------
    // Implementation
    //------------------------------------------------------------

    @Override
    public void onAdRevenuePaid(MaxAd maxAd) {
        JSONObject adImpressionData = new JSONObject();

        try {
            double adRevenue = maxAd.getRevenue(); // In USD

            // The SDK's revenue value is compared with -1. When they match, ad_value and
            // ad_currency are left out, while the other fields are still sent.
            if(adRevenue != -1){
                adImpressionData.put("ad_value", adRevenue);
                adImpressionData.put("ad_currency", "USD");
            }

            adImpressionData.put("ad_mediator", "MAX");
            adImpressionData.put("adunit_id", maxAd.getAdUnitId());
            // ad_country is added only once the SDK configuration exists, so revenue paid before
            // initialization finishes carries no country.
            if (AppLovinSdk.getInstance(PlatformHelper.Instance.GetApplication()).getConfiguration() != null) {
                adImpressionData.put("ad_country", AppLovinSdk.getInstance(PlatformHelper.Instance.GetApplication()).getConfiguration().getCountryCode());
            }
            // Each optional field is added only when the SDK gives a non-null value, so consumers
            // must handle keys that are absent.
            if(maxAd.getNetworkName() != null)
                adImpressionData.put("ad_source", maxAd.getNetworkName());
            if(maxAd.getNetworkPlacement() != null)
                adImpressionData.put("ad_source_network_id", maxAd.getNetworkPlacement());
            if(maxAd.getPlacement() != null)
                adImpressionData.put("ad_source_id", maxAd.getPlacement());
            if(maxAd.getFormat() != null)
                adImpressionData.put("ad_format", maxAd.getFormat().getDisplayName());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reported even after a JSON error, carrying whatever fields were added before the
        // failure.
        OnAdImpressionTracked(adImpressionData);
    }

    @Override
    protected void RenderDebug() {
        // The base debug UI is drawn first, and the MAX-specific controls below it.
        super.RenderDebug();

        if (Ivory_Java.Instance.Debug.ImGuiButton("Show Mediation Debugger")) {
            AppLovinSdk.getInstance(PlatformHelper.Instance.GetApplication()).showMediationDebugger();
        }

        if (Ivory_Java.Instance.Debug.ImGuiButton("Enable Creative Debugger")) {
            // Enabled only; there is no matching control to turn the creative debugger off.
            AppLovinSdk.getInstance(PlatformHelper.Instance.GetApplication()).getSettings().setCreativeDebuggerEnabled(true);
        }

        final String activeFlag = "max_verbose_logging";
        boolean isActive = Ivory_Java.Instance.UserProfile.IsDebugFlagActive(activeFlag, false);
        boolean _isActive = Ivory_Java.Instance.Debug.ImGuiCheckbox("Verbose Logging", isActive);
        // The checkbox returns its new state. A change flips both the persisted flag and the live
        // SDK setting, keeping them in step with what Initialize reads at start-up.
        if (_isActive != isActive) {
            Ivory_Java.Instance.UserProfile.SetDebugFlagActive(activeFlag, !isActive);
            AppLovinSdk.getInstance(PlatformHelper.Instance.GetApplication()).getSettings().setVerboseLogging(!isActive);
        }

        if (Ivory_Java.Instance.Debug.ImGuiButton("Mute Audio")) {
            // Only mutes; unmuting needs a new config and a restart, since Initialize applies
            // _muteAudio once.
            AppLovinSdk.getInstance(PlatformHelper.Instance.GetApplication()).getSettings().setMuted(true);
        }

        if (Ivory_Java.Instance.Debug.ImGuiCollapsingHeader("AppLovinPrivacySettings")) {

            // Shows the consent values AppLovin currently holds, as set by UpdateUserConsent.
            Ivory_Java.Instance.Debug.ImGuiTextWrapped("hasUserConsent:" + AppLovinPrivacySettings.hasUserConsent(PlatformHelper.Instance.GetApplication()));
            Ivory_Java.Instance.Debug.ImGuiTextWrapped("isUserConsentSet:" + AppLovinPrivacySettings.isUserConsentSet(PlatformHelper.Instance.GetApplication()));
            Ivory_Java.Instance.Debug.ImGuiTextWrapped("isDoNotSell:" + AppLovinPrivacySettings.isDoNotSell(PlatformHelper.Instance.GetApplication()));
            Ivory_Java.Instance.Debug.ImGuiTextWrapped("isDoNotSellSet:" + AppLovinPrivacySettings.isDoNotSellSet(PlatformHelper.Instance.GetApplication()));
        }
    }

    //------------------------------------------------------------
    // Utility
    //------------------------------------------------------------

    public static int ARGBtoColorInt(float a, float r,float g, float b){
        // Each component is scaled to 0..255 and rounded by adding 0.5 before truncating. For
        // example a=1, r=0.5, g=0, b=0.25 gives 255, 128, 0 and 64, packed as 0xFF804000.
        return ((int)(a*255 + 0.5f)) << 24 |
                ((int)(r*255 + 0.5f)) << 16 |
                ((int)(g*255 + 0.5f)) << 8 |
                ((int)(b*255 + 0.5f));
    }

    //------------------------------------------------------------
    // Internal helpers & state.
    //------------------------------------------------------------

    /**
     * Ad tokens
     */
    private UID2MediationAdapter _uid2MediationGAMAdapter;

    /**
     * Pushes the current ad tokens to AppLovin, InMobi and MobileFuse. It runs once during
     * Initialize and again on each token change.
     */
    private void UpdateAdTokens() {
        try {
            Activity activity = PlatformHelper.Instance.GetActivity();
            // The AppLovin UID2 extra parameter needs an activity and is skipped without one,
            // while the InMobi and MobileFuse updates below still run.
            if (activity != null) {
                final AppLovinSdkSettings settings = AppLovinSdk.getInstance(activity).getSettings();
                settings.setExtraParameter("uid2_token", Ivory_Java.Instance.AdTokens.GetAdToken("UID2"));
            }

            String liveRampKey = Ivory_Java.Instance.RemoteConfigs.GetStringValue("inmobi_liveramp_key");
            final JSONObject inMobiTokens = new JSONObject();
            // The InMobi JSON keys come from remote config, with fixed fallback names when the
            // config value is empty.
            inMobiTokens.put(liveRampKey.isEmpty() ? "live Ramp" : liveRampKey, Ivory_Java.Instance.AdTokens.GetAdToken("ATS"));

            String id5Key = Ivory_Java.Instance.RemoteConfigs.GetStringValue("inmobi_id5_key");
            inMobiTokens.put(id5Key.isEmpty() ? "id5" : id5Key, Ivory_Java.Instance.AdTokens.GetAdToken("ID5"));
            InMobiSdk.setPublisherProvidedUnifiedId(inMobiTokens);
        }
        catch (JSONException e) {
            // A JSON error stops the InMobi update but not the MobileFuse update that follows.
            PlatformHelper.Instance.LogErrorNative(e.getMessage() + " " + Arrays.toString(e.getStackTrace()));
        }

        // MobileFuse receives the UID2 and ATS tokens under fixed source domains on every call,
        // whatever happened above.
        MobileFuseTargetingData.setExtendedUserId("uidapi.com", Ivory_Java.Instance.AdTokens.GetAdToken("UID2"));
        MobileFuseTargetingData.setExtendedUserId("liveramp.com", Ivory_Java.Instance.AdTokens.GetAdToken("ATS"));
    }

    /**
     * User Consents
     */
    private void UpdateUserConsent() {
        // Entry point for the main-thread handler post: it uses whichever activity is current when
        // the consent change is handled.
        UpdateUserConsent(PlatformHelper.Instance.GetActivity());
    }

    private void UpdateUserConsent(Activity activity) {

        // With no activity, nothing is applied, and every network keeps its previous settings.
        if (activity == null) {
            return;
        }

        // Only the Targeting category drives ad consent. Each network is then told in its own
        // format.
        Ivory_Java.ConsentStatus consentStatus = Ivory_Java.Instance.Consents.GetUserConsentStatus(Ivory_Java.ConsentCategory.Targeting);

        switch (consentStatus) {

            case ConsentGiven: {

                AppLovinPrivacySettings.setHasUserConsent(true, activity);
                // An empty processing-options list means no Limited Data Use restriction for
                // Facebook ads.
                AdSettings.setDataProcessingOptions(new String[]{});
                DraraTix.INSTANCE.setConsentStatus(ConsentStatus.CONSENT_GIVEN);

                Ivory_Java.ConsentUIType uiType = Ivory_Java.Instance.Consents.GetConsentUIType();

                // The extra network calls depend on the consent UI in use. Any type other than
                // CPRA or GDPR gets only the general calls above.
                switch (uiType) {
                    case CPRA: {
                        // Under CPRA, consent means "sale allowed": do-not-sell is false,
                        // Chartboost opts in to sale, and MobileFuse has do-not-track off.
                        AppLovinPrivacySettings.setDoNotSell(false, activity);
                        Chartboost.addDataUseConsent(activity, new CCPA(CCPA.CCPA_CONSENT.OPT_IN_SALE));
                        IronSource.setMetaData("do_not_sell", "false");

                        MetaData metaData = new MetaData(activity);
                        metaData.set("privacy.consent", true);
                        metaData.commit();

                        MobileFuse.setPrivacyPreferences(new MobileFusePrivacyPreferences.Builder()
                                .setSubjectToCoppa(false)
                                .setDoNotTrack(false)
                                .setUsPrivacyConsentString(PlatformHelper.Instance.GetPersistentData("IABUSPrivacy_String", ""))
                                .build()
                        );
                    }
                        break;
                    case GDPR: {
                        // Under GDPR, consent maps to behavioural Chartboost consent, IronSource
                        // consent and the Unity gdpr.consent flag.
                        Chartboost.addDataUseConsent(activity, new GDPR(GDPR.GDPR_CONSENT.BEHAVIORAL));
                        IronSource.setConsent(true);

                        MetaData metaData = new MetaData(activity);
                        metaData.set("gdpr.consent", true);
                        metaData.commit();
                    }
                        break;
                }
            }
            break;

            case ConsentNotGiven: {

                AppLovinPrivacySettings.setHasUserConsent(false, activity);
                // Refusal turns on Limited Data Use for Facebook, with country and state codes of
                // 0.
                AdSettings.setDataProcessingOptions(new String[]{"LDU"}, 0, 0);
                DraraTix.INSTANCE.setConsentStatus(ConsentStatus.CONSENT_DECLINED);

                Ivory_Java.ConsentUIType uiType = Ivory_Java.Instance.Consents.GetConsentUIType();

                switch (uiType) {
                    case CPRA: {
                        // Under CPRA, refusal sets do-not-sell, opts Chartboost out of sale, and
                        // asks MobileFuse for do-not-track.
                        AppLovinPrivacySettings.setDoNotSell(true, activity);
                        Chartboost.addDataUseConsent(activity, new CCPA(CCPA.CCPA_CONSENT.OPT_OUT_SALE));
                        IronSource.setMetaData("do_not_sell", "true");
                        MobileFuse.setPrivacyPreferences(new MobileFusePrivacyPreferences.Builder()
                                .setSubjectToCoppa(false)
                                .setDoNotTrack(true)
                                .setUsPrivacyConsentString(PlatformHelper.Instance.GetPersistentData("IABUSPrivacy_String", ""))
                                .build()
                        );

                        MetaData metaData = new MetaData(activity);
                        metaData.set("privacy.consent", false);
                        metaData.commit();
                    }
                    break;
                    case GDPR: {
                        // Under GDPR, refusal gives non-behavioural Chartboost consent and clears
                        // the IronSource and Unity consent flags.
                        Chartboost.addDataUseConsent(activity, new GDPR(GDPR.GDPR_CONSENT.NON_BEHAVIORAL));
                        IronSource.setConsent(false);

                        MetaData metaData = new MetaData(activity);
                        metaData.set("gdpr.consent", false);
                        metaData.commit();
                    }
                    break;
                }
            }
            break;

            // When consent is unknown only DraraTix is told; the other networks keep whatever was
            // set before.
            case ValueUnavailable:
            case NotSet: {

                DraraTix.INSTANCE.setConsentStatus(ConsentStatus.CONSENT_STATUS_UNKNOWN);
            }
            break;
        }
    }
}
