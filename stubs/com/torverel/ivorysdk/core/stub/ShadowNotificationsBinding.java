// Stand-in for the Ivory SDK's native core (no library can be had): notifications. There is no
// module to start; messages reach the app through ShadowIvoryFirebaseMessagingService.
package com.torverel.ivorysdk.core.stub;

import com.torverel.ivorysdk.core.Ivory_Java;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Ivory_Java.NotificationsBinding.class, isInAndroidSdk = false)
public class ShadowNotificationsBinding
{
    @Implementation
    protected void Initialize()
    {
    }
}
