package fm;

/**
 * Receives the events of a {@link SoundPlayer}. The app's service listens for none, so it has no
 * members yet.
 */
public interface SoundPlayerCallback {
}
