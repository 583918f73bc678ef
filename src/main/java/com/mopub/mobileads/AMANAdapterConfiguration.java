/*
 * Configures the ad SDK's AdRegistration for MoPub mediation. The static flag appKeyApplied is
 * shared by InitializeAMAN and initializeNetwork, so only the first non-empty app key reaches
 * setAppKey, and later keys are skipped for the rest of the process. InitializeAMAN also resets
 * test mode and logging on every call. initializeNetwork checks the configuration and reports
 * exactly one result to the listener on each path.
 */
package com.mopub.mobileads;

import android.content.Context;

import com.amazonaman.device.ads.AdRegistration;
import com.mopub.common.BaseAdapterConfiguration;
import com.mopub.common.OnNetworkInitializationFinishedListener;
import com.mopub.common.logging.MoPubLog;

import java.util.Map;

import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.CUSTOM;
import static com.mopub.mobileads.MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR;

public class AMANAdapterConfiguration extends BaseAdapterConfiguration {
    /**
     * Static, so it holds across all instances; nothing here ever sets it back to false.
     */
    private static boolean appKeyApplied;

	public static void InitializeAMAN(Map<String, String> extras){
		// Sets the Amazon Device Ads app key only once.
		if (!appKeyApplied) {
			String appKey = extras.get("appKey");
			if (appKey != null && !appKey.isEmpty()) {
				appKeyApplied = true;
				AdRegistration.setAppKey(appKey);
			}
		}
		// Test mode follows the "enableTesting" extra.
		if (extras.containsKey("enableTesting")) {
			// Only the key's presence counts, so an "enableTesting" value of "false" still turns
			// testing on.
			AdRegistration.enableTesting(true);
		} else {
			AdRegistration.enableTesting(false);
		}
		// Logging follows the "enableLogging" extra.
		if (extras.containsKey("enableLogging")) {
			// As with testing, the presence of "enableLogging" decides, whatever its value.
			AdRegistration.enableLogging(true);
		} else {
			AdRegistration.enableLogging(false);
		}
	}

    @Override
    public String getBiddingToken(final Context context) {
        return null;
    }

    @Override
    public String getMoPubNetworkName() {
        return "AmazonMobileAdNetwork";
    }

    @Override
    public String getNetworkSdkVersion() {
        return AdRegistration.getVersion();
    }

    @Override
    public String getAdapterVersion() {
        return "6.0.0.0";
    }

    @Override
    public void initializeNetwork(final Context context, final Map<String, String> configuration, final OnNetworkInitializationFinishedListener listener) {

		// A null map ends initialization with ADAPTER_CONFIGURATION_ERROR before the key lookup
		// below, which would otherwise throw.
		if (configuration == null) {
			MoPubLog.log(CUSTOM, AMANAdapterConfiguration.class.getSimpleName(), ADAPTER_CONFIGURATION_ERROR);
			listener.onNetworkInitializationFinished(AMANAdapterConfiguration.class, ADAPTER_CONFIGURATION_ERROR);
			return;
		}
		// Sets the Amazon Device Ads app key only once.
		String appKey = configuration.get("appKey");
		// A missing or empty "appKey" fails the same way and leaves appKeyApplied false, so a
		// later call with a valid key can still apply it.
		if (appKey == null || appKey.isEmpty())
		{
			MoPubLog.log(CUSTOM,
					AMANAdapterConfiguration.class.getSimpleName(),
					"Could not retrieve the Amazon Mobile Ad Network appKey from `configuration` or AndroidManifest.xml");
			listener.onNetworkInitializationFinished(AMANAdapterConfiguration.class, ADAPTER_CONFIGURATION_ERROR);
			return;
		}
		// A valid key that arrives after one is already applied is ignored, yet success is still
		// reported.
		if (!appKeyApplied)	{
			appKeyApplied = true;
			AdRegistration.setAppKey(appKey);
		}
		// Notify the listener of initialization success
		MoPubLog.log(CUSTOM, AMANAdapterConfiguration.class.getSimpleName(), MoPubErrorCode.ADAPTER_INITIALIZATION_SUCCESS);
		listener.onNetworkInitializationFinished(AMANAdapterConfiguration.class, MoPubErrorCode.ADAPTER_INITIALIZATION_SUCCESS);
    }

}
