// Stand-in for the Ivory SDK's native core (no library can be had): profilers. There is no module
// to start.
package com.torverel.ivorysdk.core.stub;

import com.torverel.ivorysdk.core.Ivory_Java;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Ivory_Java.ProfilersBinding.class, isInAndroidSdk = false)
public class ShadowProfilersBinding
{
    @Implementation
    protected void Initialize()
    {
    }
}
