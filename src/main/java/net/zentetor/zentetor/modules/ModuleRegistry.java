package net.zentetor.zentetor.modules;

import android.content.Context;

import dm.AnalyticsTracker;
import dm.FavoriteRepository;
import dm.NotificationController;

/**
 * Process-wide holder of the app's service modules. install creates the single instance once with
 * the application context, and getInstance hands it out afterwards. Each module is built on first
 * request and then reused, so every caller shares one player, timer, mix store, notification
 * controller and analytics logger.
 */
public class ModuleRegistry {
	
	/**
	 * A second install throws, and so does getInstance before install, so install belongs in
	 * exactly one startup path.
	 */
	public static void install(Context appContext) {
		if (instance != null) {
			throw new RuntimeException("Modules manager already installed.");
    	}
    	instance = new ModuleRegistry(appContext);
	}

	public static ModuleRegistry getInstance() {
		if (instance == null) {
			throw new RuntimeException("Modules manager must be installed before this method can be called.");
    	}
		return instance;
	}

	private static ModuleRegistry instance = null;

	private Context appContext;
	private PlayerManager player = null;
	private TimerManager timer = null;
	private FavoriteRepository mixManager = null;
	private NotificationController notificationController = null;
	private AnalyticsTracker analyticsLogger = null;

	private ModuleRegistry(Context appContext) {
		this.appContext = appContext;
	}

	public AnalyticsTracker getAnalytics() {
		if (analyticsLogger == null) {
			analyticsLogger = new AnalyticsLogger();
		}

		return analyticsLogger;
	}

	public FavoriteRepository getMixManager() {
		if (mixManager == null) {
			// Creating the mix manager also creates the player, because the MixManager constructor
			// registers a change listener on it.
			mixManager = new MixManager();
		}

		return mixManager;
	}

	public NotificationController getNotificationController() {
		if (notificationController == null) {
			// The controller registers itself with the timer in its constructor, so the first call
			// here also creates the timer.
			notificationController = new SoundNotificationController(appContext);
		}

		return notificationController;
	}

	public PlayerManager getPlayer() {
		if (player == null) {
			player = new SoundManager(appContext);
		}

		return player;
	}

	public TimerManager getTimer() {
		if (timer == null) {
			timer = new CountdownTimer();
		}

		return timer;
	}
}
