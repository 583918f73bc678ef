package com.torverel.ivorysdk.max;

import androidx.annotation.NonNull;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.torverel.ivorysdk.core.AdModuleBidderHelper;
import com.torverel.ivorysdk.core.Ivory_Java;
import com.torverel.ivorysdk.core.PlatformHelper;

/**
 * A Helper class implementing MAX bidder for the Amazon Publisher Services.
 */
class APSMAXInterstitialBidderHelper extends AdModuleBidderHelper implements DTBAdCallback
{
	/**
	 * One-shot guard: only the first DTB callback forwards its result and starts the MAX
	 * interstitial load.
	 */
	private boolean _firstRequest = true;
	private final boolean _isVideo;
	private final MAXInterstitialReference _maxInterstitialReference;
	private final String _slotUUID;
	private int _videoHeight;
	private int _videoWidth;

	/**
	 * Class constructor.
	 *
	 * @param maxInterstitialReference Parent reference object.
	 * @param isVideo Whether a video ad is requested.
	 * @param slotUUID Slot UUID.
	 */
	APSMAXInterstitialBidderHelper(MAXInterstitialReference maxInterstitialReference, boolean isVideo, String slotUUID)
	{
		super();
		this._maxInterstitialReference = maxInterstitialReference;

		// Video size depends on the device type
		if(isVideo)
		{
			// Compared against the enum ordinal because GetDeviceType is compared as an int.
			if(PlatformHelper.Instance.GetDeviceType() == PlatformHelper.DeviceType.Tablet.ordinal())
			{
				// Tablet video bid size is 768x1024; other devices use 320x480.
				this._videoWidth = 768;
				this._videoHeight = 1024;
			}
			else
			{
				this._videoWidth = 320;
				this._videoHeight = 480;
			}
		}
		// Video dimensions stay 0 when isVideo is false, and are then never read because the
		// interstitial size is used.
		this._isVideo = isVideo;
		this._slotUUID = slotUUID;
	}

	/*************************** PUBLIC INTERFACE **************************/

	/**
	 * @see AdModuleBidderHelper
	 */
	@Override
	public final void LoadBidderAd()
	{
		// Set amazon-specific ad impression depth
		String impDepth = Ivory_Java.Instance.Metrics.GetValueString(Ivory_Java.SystemMetrics.ADS_AD_ImpressionCount);
		if(impDepth != null)
		{
			AdRegistration.addCustomAttribute("impDepth", impDepth);
		}
		else
		{
			// Missing impression count is reported as "0" so the attribute is always present.
			AdRegistration.addCustomAttribute("impDepth", "0");
		}

		// Set amazon-specific session duration in seconds
		Long sessionMillis = Ivory_Java.Instance.Metrics.GetValueLong(Ivory_Java.SystemMetrics.SESSION_LaunchCTimestamp);
		if(sessionMillis != null)
		{
			// Milliseconds since launch divided by 1000 with truncation; e.g. 59999 ms gives "59".
			String val = Long.toString(
				(PlatformHelper.Instance.GetSystemTimestamp() - (long)sessionMillis) / 1000);
			AdRegistration.addCustomAttribute("SessDuration", val);
		}

		DTBAdRequest adLoaderRequest = new DTBAdRequest();
		// Video requests carry explicit dimensions, display interstitials only the slot UUID.
		adLoaderRequest.setSizes(_isVideo ?
			new DTBAdSize.DTBVideo(_videoWidth, _videoHeight, _slotUUID) :
			new DTBAdSize.DTBInterstitialAdSize(_slotUUID));
		// Completion comes back through onSuccess or onFailure, each of which triggers the MAX
		// interstitial load.
		adLoaderRequest.loadAd(this);
	}

	/************************** IMPLEMENTATION **************************/

	/**
	 * @see AdModuleBidderHelper
	 */
	@Override
	protected void InternalOnMediatorAdLoaded()
	{
		// No-op
	}
	/**
	 * @see AdModuleBidderHelper
	 */
	@Override
	protected void InternalOnMediatorAdLoadFailed(@NonNull final String errorMessage)
	{
		// No-op
	}

	/**
	 * @see AdModuleBidderHelper
	 */
	@Override
	protected void InternalSetKeywords(@NonNull String newKeywords)
	{
		// No-op
	}

	/**
	 * @see AdModuleBidderHelper
	 */
	@Override
	@NonNull
	protected final String GetDebugKeywordsName()
	{
		return "AmazonPublisherServices";
	}

	/********************* DTBAdCallback interface *********************/

	/**
	 * DTB implementation of interface.
	 */
	@Override
	public final void onFailure(@NonNull AdError adError)
	{
		if(_firstRequest)
		{
			_firstRequest = false; // Only do this one time, in case it returns multiple times

			// Error is attached so the MAX load still runs without an Amazon bid.
			_maxInterstitialReference.GetInterstitialAd().setLocalExtraParameter("amazon_ad_error", adError);
			_maxInterstitialReference.GetInterstitialAd().loadAd();
		}
	}

	/**
	 * DTB implementation of interface.
	 */
	@Override
	public final void onSuccess(@NonNull DTBAdResponse dtbAdResponse)
	{
		if(_firstRequest)
		{
			_firstRequest = false; // Only do this one time, in case it returns multiple times

			// Bid response is attached before loadAd so MAX can include it in this load.
			_maxInterstitialReference.GetInterstitialAd().setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
			_maxInterstitialReference.GetInterstitialAd().loadAd();
		}
	}
}
