/*
 * Wraps a MaxRewardedAd, registers itself as its listener and relays each lifecycle event to the
 * bridge helper, passing itself as the source. A display failure is logged and then reported as
 * will-hide followed by hidden. A granted reward is turned into a JSON string before it reaches
 * the bridge. No reload or retry is started from this class after a close or a failure.
 */
package com.torverel.ivorysdk.max;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.torverel.ivorysdk.core.PlatformHelper;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

class MAXRewardedAdReference implements MaxRewardedAdListener
{
	private final MaxRewardedAd _rewardedAd;
	private final MAXAdModuleBridgeHelper _maxAdModuleBridgeHelper;

	/**
	 * Class constructor.
	 *
	 * @param rewAd Instance of rewarded ad.
	 * @param maxAdModuleBridgeHelper Reference to its helper class.
	 */
	MAXRewardedAdReference(@NonNull MaxRewardedAd rewAd, MAXAdModuleBridgeHelper maxAdModuleBridgeHelper)
	{
		super();
		_maxAdModuleBridgeHelper = maxAdModuleBridgeHelper;
		_rewardedAd = rewAd;
		_rewardedAd.setListener(this);
	}

	/*************************** PUBLIC INTERFACE **************************/

	@NonNull
	public MaxRewardedAd GetRewardedAd() { return _rewardedAd; }

	/************************* INTERFACE *************************/

	@Override
	public void onAdLoaded(@NonNull MaxAd ad)
	{
		_maxAdModuleBridgeHelper.OnRewardedVideoLoaded(this);
	}

	@Override
	public void onAdDisplayed(@NonNull MaxAd ad)
	{
		_maxAdModuleBridgeHelper.OnRewardedVideoWillShow(this);
		// The single displayed event is reported as will-show and then shown, in that order.
		_maxAdModuleBridgeHelper.OnRewardedVideoShown(this);
	}

	@Override
	public void onAdHidden(@NonNull MaxAd ad)
	{
		// Rewarded ad is hidden
		_maxAdModuleBridgeHelper.OnRewardedVideoWillHide(this);
		_maxAdModuleBridgeHelper.OnRewardedVideoHidden(this);
	}

	@Override
	public void onAdClicked(@NonNull MaxAd ad)
	{
		_maxAdModuleBridgeHelper.OnRewardedVideoClicked(this);
	}

	@Override
	public void onAdLoadFailed(@NonNull String adUnitId, @NonNull MaxError error)
	{
		// Rewarded ad failed to load
		_maxAdModuleBridgeHelper.OnRewardedVideoLoadFailed(this, error.getMessage());
	}

	@Override
	public void onAdDisplayFailed(@NonNull MaxAd ad, @NonNull MaxError error)
	{
		// Rewarded ad failed to display
		PlatformHelper.Instance.LogErrorNative(error.getMessage());
		// Reported as a close so that anything waiting for the hidden event still receives it.
		_maxAdModuleBridgeHelper.OnRewardedVideoWillHide(this);
		_maxAdModuleBridgeHelper.OnRewardedVideoHidden(this);
	}

	@Override
	public void onUserRewarded(@NonNull MaxAd ad, MaxReward reward)
	{
		// Example: label "coins" and amount 10 produce {"currency_type":"coins","amount":10}.
		final JSONObject jsonObject = new JSONObject();
		try
		{
			jsonObject.put("currency_type", reward.getLabel());
			jsonObject.put("amount", reward.getAmount());
		} catch(JSONException e)
		{
			// If put throws, the error is logged and the object is still sent with any keys added
			// before the failure, or as "{}" if none were.
			PlatformHelper.Instance.LogErrorNative(e.getMessage() + " " + Arrays.toString(e.getStackTrace()));
		}

		// The reward is always forwarded, even when building the JSON failed.
		_maxAdModuleBridgeHelper.OnRewardedVideoRewarded(this, jsonObject.toString());
	}
}
