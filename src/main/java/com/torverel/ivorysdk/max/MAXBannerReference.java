/*
 * Wraps a MaxAdView and relays its listener events to the bridge helper, passing itself so the
 * bridge can tell which banner fired. The constructor registers the object as the view's listener.
 * Load, display, hide, click and load failure are forwarded. Display failures are only logged, and
 * expand or collapse events are ignored.
 */
package com.torverel.ivorysdk.max;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.torverel.ivorysdk.core.BannerReference;
import com.torverel.ivorysdk.core.PlatformHelper;

class MAXBannerReference extends BannerReference implements MaxAdViewAdListener
{
	private final MAXAdModuleBridgeHelper _maxAdModuleBridgeHelper;


	/**
	 * Class constructor.
	 */
	MAXBannerReference(final MaxAdView bannerAd, final MAXAdModuleBridgeHelper maxAdModuleBridgeHelper)
	{
		super(bannerAd);

		bannerAd.setListener(this);

		_maxAdModuleBridgeHelper = maxAdModuleBridgeHelper;
	}

	/*
	* MaxAdListener implementation
	* */
	@Override
	public void onAdLoaded(@NonNull MaxAd ad)
	{
		_maxAdModuleBridgeHelper.OnBannerLoaded(this);
	}

	@Override
	public void onAdDisplayed(@NonNull MaxAd ad)
	{
		_maxAdModuleBridgeHelper.OnBannerModalShown(this);
	}

	@Override
	public void onAdHidden(@NonNull MaxAd ad)
	{
		_maxAdModuleBridgeHelper.OnBannerModalHidden(this);
	}

	@Override
	public void onAdClicked(@NonNull MaxAd ad)
	{
		_maxAdModuleBridgeHelper.OnBannerModalClicked(this);
	}

	@Override
	public void onAdLoadFailed(@NonNull String adUnitId, @NonNull MaxError error)
	{
		// Only the error message text reaches the bridge, not the MaxError object.
		_maxAdModuleBridgeHelper.OnBannerLoadFailed(this, error.getMessage());
	}

	@Override
	public void onAdDisplayFailed(@NonNull MaxAd ad, @NonNull MaxError error)
	{
		// Not forwarded to the bridge; the failure is only written to the native log.
		PlatformHelper.Instance.LogErrorNative(error.getMessage());
	}

	/**
	 * Intentionally empty; expand and collapse are not reported.
	 */
	@Override
	public void onAdExpanded(@NonNull MaxAd ad)
	{

	}

	@Override
	public void onAdCollapsed(@NonNull MaxAd ad)
	{

	}
}
