/*
 * Connects native consent code to the OneTrust headless SDK on Android. LoadConfig fills the
 * storage location, domain identifiers, language and offline asset paths, and Initialize reads
 * them, so LoadConfig is expected to run first. Initialize creates the SDK and chooses either
 * geo-simulation or profile-sync parameters. It then either starts the SDK at once or first loads
 * offline data from app assets on a background thread; the start reports back through
 * OnInitializedNative or OnInitializeFailedNative. The instance registers itself as the SDK's
 * event listener, so banner and preference-center events are logged to analytics and consent
 * changes are forwarded to native code, while the detected consent UI type is persisted across
 * launches.
 */
package com.torverel.ivorysdk.onetrust;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.torverel.ivorysdk.core.Ivory_Java;
import com.torverel.ivorysdk.core.PlatformHelper;
import com.onetrust.otpublishers.headless.Public.DataModel.OTProfileSyncParams;
import com.onetrust.otpublishers.headless.Public.DataModel.OTSdkParams;
import com.onetrust.otpublishers.headless.Public.OTCallback;
import com.onetrust.otpublishers.headless.Public.OTEventListener;
import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK;
import com.onetrust.otpublishers.headless.Public.OTUIDisplayReason.OTUIDisplayReason;
import com.onetrust.otpublishers.headless.Public.Response.OTResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import z5.a_2;

public final class OneTrustModuleBridgeHelper extends OTEventListener
{
    /**
     * Gives the OneTrust group ID that GetUserConsentStatus passes to getConsentStatusForGroupId;
     * a category without an entry yields ValueUnavailable instead of a status.
     */
    private static final Map<Ivory_Java.ConsentCategory, String> _IvoryToOneTrustConsentCategoryMap;
    /**
     * Keys are rule names read from the SDK's domain info (ruleDetails.name) on a successful
     * start; a name not listed here leaves the stored UI type untouched.
     */
    private static final Map<String, Ivory_Java.ConsentUIType> _IvoryToOneTrustConsentUITypeMap;

    /**
     * Created in Initialize; ShowConsentUI, TryShowConsentUI and GetConsentJSForWebView use it
     * without a null check, so they rely on Initialize having run.
     */
    private OTPublishersHeadlessSDK _sdk = null;
    /**
     * Stays null unless a simulated country code is stored or a profile-sync token was built, and
     * startSDK then receives null parameters.
     */
    private OTSdkParams _sdkParams = null;
    /**
     * Read from the config's debug_locations array; RenderDebug turns each entry into a
     * geo-simulation button.
     */
    private JSONArray _debugLocations = null;

    /**
     * Optional config value; when it is absent, Initialize skips profile sync entirely.
     */
    private String _syncProfileAuthPublicKey;

    private String _storageLocation;
    private String _prodDomainIdentifier;
    private String _devDomainIdentifier;
    private String _languageCode;
    /**
     * An empty or null domain data path means the SDK starts without offline data; otherwise all
     * three asset files must read non-empty for offline data to be applied.
     */
    private String _offlineDomainDataPath;
    private String _offlineIABVendorsPath;
    private String _offlineGoogleVendorsPath;

    /**
     * Holds the success response data, or "message\nresponseCode:N" on failure, for the debug
     * view; it stays empty until startSDK reports back.
     */
    private String _initResponse = "";
    /**
     * Set only from a successful start; ValueUnavailable here means nothing is known this session,
     * which makes GetConsentUIType fall back to the persisted value.
     */
    private Ivory_Java.ConsentUIType _consentUIType = Ivory_Java.ConsentUIType.ValueUnavailable;

