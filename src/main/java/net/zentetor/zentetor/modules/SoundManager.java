/*
 * Keeps one ActiveSound per SoundItem and tracks which of them form the active mix. Each
 * ActiveSound is either loaded from saved preferences or freshly created. Once the service binding
 * connects, each add, remove, volume, preset and mix change is also passed to the bound
 * SoundService. The constructor loads state, trims saved playing sounds to a maximum that depends
 * on the Android version, registers a headset receiver, binds the service and hooks the registry's
 * timer so playback stops ten seconds after it finishes. isPlaying requires both the playing flag
 * and at least one active sound. Change listeners hear about per-sound edits, while a single
 * player listener hears play and pause.
 */
package net.zentetor.zentetor.modules;

import android.app.ForegroundServiceStartNotAllowedException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import app.sound.ActiveSound;
import app.sound.Favorite;
import app.sound.JsonParser;
import app.sound.Preset;
import app.sound.SoundConfig;
import app.sound.SoundItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.appopen.Preferences;

import receivers.HeadsetReceiver;

import net.zentetor.zentetor.ads.AdsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manager for handling play state and controlling sound playback
 */
public class SoundManager implements PlayerManager, HeadsetReceiver.HeadsetListener {

    private PlayerManager.PlayerListener listener;
    private List<PlayerManager.PlayerChangeListener> controllerListeners = new ArrayList<>();
    private SoundService soundService;
    private boolean bound;
    private boolean playing;
    private Context context;
    /**
     * After construction this holds an entry for each value of SoundItem.values(). activeSounds is
     * a subset keyed the same way, and the constructor, applyPreset and applyMix keep it within
     * maxSounds.
     */
    private Map<SoundItem, ActiveSound> allSounds;
    private Map<SoundItem, ActiveSound> activeSounds = new HashMap<>();
    private HeadsetReceiver headsetReceiver;
    private int maxSounds;

    public SoundManager(Context context) {
        // The application context is used, so the receiver registration and service binding are
        // tied to the application rather than to the caller.
        this.context = context.getApplicationContext();

        // Must run before the loop below, because getActiveSoundCount returns maxSounds; while it
        // is still 0, every saved playing sound would be marked as stopped.
        initMaxSounds();

        // Get suitable set of sounds (saved, or all default)
        allSounds = loadAllSounds();

        // HashMap iteration order decides which saved sounds survive. For example, with 9 saved
        // playing sounds on Oreo, the first 7 visited stay active and the other 2 are set to not
        // playing.
        for(ActiveSound activeSound : allSounds.values()) {
            if(activeSound.isPlaying()) {
                if(activeSounds.size() < getActiveSoundCount()) {
                    activeSounds.put(activeSound.getSound(), activeSound);
                } else {
                    // Sounds beyond the maximum are marked as not playing
                    activeSound.setPlaying(false);
                }
            }
        }

        // Register the headset receiver
        headsetReceiver = new HeadsetReceiver(this);
        this.context.registerReceiver(headsetReceiver, HeadsetReceiver.intentFilter());

        // Binding completes asynchronously, so soundService stays null until onServiceConnected
        // runs. Calls made before then change only the local state.
        bindService();

        ModuleRegistry.getInstance().getTimer().addListener(new TimerManager.TimerListener() {
            @Override
            public void onTimerStarted() {

            }

            @Override
            public void onTimerTick(int remaining) {

            }

            @Override
            public void onTimerFinished() {
                // Stop playback ten seconds after the timer finishes
                scheduleStop(10 * 1000);

                if(AdsManager.isAdsEnabled()) {
                    // Show interstitial if ads are enabled
                    AdsManager.showInterstitialSimple();
                }
            }
        });
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Only a LocalBinder yields a service reference; any other binder leaves soundService
            // null.
            if (service instanceof SoundService.LocalBinder) {
                // Initialise service variable
                SoundService.LocalBinder localBinder = (SoundService.LocalBinder) service;
                soundService = localBinder.getService();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            soundService = null;
        }
    };

    /**
     * Bind to Sound Service
     */
    private void bindService() {
        // Bind
        Intent intent = new Intent(context, SoundService.class);
        context.bindService(intent, serviceConnection,
                Context.BIND_AUTO_CREATE);
        // Set as soon as the bind is requested. isServiceBound therefore also checks soundService
        // before any call is made.
        bound = true;
    }

