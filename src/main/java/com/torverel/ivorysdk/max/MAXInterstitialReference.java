/*
 * Wraps a MaxInterstitialAd, registers itself as its listener and relays each lifecycle event to
 * the bridge helper. A close or a display failure reports will-hide and hidden, then asks the
 * bridge to reload. A load failure reports the failure and schedules a reload on the main thread
 * after a growing delay. retryAttempt links these paths: failures raise it and a successful load
 * resets it.
 */
package com.torverel.ivorysdk.max;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.torverel.ivorysdk.core.PlatformHelper;

import java.util.concurrent.TimeUnit;

class MAXInterstitialReference implements MaxAdListener
{
	private final MAXAdModuleBridgeHelper _maxAdModuleBridgeHelper;
	private final MaxInterstitialAd _interstitialAd;
	/**
	 * Counts consecutive load failures since the last successful load and sets the next retry
	 * delay.
	 */
	private int retryAttempt = 0;

	/**
	 * Class constructor.
	 *
	 * @param intAd Instance of interstitial ad.
	 * @param maxAdModuleBridgeHelper Reference to its MAX helper class.
	 */
	MAXInterstitialReference(@NonNull MaxInterstitialAd intAd, MAXAdModuleBridgeHelper maxAdModuleBridgeHelper)
	{
		super();
		_maxAdModuleBridgeHelper = maxAdModuleBridgeHelper;
		_interstitialAd = intAd;
		intAd.setListener(this);
	}

	/*************************** PUBLIC INTERFACE **************************/

	@NonNull
	public MaxInterstitialAd GetInterstitialAd()
	{
		return _interstitialAd;
	}

	/************************* INTERFACE *************************/

	@Override
	public void onAdLoaded(@NonNull MaxAd ad)
	{
		// Resetting here makes the next run of failures start again at the shortest delay.
		retryAttempt = 0;
		_maxAdModuleBridgeHelper.OnInterstitialLoaded(this);
	}

	@Override
	public void onAdDisplayed(@NonNull MaxAd ad)
	{
		// The single displayed event is reported as two notifications, will-show then shown.
		_maxAdModuleBridgeHelper.OnInterstitialWillShow(this);
		_maxAdModuleBridgeHelper.OnInterstitialShown(this);
	}

	@Override
	public void onAdHidden(@NonNull MaxAd ad)
	{
		// Interstitial ad is hidden. Pre-load the next ad
		_maxAdModuleBridgeHelper.OnInterstitialWillHide(this);
		_maxAdModuleBridgeHelper.OnInterstitialHidden(this);
		// The reload is requested only after both hidden notifications have been sent.
		_maxAdModuleBridgeHelper.ReloadInterstitial(this);
	}

	@Override
	public void onAdClicked(@NonNull MaxAd ad)
	{
		_maxAdModuleBridgeHelper.OnInterstitialClicked(this);
	}

	@Override
	public void onAdLoadFailed(@NonNull String adUnitId, @NonNull MaxError error)
	{
		// Interstitial ad failed to load
		// Retry with exponentially growing delays, capped at 64 seconds

		_maxAdModuleBridgeHelper.OnInterstitialLoadFailed(this, error.getMessage());
		retryAttempt++;
		// 2 raised to min(6, attempts) seconds: attempt 1 waits 2000 ms, attempt 3 waits 8000 ms,
		// and attempt 6 or later waits 64000 ms.
		long delayMillis = TimeUnit.SECONDS.toMillis((long)Math.pow(2, Math.min(6, retryAttempt)));

		// Posted to the main looper, so the reload runs on the main thread whichever thread
		// reported the failure.
		new Handler(Looper.getMainLooper()).postDelayed(() -> _maxAdModuleBridgeHelper.ReloadInterstitial(MAXInterstitialReference.this), delayMillis);
	}

	@Override
	public void onAdDisplayFailed(@NonNull MaxAd ad, @NonNull MaxError error)
	{
		// Interstitial ad failed to display. Load the next ad
		PlatformHelper.Instance.LogErrorNative(error.getMessage());
		// A display failure is reported as a normal close, so the bridge sees the same will-hide
		// and hidden sequence before the reload.
		_maxAdModuleBridgeHelper.OnInterstitialWillHide(this);
		_maxAdModuleBridgeHelper.OnInterstitialHidden(this);

		_maxAdModuleBridgeHelper.ReloadInterstitial(this);
	}
}
