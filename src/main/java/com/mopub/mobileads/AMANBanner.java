package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.PinkiePie;
import com.amazonaman.device.ads.Ad;
import com.amazonaman.device.ads.AdError;
import com.amazonaman.device.ads.AdLayout;
import com.amazonaman.device.ads.AdListener;
import com.amazonaman.device.ads.AdProperties;
import com.amazonaman.device.ads.AdSize;
import com.amazonaman.device.ads.AdTargetingOptions;
import com.torverel.ivorysdk.core.PlatformHelper;
import com.mopub.common.LifecycleListener;
import com.mopub.common.logging.MoPubLog;

import java.util.Map;

import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.DID_APPEAR;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.DID_DISAPPEAR;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.LOAD_FAILED;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.LOAD_SUCCESS;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.SHOW_ATTEMPTED;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.SHOW_SUCCESS;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.WILL_APPEAR;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.WILL_DISAPPEAR;

/**
 * MoPub adapter to request banner and MREC ads from the Amazon Mobile Ad Network.
 */
public class AMANBanner extends BaseAd implements AdListener {
	private static final String logTag = AMANBanner.class.getSimpleName();

	private AdLayout adLayout;

	private AdSize adSize;

	/**
	 * Choose AMAN ad size according to device type and requested size.
	 *
	 * @param data Parameters which describe requested ad size
	 * @return Recommended AMAN ad size
	 */
	private AdSize chooseAdSize(final AdData data) {
		// Missing width or height counts as 0, which falls through to the smallest size for the
		// device.
		final int adWidth = data.getAdWidth() != null ? data.getAdWidth() : 0;
		final int adHeight = data.getAdHeight() != null ? data.getAdHeight() : 0;
		final boolean isTablet = PlatformHelper.Instance.GetDeviceType() == PlatformHelper.DeviceType.Tablet.ordinal();
		final boolean isAmazonDevice = Build.MANUFACTURER.equals("Amazon");

		// MREC ads
		if (adHeight >= 250) {
			return AdSize.SIZE_300x250;
		}

		if (!isTablet)
		{
			// Default ad sizes for phones
			return AdSize.SIZE_320x50;
		}

		// Default ad sizes for tablets; 728x90 is not used on Amazon devices
		if (adHeight >= 90)
		{
			if (!isAmazonDevice && adWidth >= 728)
			{
				return AdSize.SIZE_728x90;
			}
			return AdSize.SIZE_600x90;
		}
		return AdSize.SIZE_1024x50;
	}

	/**
	 * Maps AMAN AdError codes into MoPub error codes.
	 */
	private MoPubErrorCode toMoPubErrorCode(final AdError error) {
		// Internal and request errors both map to a configuration error; unlisted codes become
		// UNSPECIFIED.
		switch (error.getCode()) {
			case NO_FILL:
				return MoPubErrorCode.NETWORK_NO_FILL;
			case NETWORK_TIMEOUT:
				return MoPubErrorCode.NETWORK_TIMEOUT;
			case NETWORK_ERROR:
				return MoPubErrorCode.NO_CONNECTION;
			case INTERNAL_ERROR:
			case REQUEST_ERROR:
				return MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR;
			default:
				return MoPubErrorCode.UNSPECIFIED;
		}
	}


                                                    //////////////////////////
                                                    // AdListener 			//
                                                    //////////////////////////
	/**
	 * Called when a load request successfully returns an ad.
	 * @param ad The Ad object which successfully loaded.
	 * @param properties metadata describing the ad that was returned.
	 */
	@Override
	public void onAdLoaded(final Ad ad, final AdProperties properties) {
		// Show events are logged on load because a banner is displayed as soon as it loads.
		MoPubLog.log(getAdNetworkId(), LOAD_SUCCESS, logTag);
		MoPubLog.log(getAdNetworkId(), SHOW_ATTEMPTED, logTag);
		MoPubLog.log(getAdNetworkId(), SHOW_SUCCESS, logTag);
		if (mLoadListener != null) {
			mLoadListener.onAdLoaded();
		}
	}