    static {
        _IvoryToOneTrustConsentCategoryMap = new HashMap<>();
        _IvoryToOneTrustConsentCategoryMap.put(Ivory_Java.ConsentCategory.StrictlyNecessary, "C0001");
        _IvoryToOneTrustConsentCategoryMap.put(Ivory_Java.ConsentCategory.Performance, "C0002");
        _IvoryToOneTrustConsentCategoryMap.put(Ivory_Java.ConsentCategory.Functional, "C0003");
        _IvoryToOneTrustConsentCategoryMap.put(Ivory_Java.ConsentCategory.Targeting, "C0004");
        _IvoryToOneTrustConsentCategoryMap.put(Ivory_Java.ConsentCategory.SocialMedia, "C0005");

        _IvoryToOneTrustConsentUITypeMap = new HashMap<>();
        _IvoryToOneTrustConsentUITypeMap.put("Global", Ivory_Java.ConsentUIType.Global);
        _IvoryToOneTrustConsentUITypeMap.put("GDPR", Ivory_Java.ConsentUIType.GDPR);
        _IvoryToOneTrustConsentUITypeMap.put("CPRA", Ivory_Java.ConsentUIType.CPRA);
        _IvoryToOneTrustConsentUITypeMap.put("ValueUnavailable", Ivory_Java.ConsentUIType.ValueUnavailable);
    }

    @SuppressWarnings("unused")
    private void Disable()
    {
    }

    /**
     * SetOfflineData reports through this on the UI thread, passing false when an asset is empty
     * or unreadable or its JSON fails to parse.
     */
    private interface OfflineDataListener {
        void onCompleted(boolean success);
    }

    /**
     * Returns an ordinal, not the enum. The live session value wins; otherwise it falls back to
     * the ordinal persisted by an earlier successful start. On a first launch before any start,
     * both are unavailable and the result is the ValueUnavailable ordinal.
     */
    private int GetConsentUIType() {
        if (_consentUIType != Ivory_Java.ConsentUIType.ValueUnavailable) return _consentUIType.ordinal();

        return PlatformHelper.Instance.GetPersistentData(
                "last_consent_ui_type",
                Ivory_Java.ConsentUIType.ValueUnavailable.ordinal());
    }

    /**
     * Declared native, so the implementation lives in native code; called from the startSDK
     * failure callback with the same text stored in _initResponse.
     */
    @SuppressWarnings("unused")
    private native void OnInitializeFailedNative(@NonNull String initResponse);

    @SuppressWarnings("unused")
    private native void OnInitializedNative();

    @SuppressWarnings("unused")
    private native void OnConsentUIShown();

    @SuppressWarnings("unused")
    private native void OnConsentUIHidden();

    /**
     * Takes a ConsentCategory ordinal; an index outside values() throws. SDK status 1 maps to
     * ConsentGiven, 0 to ConsentNotGiven, and -1 or anything else to NotSet. For example,
     * Performance looks up "C0002"; if the SDK returns 0, the result is the ConsentNotGiven
     * ordinal. With no SDK yet, or an unmapped category, the result is ValueUnavailable.
     */
    private int GetUserConsentStatus(int consentCategoryIndex)
    {
        Ivory_Java.ConsentCategory consentCategory = Ivory_Java.ConsentCategory.values()[consentCategoryIndex];
        if (_sdk != null && _IvoryToOneTrustConsentCategoryMap.containsKey(consentCategory))
        {
            String consentGroupId = _IvoryToOneTrustConsentCategoryMap.get(consentCategory);
            int consent = _sdk.getConsentStatusForGroupId(consentGroupId);
            switch (consent)
            {
                case 1: return Ivory_Java.ConsentStatus.ConsentGiven.ordinal();
                case 0: return Ivory_Java.ConsentStatus.ConsentNotGiven.ordinal();
                case -1:
                default: return Ivory_Java.ConsentStatus.NotSet.ordinal();
            }
        }

        return Ivory_Java.ConsentStatus.ValueUnavailable.ordinal();
    }

    /**
     * Native notification sent after accept-all, reject-all, confirm-choices and SDK-list consent
     * changes.
     */
    @SuppressWarnings("unused")
    private native void OnSdkConsentChanged();

    /**
     * Both receive values from the SDK's domain info after a successful start; the region is sent
     * only when present.
     */
    @SuppressWarnings("unused")
    private native void SetUserProfileCountryCode(@NonNull String countryCode);

    @SuppressWarnings("unused")
    private native void SetUserProfileRegionCode(@NonNull String regionCode);

