// Stand-in for the Ivory SDK's native core (no library can be had): consents. No consent platform
// runs: the module is ready once the consent process has finished, the UI type and every category's
// status are ValueUnavailable, and there is no consent UI to show.
package com.torverel.ivorysdk.core.stub;

import com.torverel.ivorysdk.core.Ivory_Java;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Ivory_Java.ConsentsBinding.class, isInAndroidSdk = false)
public class ShadowConsentsBinding
{
    @Implementation
    protected boolean IsReady()
    {
        return ShadowPlatformHelper.consentsReady;
    }

    @Implementation
    protected void Initialize()
    {
    }

    @Implementation
    protected int GetConsentUITypeNative()
    {
        return Ivory_Java.ConsentUIType.ValueUnavailable.ordinal();
    }

    @Implementation
    protected int GetUserConsentStatusNative(int category)
    {
        return Ivory_Java.ConsentStatus.ValueUnavailable.ordinal();
    }

    @Implementation
    protected String GetConsentJSForWebView()
    {
        return "";
    }

    @Implementation
    protected boolean SetConsentId(String key, String value)
    {
        return true;
    }

    @Implementation
    protected boolean ShowConsentUI()
    {
        return false;
    }

    @Implementation
    protected boolean ShowDetailedConsentUI()
    {
        return false;
    }
}
