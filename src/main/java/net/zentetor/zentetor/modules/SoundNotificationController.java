package net.zentetor.zentetor.modules;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import net.zentetor.zentetor.R;

import analytics.AnalyticsEvent;

import dm.NotificationController;

import app.appopen.Analytics;
import app.appopen.NotificationPermissionHelper;
import app.notification.PendingIntentFlags;
import app.appopen.Preferences;
import app.appopen.TimeFormatter;

import net.zentetor.zentetor.v2.MainActivity;
import net.zentetor.zentetor.receivers.NotificationActionsReceiver;

/**
 * Builds and posts the ongoing media-style notification for sound playback, with play or pause,
 * stop, timer and close actions, and reacts to taps on those actions and to timer events. A fresh
 * builder is made whenever playback or timer state changes. On API 24 and up, a timer tick only
 * updates the subtext of the kept builder once the cancel-timer action is on it. isShowing gates
 * those tick updates. Posting is skipped without notification permission, and every post and
 * cancel uses the fixed id 1.
 */
class SoundNotificationController implements NotificationController, TimerManager.TimerListener {

	/**
	 * Set by every buildNotification call and cleared on hide or swipe-away; timer ticks are
	 * ignored while it is false.
	 */
	private boolean isShowing;
	private Context appContext;
	/**
	 * The last built notification, kept so that timer ticks can patch its subtext instead of
	 * rebuilding everything.
	 */
	private NotificationCompat.Builder notificationBuilder;
	
	/**
	 * Records whether the last build added the cancel-timer action, meaning the timer was running
	 * then. A tick that arrives while this is false forces a full rebuild, so the actions switch
	 * over.
	 */
	private boolean timerActionShown = false;

	SoundNotificationController(Context appContext) {
		// Keeps the application context, so a shorter-lived context passed in is not held.
		this.appContext = appContext.getApplicationContext();
		// Registering here means timer start, tick and finish events reach this controller from
		// the moment it is created.
		getTimer().addListener(this);
	}
	
	@Override
	public int getNotificationId() {
		// Matches the id used in postNotification and cancelNotification, so startForeground and
		// later updates act on the same notification.
		return 1;
	}

	@Override
	public Notification createNotification() {
		notificationBuilder = buildNotification();
		return notificationBuilder.build();
	}

	@Override
	public void onPauseClicked() {
		getPlayer().pause();
		// Rebuilding after the pause swaps the pause action for play and changes the small icon
		// and content text.
		NotificationCompat.Builder notificationBuilder = buildNotification();
		this.notificationBuilder = notificationBuilder;
		postNotification(notificationBuilder);
		Analytics.logEvent(AnalyticsEvent.NOTIFICATION_CLICKED, "PAUSE");
	}

	@Override
	public void onStopClicked() {
		getPlayer().pause();
		getTimer().cancel();
		cancelNotification();
		Analytics.logEvent(AnalyticsEvent.NOTIFICATION_CLICKED, "STOP");
	}

	@Override
	public void onCancelTimerClicked() {
		getTimer().cancel();
		Analytics.logEvent(AnalyticsEvent.NOTIFICATION_CLICKED, "CANCEL TIMER");
	}

	@Override
	public void onPlayClicked() {
		getPlayer().play();
		Analytics.logEvent(AnalyticsEvent.NOTIFICATION_CLICKED, "PLAY");
	}

	@Override
	public void hideNotification() {
		isShowing = false;
		cancelNotification();
	}

	@Override
	public void stopService() {
		hideNotification();
		// Hides the notification first, then asks the system to stop SoundService.
		appContext.stopService(new Intent(appContext, SoundService.class));
	}

	@Override
	public void onNotificationCleared() {
		isShowing = false;
		Analytics.logEvent(AnalyticsEvent.NOTIFICATION_CLEARED);
	}

	// timer functions:

	@Override
	public void onTimerStarted() {
		NotificationCompat.Builder notificationBuilder = buildNotification();
		this.notificationBuilder = notificationBuilder;
		postNotification(notificationBuilder);
	}

	@Override
	public void onTimerFinished() {
		cancelNotification();
	}

	@Override
	public void onTimerTick(int seconds) {
		if (isShowing) {
			if (isApi24OrHigher()) {
				updateTimerNotification(seconds);
			} else {
				refreshNotification();
			}
		}
	}
	
	/**
	 * Example: after the timer starts, the rebuild adds cancel-timer and sets timerActionShown, so
	 * each later tick only rewrites the subtext with the remaining seconds formatted by
	 * TimeFormatter.
	 */
	private void updateTimerNotification(int seconds) {
		if (!timerActionShown) {
			notificationBuilder = buildNotification();
		} else {
			notificationBuilder.setSubText(formatTimer(seconds));
		}
		postNotification(notificationBuilder);
	}