    /**
     * Always returns true, because the real outcome arrives later through OnInitializedNative or
     * OnInitializeFailedNative. The SDK is created before anything else, since SetOfflineData and
     * InitializeOneTrust both dereference it.
     */
    private boolean Initialize()
    {
        PlatformHelper platform = PlatformHelper.Instance;
        _sdk = new OTPublishersHeadlessSDK(platform.GetApplication());

        // Map log levels
        switch (platform.GetLogLevel())
        {
            case Error: OTPublishersHeadlessSDK.enableOTSDKLog(android.util.Log.ERROR); break;
            case Warning: OTPublishersHeadlessSDK.enableOTSDKLog(android.util.Log.WARN); break;
            case All: OTPublishersHeadlessSDK.enableOTSDKLog(android.util.Log.VERBOSE); break;
            // None maps to -1; a level not listed in these cases makes no logging call at all.
            case None: OTPublishersHeadlessSDK.enableOTSDKLog(-1); break;
        }

        Ivory_Java ivory = Ivory_Java.Instance;
        String userId = ivory.UserProfile.GetUserId();

        // A simulated country code stored by RenderDebug takes priority and skips profile sync
        // entirely, so geo simulation and profile sync never combine. The region code may be an
        // empty string.
        String countryCode = platform.GetPersistentData("debug_ot_country_code", "");
        if (!countryCode.isEmpty())
        {
            String regionCode = platform.GetPersistentData("debug_ot_region_code", "");
            _sdkParams = OTSdkParams.SdkParamsBuilder.newInstance()
                .setOTCountryCode(countryCode)
                .setOTRegionCode(regionCode)
                .build();
        }
        else
        {
            // Profile sync needs both a non-empty user ID and a configured key. If generateToken
            // returns null, _sdkParams stays null and the SDK starts without sync.
            if (!userId.isEmpty() && _syncProfileAuthPublicKey != null)
            {
                String token = generateToken(userId, _syncProfileAuthPublicKey);
                if (token != null)
                {
                    OTProfileSyncParams profileSyncParams = OTProfileSyncParams.OTProfileSyncParamsBuilder.newInstance()
                        .setSyncProfile("true")
                        .setSyncProfileAuth(token)
                        .setIdentifier(userId)
                        .build();

                    _sdkParams = OTSdkParams.SdkParamsBuilder.newInstance()
                        .setProfileSyncParams(profileSyncParams)
                        .build();
                }
            }
        }

        // With no offline path, the start happens immediately on the calling thread. Otherwise it
        // waits for the offline load and still proceeds, with only a warning, if that load fails.
        if (TextUtils.isEmpty(_offlineDomainDataPath))
        {
            InitializeOneTrust();
        }
        else
        {
            // Setting Offline Data
            SetOfflineData(platform.GetApplication(), (success) -> {
                if (!success)
                {
                    ivory.Debug.AddWarning("OneTrust : Error setting offline data", false);
                }

                // Initialize one trust as data has been set
                InitializeOneTrust();
            });
        }

        return true;
    }

