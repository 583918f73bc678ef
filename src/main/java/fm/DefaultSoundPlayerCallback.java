package fm;

/**
 * The callback SoundService hands to its player: it ignores every event.
 */
public class DefaultSoundPlayerCallback implements SoundPlayerCallback {
}