    /**
     * Set max sounds to 7 on Oreo, and 10 otherwise
     */
    private void initMaxSounds() {
        // Covers both API 26 and API 27.
        boolean isBuggyVersion = Build.VERSION.SDK_INT == Build.VERSION_CODES.O
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1;
        this.maxSounds = isBuggyVersion ? 7 : 10;
    }

    private void notifyChangeListeners() {
        for (PlayerManager.PlayerChangeListener listener : controllerListeners) {
            listener.onChanged();
        }
    }

    /**
     * @return Loaded sounds from preferences
     */
    private HashMap<SoundItem, ActiveSound> loadSavedSounds() {
        List<ActiveSound> soundStates = Preferences.loadList(
                Preferences.SAVED_SOUNDS, new JsonParser<ActiveSound>() {
                    @Override
                    public ActiveSound parse(JSONObject data) throws JSONException {
                        return new ActiveSound(data);
                    }
                });

        HashMap<SoundItem, ActiveSound> soundStateMap = new HashMap<>();
        for (ActiveSound sound : soundStates) {
            // Entries are keyed by their sound; if the saved list holds two entries for one sound,
            // the later one wins.
            soundStateMap.put(sound.getSound(), sound);
        }

        return soundStateMap;
    }

    /**
     * @return All available sounds, with saved configurations where available
     */
    private Map<SoundItem, ActiveSound> loadAllSounds() {

        Map<SoundItem, ActiveSound> allSounds = new HashMap<>();
        Map<SoundItem, ActiveSound> savedSounds = loadSavedSounds();
        // Saved states whose sound is not among SoundItem.values() are dropped, and missing ones
        // get a fresh ActiveSound.
        for (SoundItem sound : SoundItem.values()) {
            ActiveSound activeSound = savedSounds.get(sound);
            if (activeSound == null) {
                activeSound = new ActiveSound(sound);
            }
            allSounds.put(sound, activeSound);
        }

        return allSounds;
    }

    /**
     * Start the {@link SoundService}, as a foreground service where supported
     */
    public void startService() {
        // The service is started only once the binding has connected, but the playing flag is set
        // either way.
        if (isServiceBound()) {
            Intent intent = new Intent(context, SoundService.class);
            // From API 31, starting a foreground service from the background can throw
            // ForegroundServiceStartNotAllowedException. Here it is logged and swallowed, and
            // playing is still set to true.
            if(Build.VERSION.SDK_INT >= 31) {
                try {
                    context.startForegroundService(intent);
                }
                catch(ForegroundServiceStartNotAllowedException e) {
                    app.appopen.Analytics.logError(e);
                }
            }
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        }
        playing = true;
    }

    /**
     * Unlike pause, this does not notify the player listener.
     */
    public void scheduleStop(long delay) {
        if (isServiceBound()) {
            soundService.stopSoundsDelayed(delay);
        }
        playing = false;
    }

    @Override
    public void pause() {
        if (isServiceBound()) {
            soundService.stopSounds();
        }
        playing = false;
        if (listener != null) {
            listener.onPlayStopped();
        }
    }

    @Override
    public void play() {
        if (hasActiveSounds()) {
            playing = true;
            startService();
            if (listener != null) {
                listener.onPlayStarted();
            }
        }
    }

    @Override
    public void removeSound(SoundItem sound) {
        ActiveSound activeSound = allSounds.get(sound);
        if (activeSound != null) {
            activeSounds.remove(sound);
            activeSound.setPlaying(false);
            if (isServiceBound()) {
                soundService.removeSound(sound);
                // Removing the last active sound stops playback after 500 ms, but only while the
                // service is bound.
                if (!hasActiveSounds()) {
                    scheduleStop(500);
                }
            }
            notifyChangeListeners();
        }
    }

    @Override
    public void stopAll() {
        // getSoundStates returns the activeSounds map itself, so the keys are handed to the
        // service before the clear below empties it.
        Map<SoundItem, ActiveSound> soundStates = getSoundStates();
        for(ActiveSound sound : soundStates.values()) {
            sound.setPlaying(false);
        }
        if (isServiceBound()) {
            soundService.removeSounds(soundStates.keySet());
            activeSounds.clear();
            // The map was just cleared, so when the service is bound, an immediate stop always
            // follows.
            if (!hasActiveSounds()) {
                scheduleStop(0);
            }
        }
        activeSounds.clear();
    }

