/*
 * Wraps a MoPubInterstitial for the bidder helper base class. It pushes non-empty debug keywords
 * at construction and forwards later keyword changes to the interstitial. LoadMoPubAdView starts
 * the MoPub load, while LoadBidderAd and both mediator callbacks are empty.
 */
package com.torverel.ivorysdk.mopub;

import com.torverel.ivorysdk.core.AdMediatorBidderHelper;
import com.torverel.ivorysdk.core.Ivory_Java;
import com.mopub.mobileads.MoPubInterstitial;

class MoPubInterstitialBidderHelper extends AdMediatorBidderHelper
{
	private final MoPubInterstitial _interstitialInstance;

	protected MoPubInterstitialBidderHelper(MoPubInterstitial interstitial)
	{
		super();

		_interstitialInstance = interstitial;

		String keywords = Ivory_Java.Instance.Debug.GetDebugKeywords();
		// An empty string leaves the interstitial's keywords unchanged here.
		if (keywords.isEmpty()==false) interstitial.setKeywords(keywords);
	}

	protected final void LoadMoPubAdView() {
		_interstitialInstance.load();
	}

	@Override
	public void LoadBidderAd() {
	}
	
	@Override
	protected final void InternalOnMediatorAdLoaded() {
	}

	@Override
	protected final void InternalOnMediatorAdLoadFailed(String message) {
	}

	@Override
	protected final void InternalSetKeywords(String keywords) {
		_interstitialInstance.setKeywords(keywords);
	}

	@Override
	protected String GetDebugKeywordsName() {
		return "Debug";
	}
}
