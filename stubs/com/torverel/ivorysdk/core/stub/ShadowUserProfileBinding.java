// Stand-in for the Ivory SDK's native core (no library can be had): the user profile. The country
// is the device's; no region is known; named strings are kept for the process.
package com.torverel.ivorysdk.core.stub;

import com.torverel.ivorysdk.core.Ivory_Java;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(value = Ivory_Java.UserProfileBinding.class, isInAndroidSdk = false)
public class ShadowUserProfileBinding
{
    private static final Map<String, String> strings = new ConcurrentHashMap<>();

    @Implementation
    protected String GetCountryCode()
    {
        return Locale.getDefault().getCountry();
    }

    @Implementation
    protected String GetRegionCode()
    {
        return "";
    }

    @Implementation
    protected String GetString(String name)
    {
        return strings.getOrDefault(name, "");
    }

    @Implementation
    protected void SetString(String name, String value)
    {
        strings.put(name, value);
    }

    @Resetter
    public static void reset()
    {
        strings.clear();
    }
}
