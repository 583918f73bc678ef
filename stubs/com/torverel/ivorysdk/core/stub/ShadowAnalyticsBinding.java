// Stand-in for the Ivory SDK's native core (no library can be had): analytics. No analytics module
// runs; each event is written to the log.
package com.torverel.ivorysdk.core.stub;

import android.util.Log;

import com.torverel.ivorysdk.core.Ivory_Java;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Ivory_Java.AnalyticsBinding.class, isInAndroidSdk = false)
public class ShadowAnalyticsBinding
{
    @Implementation
    protected void Initialize()
    {
    }

    @Implementation
    protected void LogEvent(String event)
    {
        Log.d("IvorySDK", "analytics event " + event);
    }

    @Implementation
    protected void LogEvent(String event, String content)
    {
        Log.d("IvorySDK", "analytics event " + event + " " + content);
    }
}