    /**
     * Reads and parses the assets on a new single-thread executor so the caller is not blocked,
     * then hops back to the UI thread for setOTOfflineData and the listener. The assembled object
     * has the shape {"otData":…, "vendorListData":{"iabData":…, "googleData":…}}.
     */
    private void SetOfflineData(@NonNull Context context, @NonNull OfflineDataListener listener) {
        Executors.newSingleThreadExecutor().execute(() -> {
            try {
                JSONObject offlineData = new JSONObject();

                String domainDataJson = ReadAssetFile(context, _offlineDomainDataPath);
                // An empty or null read aborts before anything is handed to the SDK, and the
                // partly built object is discarded; the same holds for the two vendor files below.
                if (TextUtils.isEmpty(domainDataJson)) {
                    PlatformHelper.Instance.RunOnUiThread(() -> listener.onCompleted(false));
                    return;
                }
                JSONObject otData = new JSONObject(domainDataJson);
                offlineData.put("otData", otData);

                JSONObject vendorListData = new JSONObject();
                String iabVendorListDataJson = ReadAssetFile(context, _offlineIABVendorsPath);
                if (TextUtils.isEmpty(iabVendorListDataJson)) {
                    PlatformHelper.Instance.RunOnUiThread(() -> listener.onCompleted(false));
                    return;
                }
                JSONObject iabData = new JSONObject(iabVendorListDataJson);
                vendorListData.put("iabData", iabData);

                String googleVendorListDataJson = ReadAssetFile(context, _offlineGoogleVendorsPath);
                if (TextUtils.isEmpty(googleVendorListDataJson)) {
                    PlatformHelper.Instance.RunOnUiThread(() -> listener.onCompleted(false));
                    return;
                }
                JSONObject googleData = new JSONObject(googleVendorListDataJson);
                vendorListData.put("googleData", googleData);

                if (vendorListData.length() > 0) {
                    offlineData.put("vendorListData", vendorListData);
                }

                // Set the OfflineData on main thread
                PlatformHelper.Instance.RunOnUiThread(() -> {
                    // _sdk was assigned in Initialize before this task was submitted.
                    _sdk.setOTOfflineData(offlineData);
                    listener.onCompleted(true);
                });

            } catch (JSONException e) {
                PlatformHelper.Instance.LogErrorNative("Error setting offline data: " + e.getMessage());
                PlatformHelper.Instance.RunOnUiThread(() -> listener.onCompleted(false));
            }
        });
    }

