package net.zentetor.zentetor.modules;

import android.app.ForegroundServiceStartNotAllowedException;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import app.sound.ActiveSound;
import app.sound.SoundItem;

import dm.NotificationController;

import fm.DefaultSoundPlayerCallback;
import fm.SoundPlayer;
import fm.SoundPlayerCallback;

import java.util.Collection;

/**
 * Foreground service that plays the player's active sounds through a SoundPlayer. onStartCommand
 * goes foreground with the controller's notification, builds a player from the PlayerManager's
 * current sound states if none exists, and starts playback. Later calls adjust sounds on the live
 * player. The state field alone drives isPlaying. Stopping either stops the player at once or
 * releases it after a delay, and both ways leave the foreground state and stop the service.
 */
public class SoundService extends Service {

    /**
     * Returned from onBind so clients in the same process can call the service directly.
     */
    public class LocalBinder extends Binder{
        SoundService getService(){

            return SoundService.this;
        }
    }

    static final int STATE_UNDEFINED = 0;
    private static final int STATE_STARTED = 1;
    private static final int STATE_STOP_REQUESTED = 2;

    /**
     * Only STATE_STARTED counts as playing; the stop-requested and undefined states both read as
     * not playing, so either one lets onStartCommand start again.
     */
    private int state = STATE_UNDEFINED;

    private SoundPlayer soundPlayer;

    private final IBinder binder = new LocalBinder();

    /**
     * Initialize the sound player
     */
    private void initPlayer() {
        if (soundPlayer != null) {
            // A leftover player is released after 500 ms before a new one replaces it.
            releasePlayerDelayed();
        }

        //init new player
        soundPlayer = new SoundPlayer(this, createSoundPlayerListener());
        PlayerManager manager = ModuleRegistry.getInstance().getPlayer();
        // Copies each active sound with its volume, so the new player starts with the same mix the
        // PlayerManager holds.
        for (ActiveSound soundState : manager.getSoundStates().values()) {
            soundPlayer.addSound(soundState.getSound(), soundState.getVolume());
        }

    }

    /**
     * Release sound player
     */
    private void releasePlayer(long delayInMillis) {
        if (soundPlayer == null) {
            return;
        }

        soundPlayer.release(delayInMillis);
        // Clearing the field lets the next onStartCommand build a fresh player.
        soundPlayer = null;
    }

    /**
     * Stop playing all sounds & stop the foreground service.
     */
    public void stopSounds() {
        // set current state to 'stop-requested'
        state = STATE_STOP_REQUESTED;

        if (soundPlayer != null) {
            // Unlike stopSoundsDelayed, the player is only stopped and not released, so it stays
            // set and a later start reuses it.
            soundPlayer.stop();
        }

        //stop the foreground service
        stopForeground(true);
        stopSelf();
    }

    public void addSoundVolume(SoundItem soundItem, int volume) {
        // Calls made before a player exists are dropped, not queued.
        if (soundPlayer != null)
            soundPlayer.addSound(soundItem, volume);
    }

    public void stopSoundsDelayed(long delayInMillis) {

        //release player with a delay
        releasePlayer(delayInMillis);
        state = STATE_UNDEFINED;

        //stop the foreground service
        stopForeground(true);
        stopSelf();
    }

    /**
     * Remove sound from player
     *
     * @param item SoundItem to remove
     */
    public void removeSound(SoundItem item) {
        if (soundPlayer != null)
            soundPlayer.removeSound(item);
    }

    public void removeSounds(Collection<SoundItem> sounds) {
        for (SoundItem sound : sounds)
            removeSound(sound);
    }

    public void setSoundVolume(SoundItem sound, int volume) {
        if (soundPlayer != null)
            soundPlayer.setVolume(sound.getSoundId(), volume);
    }

    @Override
    public void onDestroy() {
        releasePlayerDelayed();
        state = STATE_UNDEFINED;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // already started
        if (isPlaying()) {
            // Repeated start commands while playing return early, so no second foreground call or
            // player is made.
            return START_STICKY;
        }

        NotificationController controller = ModuleRegistry.getInstance().getNotificationController();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                // From API 31 on, the system can refuse a foreground start; the service then
                // returns without playing, and state stays as it was.
                startForeground(controller.getNotificationId(), controller.createNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
            } catch (ForegroundServiceStartNotAllowedException ex) {
                return START_STICKY;
            }
        } else {
            startForeground(controller.getNotificationId(), controller.createNotification());
        }

        if (soundPlayer == null) {
            initPlayer();
        }

        // soundPlayer is non-null here, since it was just initialized if it was missing.
        soundPlayer.play();

        // set current state
        state = STATE_STARTED;

        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;

    }


    private SoundPlayerCallback createSoundPlayerListener() {
        return new DefaultSoundPlayerCallback();
    }

    /**
     * Release player after delay
     */
    private void releasePlayerDelayed() {
        releasePlayer(500);
    }

    // returns true if the service has been started;
    // checks the state only, the player may not be initialized yet.
    public boolean isPlaying() {
        return state == STATE_STARTED;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
