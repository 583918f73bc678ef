// Stand-in for the Ivory SDK's native core (no library can be had): the privacy texts and pages of
// Ivory_Java.ConsentHelper. The privacy policy opens in the SDK's web view; there is no privacy
// request page.
package com.torverel.ivorysdk.core.stub;

import com.torverel.ivorysdk.core.Ivory_Java;
import com.torverel.ivorysdk.core.PlatformHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Ivory_Java.ConsentHelper.class, isInAndroidSdk = false)
public class ShadowConsentHelper
{
    @Implementation
    protected static String GetPrivacyCenterText()
    {
        return ShadowLocalizationsBinding.text("privacy_center_title");
    }

    @Implementation
    protected static String GetPrivacyPolicyURL()
    {
        return ShadowLocalizationsBinding.text("pp_url");
    }

    @Implementation
    protected static boolean ShowPrivacyPolicyWebView()
    {
        return PlatformHelper.Instance.OpenWebView(GetPrivacyPolicyURL());
    }

    @Implementation
    protected static boolean ShowDSARWebView()
    {
        return false;
    }
}
