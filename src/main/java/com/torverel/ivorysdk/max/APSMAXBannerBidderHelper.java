/*
 * Requests an Amazon Publisher Services bid for one fixed banner size, then starts the MAX banner
 * load with that bid result attached. LoadBidderAd first records two custom attributes on
 * AdRegistration: impression depth and session length in seconds. It then sends a DTB request with
 * this object as the callback. The first DTB callback, success or failure, stores its result on
 * the banner's MaxAdView as a local extra parameter and calls loadAd. The MAX banner load is only
 * started from these callbacks, so LoadBidderAd must run for the banner to load at all. The
 * mediator and keyword hooks do nothing.
 */
package com.torverel.ivorysdk.max;

import androidx.annotation.NonNull;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.applovin.mediation.ads.MaxAdView;
import com.torverel.ivorysdk.core.AdModuleBidderHelper;
import com.torverel.ivorysdk.core.Ivory_Java;
import com.torverel.ivorysdk.core.PlatformHelper;

/**
 * A Helper class implementing MAX bidder for the Amazon Publisher Services.
 */
class APSMAXBannerBidderHelper extends AdModuleBidderHelper implements DTBAdCallback
{
	/**
	 * Stays true until the first DTB callback arrives; both callbacks test and clear it, so MAX
	 * loadAd is started once per helper instance even if DTB reports again.
	 */
	private boolean _firstRequest;
	private final int _height;
	/**
	 * Its banner view is cast to MaxAdView in both callbacks, so it must wrap a MaxAdView.
	 */
	private final MAXBannerReference _maxBannerReference;
	private final String _slotUUID;
	private final int _width;

	/**
	 * Class constructor.
	 *
	 * @param maxBannerReference Parent reference object.
	 * @param width Banner width.
	 * @param height Banner height.
	 * @param slotUUID Slot UUID.
	 */
	APSMAXBannerBidderHelper(MAXBannerReference maxBannerReference, int width, int height, String slotUUID)
	{
		super();
		_maxBannerReference = maxBannerReference;
		_width = width;
		_height = height;
		_slotUUID = slotUUID;
		_firstRequest = true;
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
		// A missing impression count is sent as "0", so the impDepth attribute is always set
		// before the request.
		if(impDepth != null)
		{
			AdRegistration.addCustomAttribute("impDepth", impDepth);
		}
		else
		{
			AdRegistration.addCustomAttribute("impDepth", "0");
		}

		// Set amazon-specific session duration in seconds
		Long sessionMillis = Ivory_Java.Instance.Metrics.GetValueLong(Ivory_Java.SystemMetrics.SESSION_LaunchCTimestamp);
		// If no launch timestamp is stored, SessDuration is not set by this call.
		if(sessionMillis != null)
		{
			// Integer division truncates to whole seconds, e.g. launch 1000000 and now 1125500
			// gives 125500 / 1000 = 125.
			String val = Long.toString(
				(PlatformHelper.Instance.GetSystemTimestamp() - (long)sessionMillis) / 1000);
			AdRegistration.addCustomAttribute("SessDuration", val);
		}

		// Width, height and slot come from the constructor; loadAd passes this object, so the
		// result arrives in onSuccess or onFailure.
		DTBAdRequest adLoaderRequest = new DTBAdRequest();
		adLoaderRequest.setSizes(new DTBAdSize(_width, _height, _slotUUID));
		adLoaderRequest.loadAd(this);
	}

	/************************** IMPLEMENTATION **************************/

	/**
	 * @see AdModuleBidderHelper
	 */
	@Override
	protected final void InternalOnMediatorAdLoaded()
	{
		// No-op
	}
	/**
	 * @see AdModuleBidderHelper
	 */
	@Override
	protected final void InternalOnMediatorAdLoadFailed(@SuppressWarnings("unused") @NonNull final String errorMessage)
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
	public void onFailure(@NonNull AdError adError)
	{
		// A failed bid still starts the MAX load, with the error under "amazon_ad_error"; skipping
		// the load here would leave the banner never loading.
		if(_firstRequest)
		{
			_firstRequest = false;
			MaxAdView tmpAd = (MaxAdView)_maxBannerReference.GetBannerView();
			tmpAd.setLocalExtraParameter("amazon_ad_error", adError);
			tmpAd.loadAd();
		}
	}

	/**
	 * DTB implementation of interface.
	 */
	@Override
	public void onSuccess(@NonNull DTBAdResponse dtbAdResponse)
	{
		// A successful bid is handed to MAX under "amazon_ad_response" before the banner load
		// starts.
		if(_firstRequest)
		{
			_firstRequest = false;
			MaxAdView tmpAd = (MaxAdView)_maxBannerReference.GetBannerView();
			tmpAd.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
			tmpAd.loadAd();
		}
	}
}