	/**
	 * Called when a load request fails to return an ad.
	 * @param ad The Ad object that the load request was made on.
	 * @param error The error that occurred when trying to load an ad.
	 */
	@Override
	public void onAdFailedToLoad(final Ad ad, final AdError error) {
		MoPubLog.log(getAdNetworkId(), LOAD_FAILED, logTag, error.getCode(), error.getMessage());
		if (mLoadListener != null) {
			mLoadListener.onAdLoadFailed(toMoPubErrorCode(error));
		}
	}

	/**
	 * Called when the ad expands.
	 * @param ad The Ad object which expanded.
	 */
	@Override
	public void onAdExpanded(final Ad ad) {
		MoPubLog.log(getAdNetworkId(), WILL_APPEAR, logTag);
		MoPubLog.log(getAdNetworkId(), DID_APPEAR, logTag);
		if (mInteractionListener != null) {
			mInteractionListener.onAdExpanded();
		}
	}

	/**
	 * Called when the ad has been restored to its default size.
	 * @param ad The Ad object which collapsed.
	 */
	@Override
	public void onAdCollapsed(final Ad ad) {
		MoPubLog.log(getAdNetworkId(), WILL_DISAPPEAR, logTag);
		MoPubLog.log(getAdNetworkId(), DID_DISAPPEAR, logTag);
		if (mInteractionListener != null) {
			mInteractionListener.onAdCollapsed();
		}
	}

	/**
	 * Called when an ad is no longer being displayed.
	 * @param ad The Ad object whose display was dismissed.
	 */
	@Override
	public void onAdDismissed(final Ad ad) {
		// Nothing to do
	}

	/**
	 * Configures and loads an AMAN Mobile Ad Network ad.
	 */
	@Override
	protected void load(
			final Context context,
			final AdData data
	)
		throws Exception {
		// The app key and test and logging flags are refreshed from extras before every load.
		final Map<String, String> extras = data.getExtras();

		AMANAdapterConfiguration.InitializeAMAN(extras);

		// The layout and its size are fixed on the first load; later loads reuse it even if the
		// requested size changes.
		if (adLayout == null) {
			adSize = chooseAdSize(data);
			adLayout = new AdLayout(context, adSize);
			adLayout.setListener(this);
		}

		final AdTargetingOptions adOptions = new AdTargetingOptions();
		// Geo-location and floor price are only applied outside of test mode.
		if (!extras.containsKey("enableTesting")) {
			adOptions.enableGeoLocation(true);
			final String floorPrice = extras.get("floor");
			if (floorPrice != null) {
				try {
					adOptions.setFloorPrice(Long.parseLong(floorPrice));
				} catch (NumberFormatException e) {
					// Ignore a malformed floor price
				}
			}
		}
		final DisplayMetrics displayMetrics = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
		// Layout width and height are scaled by display density, e.g. 320 at density 2.0 gives 640
		// pixels.
		adLayout.setLayoutParams(new LinearLayout.LayoutParams(Math.round(adSize.getWidth() * displayMetrics.density), Math.round(adSize.getHeight() * displayMetrics.density)));
		PinkiePie.DianePieNull();
	}

	@Override
	protected String getAdNetworkId() {
		return null;
	}

	@Override
	protected LifecycleListener getLifecycleListener() {
		return null;
	}

	// Supply an Amazon Mobile Network Ad's view to the MoPub BaseAd.
	@Override
	protected View getAdView() {
		return adLayout;
	}

	// Cleanup all Amazon Mobile Network Ad's resources used.
	@Override
	protected void onInvalidate() {
		// Nulling the layout makes a later load build a fresh one, and a repeated invalidate does
		// nothing.
		if (null != adLayout) {
			adLayout.destroy();
			adLayout = null;
		}
	}

	@Override
	protected boolean checkAndInitializeSdk(
			final Activity activity,
			final AdData adData
	)
		throws Exception {
		return false;
	}
}
