// Stand-in for the Ivory SDK's native core (no library can be had): metrics. A metric is read from
// the SDK's persistent data, where ShadowPlatformHelper counts the launches; an unset metric is null.
package com.torverel.ivorysdk.core.stub;

import com.torverel.ivorysdk.core.Ivory_Java;
import com.torverel.ivorysdk.core.PlatformHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Ivory_Java.MetricsBinding.class, isInAndroidSdk = false)
public class ShadowMetricsBinding
{
    @Implementation
    protected Long GetValueLong(String name)
    {
        PlatformHelper platform = PlatformHelper.Instance;
        return platform.HasPersistentData(name) ? platform.GetPersistentData(name, 0L) : null;
    }
}