    @Override
    public void setSoundVolume(SoundItem sound, int volume) {
        ActiveSound activeSound = allSounds.get(sound);
        if (activeSound != null) {
            activeSound.setVolume(volume);
            if (isServiceBound()) {
                soundService.setSoundVolume(sound, volume);
            }
            notifyChangeListeners();
        }
    }

    @Override
    public void addSound(SoundItem sound) {
        ActiveSound activeSound = allSounds.get(sound);
        if (activeSound != null) {
            activeSounds.put(sound, activeSound);
            activeSound.setPlaying(true);
            if (isServiceBound()) {
                soundService.addSoundVolume(sound, activeSound.getVolume());
                if (!soundService.isPlaying()) {
                    startService();
                }
            }
            notifyChangeListeners();
        }
    }

    @Override
    public void applyPreset(Preset preset) {
        // Sounds are applied by position. For example, with a maximum of 7 and a preset of 9
        // configs, only indices 0 to 6 are used. A config whose sound has no entry still uses up a
        // slot.
        stopAll();
        int max = getActiveSoundCount();
        for (int i = 0; i < preset.getSoundConfigs().size(); i++) {
            if (i < max) {
                SoundConfig config = preset.getSoundConfigs().get(i);
                ActiveSound activeSound = allSounds.get(config.getSound());
                if (activeSound != null) {
                    activeSound.setPlaying(true);
                    activeSound.setVolume(config.getVolume());
                    activeSounds.put(config.getSound(), activeSound);
                    if (isServiceBound()) {
                        soundService.addSoundVolume(config.getSound(), activeSound.getVolume());
                    }
                }
            }
        }
        // The service is started only if it is not already playing. Neither change listeners nor
        // the player listener are notified here.
        if (isServiceBound()) {
            if (!soundService.isPlaying()) {
                startService();
            }
        }
    }

    @Override
    public void applyMix(Favorite favorite) {
        // Follows the same steps as applyPreset, using the favorite's sound list.
        stopAll();
        int max = getActiveSoundCount();
        for (int i = 0; i < favorite.getSounds().size(); i++) {
            if (i < max) {
                SoundConfig config = favorite.getSounds().get(i);
                ActiveSound activeSound = allSounds.get(config.getSound());
                if (activeSound != null) {
                    activeSound.setPlaying(true);
                    activeSound.setVolume(config.getVolume());
                    activeSounds.put(config.getSound(), activeSound);
                    if (isServiceBound()) {
                        soundService.addSoundVolume(config.getSound(), activeSound.getVolume());
                    }
                }
            }
        }
        if (isServiceBound()) {
            if (!soundService.isPlaying()) {
                startService();
            }
        }
    }

    /**
     * @return true if {@link SoundService} is bound
     */
    private boolean isServiceBound() {
        return bound && soundService != null;
    }

    @Override
    public ActiveSound getSoundState(SoundItem sound) {
        return allSounds.get(sound);
    }

    @Override
    public boolean hasActiveSounds() {
        return activeSounds.size() > 0;
    }

    @Override
    public boolean isPlaying() {
        // Needs the playing flag as well as an active sound, so a paused mix is not playing.
        return playing && hasActiveSounds();
    }

    @Override
    public void addPlayerListener(PlayerManager.PlayerListener listener) {
        // Holds a single listener; each call replaces the previous one.
        this.listener = listener;
    }

    @Override
    public void stop() {
        pause();
    }

    @Override
    public void addChangeListener(PlayerManager.PlayerChangeListener listener) {
        controllerListeners.add(listener);
    }

    @Override
    public boolean isLooping() {
        // Returns the raw flag without checking for active sounds.
        return playing;
    }

    @Override
    public Map<SoundItem, ActiveSound> getSoundStates() {
        // Returns the live internal map, so any change a caller makes alters the manager's active
        // set.
        return activeSounds;
    }

    @Override
    public boolean isMuted() {
        // True once the active count reaches maxSounds, for example 7 active sounds on API 26 or
        // 27.
        return activeSounds.size() >= maxSounds;
    }

    @Override
    public int getActiveSoundCount() {
        return maxSounds;
    }

    @Override
    public void removeChangeListener(PlayerManager.PlayerChangeListener listener) {
        controllerListeners.remove(listener);
    }

    @Override
    public void saveState() {
        // Save sound states
        Preferences.saveList(Preferences.SAVED_SOUNDS, allSounds.values());
    }
}
