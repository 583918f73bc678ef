// Stand-in for the Ivory SDK's native core (no library can be had): ads. No ad module runs, so no
// ad is ever ready: there is no banner view, no interstitial is loaded, and nothing is shown.
package com.torverel.ivorysdk.core.stub;

import android.view.View;

import com.torverel.ivorysdk.core.Ivory_Java;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Ivory_Java.AdsBinding.class, isInAndroidSdk = false)
public class ShadowAdsBinding
{
    @Implementation
    protected boolean Initialize()
    {
        return false;
    }

    @Implementation
    protected void Disable()
    {
    }

    @Implementation
    protected View GetBannerView(String placement)
    {
        return null;
    }

    @Implementation
    protected boolean ShowBanner(String placement)
    {
        return false;
    }

    @Implementation
    protected boolean IsInterstitialLoaded(String placement)
    {
        return false;
    }
}
