/*
 * Plugs a BravoTra rewarded ad into MoPub's rewarded-video custom-event flow. MoPub calls
 * checkAndInitializeSdk, then loadWithSdkInitialized, which checks the activity and the "invh"
 * server extra, copies targeting values from localExtras into BravoTraSdk, then creates the ad
 * with a listener and starts its load. The listener passes SDK events on to
 * MoPubRewardedVideoManager, and most callbacks do so only while rewardedAd is set.
 * hasVideoAvailable, showVideo and onInvalidate act on that same field, and onInvalidate clears it
 * so later events are dropped.
 */
package com.bravotra.sdk.adapters;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.util.Log;

import com.mopub.common.LifecycleListener;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.CustomEventRewardedVideo;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoManager;

import bravotra.sdk.core.BravoTraSdk;

import java.util.Map;

/**
 * Bridges a BravoTra rewarded ad into MoPub's rewarded video flow. Every MoPub callback is reported
 * under this class and the "Bravotra" network id.
 */
public class MoPubRewardedAdapter extends CustomEventRewardedVideo {

	/**
	 * Logs the code and reports it to MoPub as a load failure; setup problems and SDK errors both
	 * go through here.
	 */
	private void reportError(MoPubErrorCode error)
	{
		Log.e("BravotraSDK", "BravoTra MoPub Adapter >> error "+error.toString());
		MoPubRewardedVideoManager.onRewardedVideoLoadFailure(MoPubRewardedAdapter.class, "Bravotra", error);
	}

	/**
	 * Initializes the SDK with the application context, stores it in appContext, and always
	 * returns true so MoPub goes on to loadWithSdkInitialized.
	 */
	@Override
	protected boolean checkAndInitializeSdk(Activity launcherActivity, Map<String, Object> localExtras, Map<String, String> serverExtras) throws Exception {
		BravoTraSdk.initialize(appContext = launcherActivity.getApplicationContext());
		return true;
	}

