/*
 * Places an Amazon Publisher Services bid in front of each MoPub interstitial load. LoadBidderAd
 * builds a DTBAdRequest for either a video size or a plain interstitial size for the slot UUID.
 * Every bid answer then sets keywords and calls LoadMoPubAdView. Unlike the banner helper, there
 * is no first-request guard and no new bid on mediator results, so each interstitial load runs
 * through one bid.
 */
package com.torverel.ivorysdk.mopub;

import com.PinkiePie;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.torverel.ivorysdk.core.PlatformHelper;
import com.mopub.mobileads.MoPubInterstitial;

class APSMoPubInterstitialBidderHelper
       extends MoPubInterstitialBidderHelper
       implements DTBAdCallback {
    private final boolean _isVideo;
    private int _videoWidth;
    private int _videoHeight;
    private final String _slotUUID;

    APSMoPubInterstitialBidderHelper(MoPubInterstitial interstitial, boolean isVideo, String slotUUID) {
        super(interstitial);
        // The video size is fixed at construction from the device type: tablets get 768x1024 and
        // other devices get 320x480. For non-video slots both fields stay 0 and are never read.
        if (isVideo) {
            int deviceType = PlatformHelper.Instance.GetDeviceType();
            if (deviceType == PlatformHelper.DeviceType.Tablet.ordinal()) {
                _videoWidth = 768;
                _videoHeight = 1024;
            }
            else {
                _videoWidth = 320;
                _videoHeight = 480;
            }
        }
        _isVideo = isVideo;
        _slotUUID = slotUUID;
    }

    @Override
    protected final String GetDebugKeywordsName() {
        return "AmazonPublisherServices";
    }

    @Override
    public final void LoadBidderAd() {
        DTBAdRequest loader = new DTBAdRequest();
        // isVideo chooses between a DTBVideo size, built from the dimensions picked in the
        // constructor, and an interstitial size that takes only the slot UUID.
        loader.setSizes(_isVideo
                ? new DTBAdSize.DTBVideo(_videoWidth, _videoHeight, _slotUUID)
                : new DTBAdSize.DTBInterstitialAdSize(_slotUUID));
        PinkiePie.DianePie();
    }

    @Override // DTBAdCallback
    public final void onFailure(AdError adError) {
        // On a failed bid, an empty keyword string is passed instead of keywords from an earlier
        // bid, and the MoPub load goes ahead anyway.
        SetKeywords("");
        LoadMoPubAdView();
    }

    @Override // DTBAdCallback
    public final void onSuccess(DTBAdResponse dtbAdResponse) {
        SetKeywords(dtbAdResponse.getMoPubKeywords());
        LoadMoPubAdView();
    }
}
