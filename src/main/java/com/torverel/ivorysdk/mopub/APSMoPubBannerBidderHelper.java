/*
 * Wraps a MoPub banner view with an Amazon Publisher Services bid step. LoadBidderAd builds a
 * DTBAdRequest sized from the configured width, height and slot UUID, and the DTBAdCallback
 * answers are handled here: a successful bid passes its MoPub keywords to SetKeywords. Only the
 * first answer, success or failure, starts the MoPub banner load through LoadMoPubAdView. After
 * that, each mediator result for the banner, loaded or failed, calls LoadBidderAd again, so every
 * banner result is followed by a new bid.
 */
package com.torverel.ivorysdk.mopub;

import com.PinkiePie;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.mopub.mobileads.MoPubView;

class APSMoPubBannerBidderHelper
       extends MoPubBannerBidderHelper
       implements DTBAdCallback {
    /**
     * Stays true until the first bid answer arrives. Clearing it in either callback limits
     * LoadMoPubAdView to one call; later answers only update keywords.
     */
    private boolean _firstRequest;
    private final int _width;
    private final int _height;
    private final String _slotUUID;

    APSMoPubBannerBidderHelper(MoPubView adView, int width, int height, String slotUUID) {
        super(adView);
        _width = width;
        _height = height;
        _slotUUID = slotUUID;
        _firstRequest = true;
    }

    @Override
    protected final String GetDebugKeywordsName() {
        return "AmazonPublisherServices";
    }

    @Override
    protected final void InternalOnMediatorAdLoadFailed(String errorMessage) {
        LoadBidderAd();
    }

    @Override
    protected final void InternalOnMediatorAdLoaded() {
        LoadBidderAd();
    }

    @Override
    public final void LoadBidderAd() {
        DTBAdRequest loader = new DTBAdRequest();
        loader.setSizes(new DTBAdSize(_width, _height, _slotUUID));
        PinkiePie.DianePie();
    }

    @Override // DTBAdCallback
    public final void onFailure(AdError adError) {
        if (_firstRequest) {
            _firstRequest = false;
            LoadMoPubAdView();
        }
    }

    @Override // DTBAdCallback
    public final void onSuccess(DTBAdResponse dtbAdResponse) {
        // Keywords are set before the load starts, so the first MoPub banner request already
        // carries the bid keywords.
        SetKeywords(dtbAdResponse.getMoPubKeywords());
        if (_firstRequest) {
            _firstRequest = false;
            LoadMoPubAdView();
        }
    }
}
