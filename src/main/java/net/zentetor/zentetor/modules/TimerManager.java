package net.zentetor.zentetor.modules;

/**
 * Countdown timer; listeners get start, per-tick remaining seconds and finish events.
 */
public interface TimerManager {

	public interface TimerListener {
		void onTimerTick(int seconds);

		void onTimerFinished();

		void onTimerStarted();
	}

	/**
	 * Start the timer
	 * @param seconds the duration
	 */
	void start(int seconds);

	/**
	 * Cancel a running timer
	 */
	void cancel();

	void addListener(TimerListener listener);

	void removeListener(TimerListener listener);

	boolean isRunning();

	int getRemainingTime();
}
