// Stand-in for the Ivory SDK's native core (no library can be had): the config loading of
// Ivory_Java. LoadConfig keeps the remote-config defaults of the Ivory config (the
// "remote_configs" section's "defaults" object), which ShadowRemoteConfigsBinding answers from.
// The secure config is the core's hidden data: nothing of it is read and no key is made.
package com.torverel.ivorysdk.core.stub;

import com.torverel.ivorysdk.core.Ivory_Java;

import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

@Implements(value = Ivory_Java.class, isInAndroidSdk = false)
public class ShadowIvory_Java
{
    static volatile JSONObject remoteConfigDefaults = new JSONObject();

    @Implementation
    protected boolean LoadConfig(String name)
    {
        try
        {
            JSONObject remoteConfigs = new JSONObject(name).optJSONObject("remote_configs");
            JSONObject defaults = remoteConfigs != null ? remoteConfigs.optJSONObject("defaults") : null;
            remoteConfigDefaults = defaults != null ? defaults : new JSONObject();
            return true;
        }
        catch (JSONException e)
        {
            return false;
        }
    }

    @Implementation
    protected boolean LoadSecureConfig(String name)
    {
        return false;
    }

    /** A process ends: the loaded config and the SDK's Java-side listener lists go with it. */
    @Resetter
    public static void reset()
    {
        remoteConfigDefaults = new JSONObject();
        ReflectionHelpers.setField(Ivory_Java.Instance.Events, "_systemEventListeners", new HashMap<>());
        ReflectionHelpers.setField(Ivory_Java.Instance.Events, "_nativeSystemEventListeners", new HashSet<>());
    }
}
