package dm;

import android.app.Notification;

/**
 * The playback notification: built for the foreground service, and its actions.
 */
public interface NotificationController {

    int getNotificationId();

    /**
     * Built for the foreground service, which needs a notification to run.
     */
    Notification createNotification();

    void onPauseClicked();

    void onStopClicked();

    void onCancelTimerClicked();

    void onPlayClicked();

    void hideNotification();

    void onNotificationCleared();

    /**
     * Removes the notification and stops the playback service.
     */
    void stopService();
}