    /**
     * Registers this object as listener before startSDK, so SDK events from the start onward reach
     * the handlers below. The debug flag user_consent_dev_environment switches to the dev domain
     * identifier.
     */
    private void InitializeOneTrust()
    {
        // Add One trust event listener
        _sdk.addEventListener(this);

        String domainIdentifier = Ivory_Java.Instance.UserProfile.IsDebugFlagActive("user_consent_dev_environment", false) ?
            _devDomainIdentifier :
            _prodDomainIdentifier;

        _sdk.startSDK(_storageLocation, domainIdentifier, _languageCode, _sdkParams, new OTCallback()
        {
            @Override
            public void onSuccess(@NonNull OTResponse otSuccessResponse)
            {
                _initResponse = otSuccessResponse.getResponseData();

                // Fallback used when the domain info lacks ruleDetails or its name. Because
                // "ValueUnavailable" is itself a map key, that case stores and persists
                // ValueUnavailable, replacing any earlier persisted type.
                String ruleName = "ValueUnavailable";
                try
                {
                    JSONObject domainInfo = _sdk.getDomainInfo();
                    JSONObject ruleDetails = domainInfo.getJSONObject("ruleDetails");
                    ruleName = ruleDetails.getString("name");

                    // A missing countryCode throws here after ruleName was already set, so the
                    // rule still applies but no country or region is sent; regionCode is optional.
                    SetUserProfileCountryCode(_sdk.getDomainInfo().getString("countryCode"));

                    if (_sdk.getDomainInfo().has("regionCode"))
                    {
                        SetUserProfileRegionCode(_sdk.getDomainInfo().getString("regionCode"));
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

                if (_IvoryToOneTrustConsentUITypeMap.containsKey(ruleName))
                {
                    _consentUIType = _IvoryToOneTrustConsentUITypeMap.get(ruleName);
                    PlatformHelper.Instance.SetPersistentData("last_consent_ui_type", _consentUIType.ordinal());
                }

                PlatformHelper platform = PlatformHelper.Instance;
                // One-time move of legacy consent. When legacy GDPR consent was recorded and
                // granted and the transfer flag is unset, allow-all is saved for both banner and
                // preference center. The flag and the init notification are then posted with zero
                // delay, so they run after the current main-looper message. The flag is set only
                // on this branch, so without legacy consent the check repeats on every start.
                if (!platform.GetPersistentData("ivory_ot_check_consent_transfer", false) &&
                    platform.Legacy_IsGDPRConsentSet() &&
                    platform.Legacy_HasGDPRConsent())
                {
                    _sdk.saveConsent("Banner - Allow All");
                    _sdk.saveConsent("Preference Center - Allow All");

                    new Handler(Looper.getMainLooper()).postDelayed(() ->
                    {
                        platform.SetPersistentData("ivory_ot_check_consent_transfer", true);
                        OnInitializedNative();
                    }, 0);
                }
                else
                {
                    OnInitializedNative();
                }
            }

            @Override
            public void onFailure(@NonNull OTResponse otErrorResponse)
            {
                // For example, message "Invalid domain" with code 400 becomes "Invalid
                // domain\nresponseCode:400".
                _initResponse = otErrorResponse.getResponseMessage() + "\n" + "responseCode:" + otErrorResponse.getResponseCode();
                Ivory_Java.Instance.Debug.AddError("OneTrust Error:\n" + _initResponse, false);
                OnInitializeFailedNative(_initResponse);
            }
        });
    }

    /**
     * Casts the current activity to AppCompatActivity, which throws if it is another type. It
     * returns false without showing anything when there is no activity. OnConsentUIShown fires as
     * soon as the request is made, not when the SDK's onShowBanner arrives.
     */
    @SuppressWarnings("unused")
    private boolean ShowConsentUI()
    {
        AppCompatActivity appCompatActivity = (AppCompatActivity) PlatformHelper.Instance.GetActivity();
        if (appCompatActivity != null)
        {
            _sdk.showBannerUI(appCompatActivity);
            OnConsentUIShown();

            return true;
        }

        return false;
    }

    /**
     * Same flow as ShowConsentUI, but it opens the preference center instead of the banner.
     */
    @SuppressWarnings("unused")
    private boolean ShowDetailedConsentUI()
    {
        AppCompatActivity appCompatActivity = (AppCompatActivity) PlatformHelper.Instance.GetActivity();
        if (appCompatActivity != null)
        {
            _sdk.showPreferenceCenterUI(appCompatActivity);
            OnConsentUIShown();

            return true;
        }

        return false;
    }

    /**
     * Returns false, showing nothing, when the SDK reports that no banner is needed or no activity
     * is available; on success it notifies native code just as ShowConsentUI does.
     */
    @SuppressWarnings("unused")
    private boolean TryShowConsentUI()
    {
        if (_sdk.shouldShowBanner())
        {
            AppCompatActivity appCompatActivity = (AppCompatActivity) PlatformHelper.Instance.GetActivity();
            if (appCompatActivity != null)
            {
                _sdk.setupUI(appCompatActivity, 0);
                OnConsentUIShown();

                return true;
            }
        }

        return false;
    }

    /**
     * Passes the SDK's consent script string through unchanged.
     */
    @SuppressWarnings("unused")
    private String GetConsentJSForWebView()
    {
        return _sdk.getOTConsentJSForWebView();
    }

    /**
     * storage_location, the two domain identifiers, the three offline paths and debug_locations
     * are required; a missing one throws, so the method returns false with the earlier fields
     * already assigned. The offline path keys must exist but may be empty, which selects an online
     * start. language_code falls back to the device language.
     */
    private boolean LoadConfig(@NonNull String configJson)
    {
        try
        {
            JSONObject jsonData = new JSONObject(configJson);

            _storageLocation = jsonData.getString("storage_location");
            _prodDomainIdentifier = jsonData.getString("prod_domain_identifier");
            _devDomainIdentifier = jsonData.getString("dev_domain_identifier");
            _offlineDomainDataPath = jsonData.getString("offline_domain_data_path");
            _offlineIABVendorsPath = jsonData.getString("offline_iab_vendors_path");
            _offlineGoogleVendorsPath = jsonData.getString("offline_google_vendors_path");

            if (jsonData.has("sync_profile_auth_public_key"))
            {
                _syncProfileAuthPublicKey = jsonData.getString("sync_profile_auth_public_key");
            }

            if (jsonData.has("language_code"))
            {
                _languageCode = jsonData.getString("language_code");
            }
            else
            {
                _languageCode = PlatformHelper.Instance.GetDeviceLanguageCode();
            }

            _debugLocations = jsonData.getJSONArray("debug_locations");

            return true;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Counterpart of OnConsentUIShown; native code learns that the UI closed only through this
     * callback, not through onHideBanner or onHidePreferenceCenter.
     */
    @Override
    public void allSDKViewsDismissed(String s)
    {
        OnConsentUIHidden();
    }

    /**
     * Returns null on an I/O error; callers treat null and empty alike through TextUtils.isEmpty.
     * The buffer is sized from available() and filled by one read, and the bytes are decoded with
     * the platform default charset.
     */
    @Nullable
    private String ReadAssetFile(@NonNull Context context, @NonNull String assetPath)
    {
        String result = null;
        InputStream is = null;

        try {
            is = context.getAssets().open(assetPath);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            result = new String(buffer);
        } catch (IOException e) {
            PlatformHelper.Instance.LogErrorNative("Error reading file: " + assetPath + ", " + e.getMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignore) {
                }
            }
        }

        return result;
    }

    /**
     * Geo-simulation buttons only store country and region codes, which Initialize reads on its
     * next run, hence the restart warning. Clear stores empty strings, which Initialize treats as
     * no simulation.
     */
    private void RenderDebug()
    {
        Ivory_Java ivory = Ivory_Java.Instance;
        // Indexes values() with the persisted ordinal written by the start callback, defaulting to
        // ValueUnavailable.
        ivory.Debug.ImGuiText("last_consent_ui_type:" + Ivory_Java.ConsentUIType.values()[PlatformHelper.Instance.GetPersistentData("last_consent_ui_type", Ivory_Java.ConsentUIType.ValueUnavailable.ordinal())].toString());

        if (ivory.Debug.ImGuiCollapsingHeader("Geo Simulation"))
        {
            PlatformHelper platform = PlatformHelper.Instance;
            String countryCode = platform.GetPersistentData("debug_ot_country_code", "");
            String regionCode = platform.GetPersistentData("debug_ot_region_code", "");

            ivory.Debug.ImGuiText("Country Code:" + countryCode);
            ivory.Debug.ImGuiText("Region Code:" + regionCode);

            final JSONArray debugLocations = _debugLocations;
            for (int i = 0; i < debugLocations.length(); ++i)
            {
                try
                {
                    JSONObject location = debugLocations.getJSONObject(i);
                    if (ivory.Debug.ImGuiButton(location.getString("name")))
                    {
                        platform.SetPersistentData("debug_ot_country_code", location.getString("country_code"));
                        platform.SetPersistentData("debug_ot_region_code", location.getString("region_code"));
                        ivory.Debug.AddWarning("Please restart app.", true);
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();

                    if (e.getMessage() != null)
                    {
                        ivory.Debug.ImGuiText(e.getMessage());
                    }
                }
            }

            if (ivory.Debug.ImGuiButton("Clear"))
            {
                platform.SetPersistentData("debug_ot_country_code", "");
                platform.SetPersistentData("debug_ot_region_code", "");
                ivory.Debug.AddWarning("Please restart app.", true);
            }
        }

        // SDK sections appear only once Initialize has created the SDK, and the display-related
        // ones also need a current activity.
        if (_sdk != null)
        {
            if (ivory.Debug.ImGuiCollapsingHeader("Init Response"))
            {
                PlatformHelper platform = PlatformHelper.Instance;
                if (ivory.Debug.ImGuiButton("Copy"))
                {
                    // The clipboard copy is posted to the UI thread.
                    platform.RunOnUiThread(() -> platform.CopyToClipboard(_initResponse));
                }

                ivory.Debug.ImGuiRenderJSON(_initResponse);
            }

            PlatformHelper platformHelper = PlatformHelper.Instance;
            AppCompatActivity appCompatActivity = (AppCompatActivity) platformHelper.GetActivity();

            if (appCompatActivity != null)
            {
                if (ivory.Debug.ImGuiCollapsingHeader("IABUSPrivacy_String"))
                {
                    // Shows the raw stored IAB strings from persistent data, or "MISSING" when the
                    // key is absent; gdprApplies defaults to 0.
                    ivory.Debug.ImGuiTextWrapped(platformHelper.GetPersistentData("IABUSPrivacy_String", "MISSING"));
                }

                if (ivory.Debug.ImGuiCollapsingHeader("IABTCF_TCString"))
                {
                    ivory.Debug.ImGuiTextWrapped(platformHelper.GetPersistentData("IABTCF_TCString", "MISSING"));
                }

                if (ivory.Debug.ImGuiCollapsingHeader("IABTCF_gdprApplies"))
                {
                    ivory.Debug.ImGuiTextWrapped(String.valueOf(platformHelper.GetPersistentData("IABTCF_gdprApplies", 0)));
                }

                if (ivory.Debug.ImGuiCollapsingHeader("Consent UI Info"))
                {
                    ivory.Debug.ImGuiText("Is Consent UI Shown:" + _sdk.isBannerShown(appCompatActivity));
                    ivory.Debug.ImGuiText("Should Show Consent UI:" + _sdk.shouldShowBanner());
                    ivory.Debug.ImGuiText("Show Consent UI Reason:" + _sdk.showBannerReason());
                }

                if (ivory.Debug.ImGuiButton("Show Consent UI"))
                {
                    // These debug show calls run on the UI thread and, unlike ShowConsentUI, do
                    // not call OnConsentUIShown.
                    platformHelper.RunOnUiThread(() -> _sdk.showBannerUI(appCompatActivity));
                }

                if (ivory.Debug.ImGuiButton("Show Detailed Consent UI"))
                {
                    platformHelper.RunOnUiThread(() -> _sdk.showPreferenceCenterUI(appCompatActivity));
                }
            }
        }
    }

    /**
     * Uses the user ID as identifier and the configured public key. It returns null when the
     * a6.a_2 exception is thrown, and Initialize then starts without profile sync.
     */
    private String generateToken(String identifier, String publicKey)
    {
        String token;

        try
        {
            // Create public key
            a_2 key = a_2.a(publicKey);

            // Create JWS
            y5.a_2 jwsBuilder = y5.a_2.a();
            token = jwsBuilder.d(identifier).b(key);
        }
        catch (a6.a_2 e)
        {
            PlatformHelper.Instance.LogErrorNative("Error creating JWT token: " + e.getMessage());
            token = null;
        }

        return token;
    }

    // Analytics
    @Override
    public void onBannerClickedAcceptAll()
    {
        // Accept, reject and confirm handlers log their event and then notify native code; the
        // show and hide handlers only log.
        Ivory_Java.Instance.Analytics.LogEvent(Ivory_Java.SystemAnalytics.CONSENTS_UI_AcceptAll);
        OnSdkConsentChanged();
    }

    @Override
    public void onHideBanner()
    {
        // Only logged; the native hidden notification comes from allSDKViewsDismissed.
        Ivory_Java.Instance.Analytics.LogEvent(Ivory_Java.SystemAnalytics.CONSENTS_UI_Hidden);
    }

    @Override
    public void onBannerClickedRejectAll()
    {
        Ivory_Java.Instance.Analytics.LogEvent(Ivory_Java.SystemAnalytics.CONSENTS_UI_RejectAll);
        OnSdkConsentChanged();
    }

    @Override
    public void onPreferenceCenterAcceptAll()
    {
        Ivory_Java.Instance.Analytics.LogEvent(Ivory_Java.SystemAnalytics.CONSENTS_DETAILED_UI_AcceptAll);
        OnSdkConsentChanged();
    }

    @Override
    public void onPreferenceCenterRejectAll()
    {
        Ivory_Java.Instance.Analytics.LogEvent(Ivory_Java.SystemAnalytics.CONSENTS_DETAILED_UI_RejectAll);
        OnSdkConsentChanged();
    }

    @Override
    public void onHidePreferenceCenter()
    {
        Ivory_Java.Instance.Analytics.LogEvent(Ivory_Java.SystemAnalytics.CONSENTS_DETAILED_UI_Hidden);
    }

    @Override
    public void onPreferenceCenterConfirmChoices()
    {
        Ivory_Java.Instance.Analytics.LogEvent(Ivory_Java.SystemAnalytics.CONSENTS_DETAILED_UI_ConfirmChoices);
        OnSdkConsentChanged();
    }

    @Override
    public void onPreferenceCenterPurposeConsentChanged(String purposeId, int status)
    {
        // Purpose changes are logged under the SDK-consent event with purposeId and consentStatus,
        // but unlike onSdkListSdkConsentChanged they do not call OnSdkConsentChanged.
        JSONObject properties = new JSONObject();
        try
        {
            properties.put("purposeId", purposeId);
            properties.put("consentStatus", status);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        Ivory_Java.Instance.Analytics.LogEvent(Ivory_Java.SystemAnalytics.CONSENTS_SdkConsentChanged, properties.toString());
    }

    /**
     * Legitimate-interest changes are neither logged nor forwarded.
     */
    @Override
    public void onPreferenceCenterPurposeLegitimateInterestChanged(String purposeId, int status)
    {

    }

    @Override
    public void onShowBanner(OTUIDisplayReason reason)
    {
        // Logs the display reason's response code as the single event property.
        JSONObject properties = new JSONObject();
        try
        {
            properties.put("responseCode", reason.getResponseCode());
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        Ivory_Java.Instance.Analytics.LogEvent(Ivory_Java.SystemAnalytics.CONSENTS_UI_Shown, properties.toString());
    }

    @Override
    public void onShowPreferenceCenter(OTUIDisplayReason reason)
    {
        // Same properties as onShowBanner, logged under the detailed-UI shown event.
        JSONObject properties = new JSONObject();
        try
        {
            properties.put("responseCode", reason.getResponseCode());
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        Ivory_Java.Instance.Analytics.LogEvent(Ivory_Java.SystemAnalytics.CONSENTS_DETAILED_UI_Shown, properties.toString());
    }

    @Override
    public void onShowSdkList()
    {

    }

    @Override
    public void onHideSdkList()
    {

    }

    @Override
    public void onSDKNoAction(String s)
    {

    }

    @Override
    public void onShowVendorList()
    {
    }

    @Override
    public void onHideVendorList()
    {
    }

    @Override
    public void onVendorConfirmChoices()
    {

    }

    @Override
    public void onVendorListAcceptAll()
    {
    }

    @Override
    public void onVendorListRejectAll()
    {
    }

    @Override
    public void onVendorListVendorConsentChanged(String vendorId, int status)
    {
        // Uses the property key vendorID, while the three-argument overload below uses vendorId
        // plus vendorListMode, so analytics sees both spellings under the same event.
        JSONObject properties = new JSONObject();
        try
        {
            properties.put("vendorID", vendorId);
            properties.put("consentStatus", status);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        Ivory_Java.Instance.Analytics.LogEvent(Ivory_Java.SystemAnalytics.CONSENTS_VendorConsentChanged, properties.toString());
    }

    @Override
    public void onVendorListVendorConsentChanged(String vendorListMode, String vendorId, int status)
    {
        JSONObject properties = new JSONObject();
        try
        {
            properties.put("vendorListMode", vendorListMode);
            properties.put("vendorId", vendorId);
            properties.put("consentStatus", status);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        Ivory_Java.Instance.Analytics.LogEvent(Ivory_Java.SystemAnalytics.CONSENTS_VendorConsentChanged, properties.toString());
    }

    @Override
    public void onVendorListVendorLegitimateInterestChanged(String vendorId, int status)
    {
    }

    @Override
    public void onSdkListSdkConsentChanged(String sdkId, int status)
    {
        // SDK-list changes are logged and also forwarded to native code, unlike purpose and vendor
        // changes.
        JSONObject properties = new JSONObject();
        try
        {
            properties.put("sdkId", sdkId);
            properties.put("consentStatus", status);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        Ivory_Java.Instance.Analytics.LogEvent(Ivory_Java.SystemAnalytics.CONSENTS_SdkConsentChanged, properties.toString());
        OnSdkConsentChanged();
    }
}