	/**
	 * Below API 24 there is no live countdown: the notification is rebuilt only while the
	 * cancel-timer action is missing, and otherwise left unchanged.
	 */
	private void refreshNotification() {
		if (!timerActionShown) {
			notificationBuilder = buildNotification();
			postNotification(notificationBuilder);
		}
	}
	
	private NotificationManager getNotificationManager() {
		return (NotificationManager)appContext.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Below API 24 a fixed string resource stands in the subtext instead of the remaining time.
	 */
	private String formatTimer(int seconds) {
		if (isApi24OrHigher()) {
			return TimeFormatter.formatDuration(seconds);
		} else {
			return getText(2132017788);
		}
	}
	/**
	 * Order matters, because MediaStyle's compact view shows actions 0 and 1: play or pause comes
	 * first and stop second, with the timer and close actions after them.
	 */
	private void addActions(NotificationCompat.Builder builder) {

		// pause or play:
		if (getPlayer().isPlaying()) {
			String tooltip = appContext.getString(2132017785);
			builder.setContentText(tooltip);
			builder.addAction(2131231345, getText(2132017781), NotificationActionsReceiver.getPauseIntent(appContext));
			builder.setSmallIcon(2131231319);
		} else {
			String tooltip = appContext.getString(2132017784);
			builder.setContentText(tooltip);
			builder.addAction(2131231349, getText(2132017782), NotificationActionsReceiver.getPlayIntent(appContext));
			builder.setSmallIcon(2131231318);
		}

		builder.addAction(2131231407, getText(2132017786), NotificationActionsReceiver.getStopIntent(appContext));
		
		// timer:
		if (getTimer().isRunning()) {
			int timerRemaining = getTimer().getRemainingTime();
			builder.addAction(2131231417, getText(2132017779), NotificationActionsReceiver.getCancelTimerIntent(appContext));
			builder.setSubText(formatTimer(timerRemaining));
			timerActionShown = true;
		} else {
			builder.addAction(2131231418, getText(2132017783), NotificationActionsReceiver.getSetTimerIntent(appContext));
			builder.setSubText(getText(2132017787));
			timerActionShown = false;
		}

		builder.addAction(2131231282, getText(2132017780), NotificationActionsReceiver.getCloseIntent(appContext));
	}

	private NotificationCompat.Builder buildNotification() {
		// Because this flag is set here, any build, including the one for startForeground, turns
		// tick updates on.
		isShowing = true;
		NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, "channel_sounds");

		builder.setVisibility(1)
				.setColor(ContextCompat.getColor(appContext, 2131100624))
				.setStyle(
						new androidx.media.app.NotificationCompat.MediaStyle()
							.setShowActionsInCompactView(0, 1)
				).setContentTitle(appContext.getString(R.string.app_name))
				.setWhen(0L);

		addActions(builder);

		Intent intentOpen;
		// With the legacy-UI preference set, the intent carries an extra marking a launch from the
		// notification; otherwise it comes from the activity's companion newIntent.
		if (Preferences.getBoolean(Preferences.KEY_LEGACY_UI)) {
			intentOpen = new Intent(appContext, MainActivity.class).putExtra("EXTRA_OPENED_FROM_NOTIFICATION", true);
		} else {
			intentOpen = net.zentetor.zentetor.v2.MainActivity.Companion.newIntent(appContext);
		}

		// FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0, and the
		// helper call supplies a mutability flag, which recent Android versions require.
		PendingIntent pIntentOpen = PendingIntent.getActivity(appContext, 0, intentOpen, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntentFlags.withMutabilityFlag(0, false));
		builder.setContentIntent(pIntentOpen);

		// The delete intent fires when the user swipes the notification away.
		builder.setDeleteIntent(NotificationActionsReceiver.getDeleteIntent(appContext));
		builder.setLargeIcon(BitmapFactory.decodeResource(appContext.getResources(), 2131231317));
		builder.setColorized(true);

		return builder;
	}

	private void cancelNotification() {
		NotificationManager notificationManager = getNotificationManager();
		notificationManager.cancel(1);
	}
	
	private PlayerManager getPlayer() {
		return ModuleRegistry.getInstance().getPlayer();
	}
	
	private String getText(int id) {
		return appContext.getResources().getString(id);
	}

	private TimerManager getTimer() {
		return ModuleRegistry.getInstance().getTimer();
	}

	private boolean isApi24OrHigher() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
	}
	
	private void postNotification(NotificationCompat.Builder builder) {

		// Without permission the post is skipped with no error, while the builder and isShowing
		// have already been updated by the caller.
		if (!NotificationPermissionHelper.hasNotificationPermission(appContext)) {
			return;
		}

		NotificationManager notificationManager = getNotificationManager();
		notificationManager.notify(1, builder.build());
	}
}
