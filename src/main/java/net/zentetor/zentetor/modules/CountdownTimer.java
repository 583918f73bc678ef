/*
 * Runs a countdown that ticks once per second and saves its start time and duration in
 * Preferences, so a new instance can pick up the time that is left. It sends start, tick and
 * finish events to its registered listeners. start silently replaces any running timer, saves the
 * new start, builds and starts the Android CountDownTimer and then notifies listeners. On finish
 * it notifies listeners, clears the saved values and logs an analytics event. remainingSeconds is
 * what getRemainingTime reports, and isRunning is true while a timer object is held.
 */
package net.zentetor.zentetor.modules;

import android.os.CountDownTimer;

import app.appopen.Analytics;
import app.appopen.Preferences;

import analytics.AnalyticsEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Timer for controlling automatic stop time of sound playback
 */
public class CountdownTimer implements TimerManager {

    private CountDownTimer timer;
    /**
     * Set by the constructor on resume and by each tick; cancelling or finishing leaves it at its
     * last value.
     */
    private int remainingSeconds;
    private List<TimerListener> timerListeners = new ArrayList<>();

    public CountdownTimer() {
        // Example: saved start 100000 ms and duration 60000 ms, constructed at 130500 ms, gives
        // 29500 ms left, which truncates to 29 seconds.
        int remaining = getSavedRemaining();
        if(remaining > 0) {
            // start saves the current time as the new start and the remaining seconds as the new
            // duration, so the saved end time stays the same to within the truncated second.
            this.remainingSeconds = remaining;
            // Resume the saved timer with its remaining time
            start(remaining);
        }
    }

    /**
     * Saved values are cleared only when a timer existed. The notify flag lets start replace a
     * timer without listeners hearing a cancel.
     */
    private void cancelTimer(boolean notify) {
        if (timer != null) {
            timer.cancel();
            clearSavedTimer();
        }

        timer = null;

        if (notify) {
            notifyTimerCancelled();
        }
    }

    private void clearSavedTimer() {
        Preferences.put(Preferences.TIMER_START, 0L);
        Preferences.put(Preferences.TIMER_DURATION, 0L);
    }

    private int getSavedRemaining() {

        long timerStart = Preferences.getLong(Preferences.TIMER_START);
        long timerDuration = Preferences.getLong(Preferences.TIMER_DURATION);
        long timerEnd = timerStart + timerDuration;

        // With nothing saved, both values read as 0, so the end time is in the past and 0 is
        // returned.
        if(timerEnd > System.currentTimeMillis()) {
            return (int)((timerEnd - System.currentTimeMillis()) / 1000);
        }
        else {
            return 0;
        }
    }

    private void notifyTimerCancelled() {
        for (TimerListener listener : timerListeners) {
            listener.onTimerStarted();
        }
    }

    private void notifyTimerStarted() {
        for (TimerListener listener : timerListeners) {
            listener.onTimerStarted();
        }
    }

    private void notifyTimerFinished() {
        for (TimerListener listener : timerListeners) {
            listener.onTimerFinished();
        }
    }

    private void notifyTick(int remaining) {
        for (TimerListener listener : timerListeners) {
            listener.onTimerTick(remaining);
        }
    }

    private void saveTimer(int duration) {
        Preferences.put(Preferences.TIMER_START, System.currentTimeMillis());
        // The duration is stored in milliseconds, and it is widened to long before multiplying so
        // the product is computed in long arithmetic.
        Preferences.put(Preferences.TIMER_DURATION, ((long)duration) * 1000);
    }

    @Override
    public void start(int seconds) {

        // Clears any previous timer and its saved values before the new ones are written.
        cancelTimer(false);

        saveTimer(seconds);

        long millisTotal = 1000 * (long) seconds;
        long millisInterval = 1000L;

        timer = new CountDownTimer(millisTotal, millisInterval) {
            @Override
            public void onFinish() {
                // Listeners are notified before the timer reference is cleared, so isRunning still
                // returns true inside onTimerFinished.
                notifyTimerFinished();
                cancelTimer(false);
                Analytics.logEvent(AnalyticsEvent.TIMER_FINISHED);
            }

            @Override
            public void onTick(long millis) {
                // Converts the millisecond count to whole seconds for listeners.
                remainingSeconds = (int) millis / 1000;
                notifyTick(remainingSeconds);
            }
        };
        timer.start();
        notifyTimerStarted();
    }

    @Override
    public void addListener(TimerListener listener) {
        timerListeners.add(listener);
    }

    @Override
    public void cancel() {
        cancelTimer(true);
    }

    @Override
    public int getRemainingTime() {
        return remainingSeconds;
    }

    @Override
    public void removeListener(TimerListener listener) {
        timerListeners.remove(listener);
    }

    @Override
    public boolean isRunning() {
        return timer != null;
    }
}
