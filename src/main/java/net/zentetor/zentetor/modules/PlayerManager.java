package net.zentetor.zentetor.modules;

import app.sound.ActiveSound;
import app.sound.Favorite;
import app.sound.SoundItem;
import app.sound.Preset;

import java.util.Map;

/**
 * Controls the set of active sounds, their volumes and play state, and notifies listeners.
 */
public interface PlayerManager {

	public interface PlayerListener {
		void onPlayStarted();
		void onPlayStopped();
	}
	
	/**
	 * Fired when the set or settings of sounds change; MixManager uses it to drop the current mix.
	 */
	public interface PlayerChangeListener {
		void onChanged();
	}

	/**
	 * Add a sound
	 * @param soundItem sound to add
	 */
	void addSound(SoundItem soundItem);

	/**
	 * Apply a predefined mix
	 * @param preset the predefined mix
	 */
	void applyPreset(Preset preset);

	/**
	 * Apply a mix
	 * @param mix the mix
	 */
	void applyMix(Favorite mix);

	/**
	 * Remove a sound
	 * @param soundItem sound to remove
	 */
	void removeSound(SoundItem soundItem);

	/**
	 * Get the state of all active sounds
	 */
	Map<SoundItem, ActiveSound> getSoundStates();

	/**
	 * Get the state of a sound
	 */
	ActiveSound getSoundState(SoundItem soundItem);

	/**
	 * Set the volume of a sound
	 * @param soundItem sound to set
	 * @param newVolume new volume
	 */
	void setSoundVolume(SoundItem soundItem, int newVolume);

	/**
	 * Check if there are sounds in the player
	 */
	boolean hasActiveSounds();

	/**
	 * If the player is playing
	 */
	boolean isPlaying();

	boolean isMuted();

	/**
	 * The playing flag, which a delayed stop clears at once
	 */
	boolean isLooping();

	/**
	 * Pause the player
	 */
	void pause();

	/**
	 * Start the player
	 */
	void play();

	void stopAll();

	/**
	 * Get the count of active sounds
	 * @return the number of active sounds
	 */
	int getActiveSoundCount();

	/**
	 * Persists the current sound states; MixManager calls it after applying a mix.
	 */
	void saveState();

	/**
	 * Add a listener on play and pause events
	 * @param listener listener to add
	 */
	void addPlayerListener(PlayerListener listener);

	/**
	 * Add a listener for player changes
	 * @param listener listener to add
	 */
	void addChangeListener(PlayerChangeListener listener);

	/**
	 * Remove a listener
	 * @param listener listener to remove
	 */
	void removeChangeListener(PlayerChangeListener listener);
}
