/*
 * Wraps a MoPubView for the bidder helper base class. The constructor applies any non-empty debug
 * keywords from Ivory_Java, LoadMoPubAdView starts a MoPub load, and keyword changes go straight
 * to the view. The bidder and mediator hooks have empty bodies.
 */
package com.torverel.ivorysdk.mopub;

import com.torverel.ivorysdk.core.AdMediatorBidderHelper;
import com.torverel.ivorysdk.core.Ivory_Java;
import com.mopub.mobileads.MoPubView;

class MoPubBannerBidderHelper extends AdMediatorBidderHelper
{
	private final MoPubView _bannerView;

	protected MoPubBannerBidderHelper(MoPubView banner)
	{
		super();

		_bannerView = banner;

		String keywords = Ivory_Java.Instance.Debug.GetDebugKeywords();
		// An empty keyword string skips setKeywords, so the constructor leaves the view's keywords
		// as they were.
		if (keywords.isEmpty()==false) banner.setKeywords(keywords);
	}

	protected final void LoadMoPubAdView() {
		_bannerView.loadAd();
	}

	@Override
	public void LoadBidderAd() {
	}
	
	@Override
	protected void InternalOnMediatorAdLoaded() {
	}

	@Override
	protected void InternalOnMediatorAdLoadFailed(String message) {
	}

	@Override
	protected final void InternalSetKeywords(String keywords) {
		_bannerView.setKeywords(keywords);
	}

	@Override
	protected String GetDebugKeywordsName() {
		return "Debug";
	}
}