	@Override
	protected void loadWithSdkInitialized(Activity activity, Map<String, Object> localExtras, Map<String, String> serverExtras) throws Exception
	{
		Log.i("BravotraSDK", "BravoTra MoPub Adapter >> loadRewarded");

		try
		{
			// Below API 19 the load is answered as no fill rather than an error, and no ad is
			// created.
			if(Build.VERSION.SDK_INT < 19)
			{
				MoPubRewardedVideoManager.onRewardedVideoLoadFailure(MoPubRewardedAdapter.class, "Bravotra", MoPubErrorCode.NETWORK_NO_FILL);
				return;
			}


			if(activity == null)
			{
				reportError(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
				return;
			}

			// Initializes again with the activity itself, and appContext is then replaced by the
			// activity instead of the application context.
			BravoTraSdk.initialize(activity);
			appContext = activity;

			// A null map, a missing key or an empty value fails as a configuration error before
			// any ad exists. A key present with a null value throws on isEmpty, which the outer
			// catch also turns into a configuration error.
			if(serverExtras == null || !serverExtras.containsKey("invh") || serverExtras.get("invh").isEmpty())
			{
				reportError(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
				return;
			}

			inventoryHash = serverExtras.get("invh");

			Object reportMethod = "";
			// Reads the optional report method from localExtras; a null map leaves it empty.
			if(localExtras != null && localExtras.containsKey("mopub-intent-ad-report"))
			{
				reportMethod = localExtras.get("mopub-intent-ad-report");
				if(reportMethod != null) reportMethod = reportMethod.toString();
			}

			AdapterHelper.init(activity);

			if(localExtras != null)
			{
				// Each value is cast to String, so a value of another type throws
				// ClassCastException and the load ends in the outer catch.
				if(localExtras.containsKey("demo_age"))
				{
					BravoTraSdk.setDemoAge((String)localExtras.get("demo_age"));
				}
				if(localExtras.containsKey("demo_gender"))
				{
					BravoTraSdk.setDemoGender((String)localExtras.get("demo_gender"));
				}
				if(localExtras.containsKey("keywords"))
				{
					BravoTraSdk.setKeywords((String)localExtras.get("keywords"));
				}

				if(localExtras.containsKey("location"))
				{
					// A null entry makes getLatitude throw, and a value that is not a Location
					// fails the cast; both end as a configuration error.
					Location locationDataLocal = (Location)localExtras.get("location");
					BravoTraSdk.setLatitude(locationDataLocal.getLatitude());
					BravoTraSdk.setLongitude(locationDataLocal.getLongitude());
				}
			}

			// The anonymous listener reads the rewardedAd field, not its mAd argument, so events
			// that arrive after onInvalidate has nulled the field are not forwarded.
			rewardedAd = BravoTraSdk.createRewardedAd(activity, inventoryHash, new BravoTraSdk.RewardedAdListener() {
				@Override
				public void onShown(BravoTraSdk.RewardedAd mAd) {
					Log.i("BravotraSDK", "BravoTra MoPub Adapter >> shown");
					if(rewardedAd != null)
					{
						MoPubRewardedVideoManager.onRewardedVideoStarted(MoPubRewardedAdapter.class, "Bravotra");
					}
				}

				@Override
				public void onLoaded(BravoTraSdk.RewardedAd mAd) {
					Log.i("BravotraSDK", "BravoTra MoPub Adapter >> loaded");
					if(rewardedAd != null)
					{
						MoPubRewardedVideoManager.onRewardedVideoLoadSuccess(MoPubRewardedAdapter.class, "Bravotra");
					}

				}

				// This callback reports without checking rewardedAd, so it still reaches MoPub
				// after invalidation. The SDK's errorCode string is not passed on.
				@Override
				public void onError(BravoTraSdk.RewardedAd mAd, String errorCode) {
					reportError(MoPubErrorCode.INTERNAL_ERROR);
				}

				@Override
				public void onClicked(BravoTraSdk.RewardedAd mAd, String clickUrl) {
					Log.i("BravotraSDK", "BravoTra MoPub Adapter >> clicked");
					if(rewardedAd != null)
					{
						MoPubRewardedVideoManager.onRewardedVideoClicked(MoPubRewardedAdapter.class, "Bravotra");
					}

				}

				@Override
				public void onClosed(BravoTraSdk.RewardedAd mAd) {
					Log.i("BravotraSDK", "BravoTra MoPub Adapter >> closed");
					if(rewardedAd != null)
					{
						MoPubRewardedVideoManager.onRewardedVideoClosed(MoPubRewardedAdapter.class, "Bravotra");
					}
				}

				@Override
				public void onFinished(BravoTraSdk.RewardedAd mAd) {
					Log.i("BravotraSDK", "BravoTra MoPub Adapter >> finished");
					if(rewardedAd != null)
					{
						// Completion always grants a success reward with an empty label and an
						// amount of 1.
						MoPubRewardedVideoManager.onRewardedVideoCompleted(MoPubRewardedAdapter.class, "Bravotra", MoPubReward.success("", 1));
					}
				}
			});

			// The floor is set after the ad exists because setFloorPrice takes the ad. For
			// example, "1.5" sets 1.5f, while "abc" skips setFloorPrice and the load still goes
			// ahead.
			if(localExtras != null && localExtras.containsKey("r_floor"))
			{
				String floorPriceS = (String)localExtras.get("r_floor");
				if(floorPriceS != null && floorPriceS.length() > 0){
					float floorPrice = 0;
					try{
						floorPrice = Float.valueOf(floorPriceS);
						BravoTraSdk.setFloorPrice(rewardedAd, floorPrice);
					} catch (NumberFormatException e) {
					}
				}
			}
			// Tagging and loading come last, so the listener and floor are already in place when
			// loading starts.
			BravoTraSdk.setAdapterName(rewardedAd, "mopub");
			BravoTraSdk.load(rewardedAd);
			AdapterHelper.logExtras("BravotraSDK", localExtras);
		}
		catch (Exception e)
		{
			// Any exception above, including failed casts on localExtras, is reported as a
			// configuration error.
			Log.i("BravotraSDK", "BravoTra MoPub Adapter >> error "+e.getLocalizedMessage());
			reportError(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
		}
	}

	@Override
	protected String getAdNetworkId() {
		return "Bravotra";
	}

	@Override
	protected LifecycleListener getLifecycleListener() {
		return null;
	}

	@Override
	protected void onInvalidate() {
		Log.i("BravotraSDK", "BravoTra MoPub Adapter >> onInvalidate");
		if(rewardedAd != null)
		{
			BravoTraSdk.destroy(rewardedAd);
			rewardedAd = null;
		}
	}

	@Override
	protected boolean hasVideoAvailable() {
		// True as soon as an ad object exists, even before onLoaded has fired.
		return (rewardedAd != null);
	}

	@Override
	protected void showVideo() {
		Log.i("BravotraSDK", "BravoTra MoPub Adapter >> showVideo");
		if(rewardedAd != null)
		{
			BravoTraSdk.show(rewardedAd);
		}
	}


	/**
	 * Set in loadWithSdkInitialized and cleared by onInvalidate. The callbacks, hasVideoAvailable
	 * and showVideo all test it for null.
	 */
	protected BravoTraSdk.RewardedAd rewardedAd = null;
	Context appContext;
	String inventoryHash;
}
