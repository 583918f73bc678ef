// Stand-in for the Ivory SDK's native core (no library can be had): a push message handed over by
// IvoryFirebaseMessagingService is emitted as the notifications "message received" event, with the
// message JSON as the "info" string of the event value.
package com.torverel.ivorysdk.core.stub;

import com.torverel.ivorysdk.core.Ivory_Java;
import com.torverel.ivorysdk.firebase.IvoryFirebaseMessagingService;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = IvoryFirebaseMessagingService.class, isInAndroidSdk = false)
public class ShadowIvoryFirebaseMessagingService
{
    @Implementation
    protected void OnMessageReceived(String jsonData)
    {
        try
        {
            ShadowEventsBinding.emit(Ivory_Java.SystemEvents.NOTIFICATIONS_MESSAGE_Received, new JSONObject().put("info", jsonData).toString());
        }
        catch (JSONException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
