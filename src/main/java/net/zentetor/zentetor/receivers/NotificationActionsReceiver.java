package net.zentetor.zentetor.receivers;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.notification.PendingIntentFlags;
import dm.NotificationController;
import net.zentetor.zentetor.modules.ModuleRegistry;
import net.zentetor.zentetor.v2.MainActivity;

/**
 * The playback notification's buttons: each sends this receiver its action, which it hands to the
 * notification controller. "Set timer" opens the main screen's timer itself, as Android 12+ lets no
 * receiver started from a notification open an activity.
 */
public class NotificationActionsReceiver extends BroadcastReceiver {

    private static final String ACTION_PAUSE = "net.zentetor.zentetor.action.PAUSE";
    private static final String ACTION_PLAY = "net.zentetor.zentetor.action.PLAY";
    private static final String ACTION_STOP = "net.zentetor.zentetor.action.STOP";
    private static final String ACTION_CANCEL_TIMER = "net.zentetor.zentetor.action.CANCEL_TIMER";
    private static final String ACTION_CLOSE = "net.zentetor.zentetor.action.CLOSE";
    private static final String ACTION_DELETE = "net.zentetor.zentetor.action.DELETE";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        NotificationController controller = ModuleRegistry.getInstance().getNotificationController();
        switch (action) {
            case ACTION_PAUSE:
                controller.onPauseClicked();
                break;
            case ACTION_PLAY:
                controller.onPlayClicked();
                break;
            case ACTION_STOP:
                controller.onStopClicked();
                break;
            case ACTION_CANCEL_TIMER:
                controller.onCancelTimerClicked();
                break;
            case ACTION_CLOSE:
                controller.hideNotification();
                break;
            case ACTION_DELETE:
                controller.onNotificationCleared();
                break;
        }
    }

    public static PendingIntent getPauseIntent(Context context) {
        return broadcast(context, ACTION_PAUSE);
    }

    public static PendingIntent getPlayIntent(Context context) {
        return broadcast(context, ACTION_PLAY);
    }

    public static PendingIntent getStopIntent(Context context) {
        return broadcast(context, ACTION_STOP);
    }

    /**
     * Request code 1 keeps it apart from the notification's content intent, which also opens
     * MainActivity (extras do not tell PendingIntents apart).
     */
    public static PendingIntent getSetTimerIntent(Context context) {
        Intent intent = MainActivity.Companion.timerIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, 1, intent, PendingIntentFlags.withMutabilityFlag(PendingIntent.FLAG_UPDATE_CURRENT, false));
    }

    public static PendingIntent getCancelTimerIntent(Context context) {
        return broadcast(context, ACTION_CANCEL_TIMER);
    }

    public static PendingIntent getCloseIntent(Context context) {
        return broadcast(context, ACTION_CLOSE);
    }

    public static PendingIntent getDeleteIntent(Context context) {
        return broadcast(context, ACTION_DELETE);
    }

    private static PendingIntent broadcast(Context context, String action) {
        Intent intent = new Intent(context, NotificationActionsReceiver.class).setAction(action);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntentFlags.withMutabilityFlag(PendingIntent.FLAG_UPDATE_CURRENT, false));
    }
}
