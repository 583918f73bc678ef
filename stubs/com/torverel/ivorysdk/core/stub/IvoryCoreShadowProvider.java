// Stand-in for the Ivory SDK's native core (no library can be had): ends the core's "process" after
// each Robolectric test by running the Ivory shadows' resetters, which Robolectric calls only through
// a ShadowProvider. The shadows themselves are registered in robolectric.properties.
package com.torverel.ivorysdk.core.stub;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

public class IvoryCoreShadowProvider implements ShadowProvider
{
    @Override
    public void reset(ClassTracker classTracker)
    {
        ShadowEventsBinding.reset();
        ShadowIvory_Java.reset();
        ShadowPlatformHelper.reset();
        ShadowUserProfileBinding.reset();
    }

    @Override
    public String[] getProvidedPackageNames()
    {
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows()
    {
        return Collections.emptyList();
    }
}
