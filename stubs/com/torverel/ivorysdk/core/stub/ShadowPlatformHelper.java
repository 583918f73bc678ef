// Stand-in for the Ivory SDK's native core (no library can be had): the natives of PlatformHelper
// that its start and the app call. The native start counts the launch in the SDK's persistent data;
// the consent process finishes at once (no consent platform is present) and calls back with no error.
package com.torverel.ivorysdk.core.stub;

import android.app.Application;

import com.torverel.ivorysdk.core.Ivory_Java;
import com.torverel.ivorysdk.core.PlatformHelper;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

@Implements(value = PlatformHelper.class, isInAndroidSdk = false)
public class ShadowPlatformHelper
{
    static volatile boolean consentsReady = false;

    @Implementation
    protected void Initialize(Application application)
    {
        String launchCount = Ivory_Java.SystemMetrics.APPLICATION_LaunchCount;
        PlatformHelper.Instance.SetPersistentData(launchCount, PlatformHelper.Instance.GetPersistentData(launchCount, 0L) + 1);
    }

    @Implementation
    protected void AddUserData(String dataKey, String value)
    {
    }

    @Implementation
    protected void StartConsentProcess(PlatformHelper.CompletionListener tcfCompletionListener)
    {
        consentsReady = true;
        tcfCompletionListener.invoke("");
    }

    /** A process ends: PlatformHelper goes back to its state before Initialize. */
    @Resetter
    public static void reset()
    {
        consentsReady = false;
        PlatformHelper platform = PlatformHelper.Instance;
        for (String field : new String[] {"_application", "_activity", "_resumedActivity", "_activityWhitelist"})
        {
            ReflectionHelpers.setField(platform, field, null);
        }
        for (String field : new String[] {"_activities", "_ivoryActivityLifecycleListeners"})
        {
            ReflectionHelpers.setField(platform, field, new ArrayList<>());
        }
        for (String field : new String[] {"_applicationIsInBackground", "_orientationWillChange", "_activityWillRecreate"})
        {
            ReflectionHelpers.setField(platform, field, false);
        }
        ReflectionHelpers.setField(platform, "_deviceType", PlatformHelper.DeviceType.Unknown);
        ReflectionHelpers.setField(platform, "_deviceOrientationType", PlatformHelper.DeviceOrientationType.Unknown);
    }
}
