// Stand-in for the Ivory SDK's native core (no library can be had): remote configs. Values are the
// defaults of the loaded Ivory config; no server is asked, and a key it lacks gives the caller's
// default (or "" for strings).
package com.torverel.ivorysdk.core.stub;

import com.torverel.ivorysdk.core.Ivory_Java;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Ivory_Java.RemoteConfigsBinding.class, isInAndroidSdk = false)
public class ShadowRemoteConfigsBinding
{
    @Implementation
    protected boolean GetBooleanValue(String key, boolean defaultValue)
    {
        return ShadowIvory_Java.remoteConfigDefaults.optBoolean(key, defaultValue);
    }

    @Implementation
    protected double GetDoubleValue(String key, double defaultValue)
    {
        return ShadowIvory_Java.remoteConfigDefaults.optDouble(key, defaultValue);
    }

    @Implementation
    protected long GetLongValue(String key, long defaultValue)
    {
        return ShadowIvory_Java.remoteConfigDefaults.optLong(key, defaultValue);
    }

    @Implementation
    protected String GetStringValue(String key)
    {
        return ShadowIvory_Java.remoteConfigDefaults.optString(key, "");
    }
}
