package fm;

/**
 * A sound the audio engine can play: its id, the raw audio resource and the loop's cross-fade length.
 */
public interface PromoTracking {

    /**
     * SoundPlayer keys its players by this string.
     */
    String getSoundIdString();

    long getDuration();

    /**
     * SoundPlayer opens this id as the sound's audio.
     */
    int getTitleRes();
}
