/*
 * Receives Firebase Cloud Messaging callbacks and forwards each to native code: a new token as a
 * plain string, and each incoming message as one JSON string with optional "data" and
 * "notification" objects.
 */
package com.torverel.ivorysdk.firebase;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class IvoryFirebaseMessagingService extends FirebaseMessagingService
{
    @Override
    public void onNewToken(final String token) {
        // The token goes out unchanged, not wrapped in JSON, despite the native parameter name.
        OnNewTokenNative(token);
    }
    private native void OnNewTokenNative(String jsonData);
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        JSONObject data = new JSONObject();

        // "data" is added only for a non-empty payload, so a message with neither part sends "{}".
        if (remoteMessage.getData().size() > 0) {
            try {
                data.put("data", new JSONObject(remoteMessage.getData()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (remoteMessage.getNotification() != null) {
            RemoteMessage.Notification source = remoteMessage.getNotification();
            try {
                JSONObject notification = new JSONObject();
                // With Android's org.json, putting a null value removes the key, so notification
                // fields the message lacks are left out rather than sent as null.
                notification.put("title", source.getTitle());
                notification.put("body", source.getBody());
                notification.put("icon", source.getIcon());
                notification.put("sound", source.getSound());
                notification.put("notification_count", source.getNotificationCount());
                notification.put("click_action", source.getClickAction());

                data.put("notification", notification);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        OnMessageReceived(data.toString());
    }
    private native void OnMessageReceived(String jsonData);
}
