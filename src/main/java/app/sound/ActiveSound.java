/*
 * Holds one sound's live mix state (which SoundItem, its volume and whether it is playing) and
 * round-trips that state through a JSONObject under the keys soundId, volume and isPlaying. The
 * JSON constructor reads back exactly what toJson writes, and toSoundConfig drops the playing flag
 * to produce a SoundConfig.
 */
package app.sound;

import org.json.JSONException;
import org.json.JSONObject;

public class ActiveSound implements JsonSerializable {
    private SoundItem sound;
    private int volume;
    private boolean playing;

    /**
     * Starts stopped at volume 50; note that the delegate takes playing before volume.
     */
    public ActiveSound(SoundItem sound) {
        this(sound, false, 50);
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("soundId", sound.getSoundId());
        json.put("volume", volume);
        json.put("isPlaying", playing);
        return json;
    }

    public ActiveSound(SoundItem sound, boolean playing, int volume) {
        this.sound = sound;
        this.volume = volume;
        this.playing = playing;
    }

    public ActiveSound(JSONObject obj) throws JSONException {
        // An unknown soundId becomes RAIN through fromSoundId, and a missing key makes org.json
        // throw JSONException.
        this.sound = SoundItem.fromSoundId(obj.getInt("soundId"));
        this.volume = obj.getInt("volume");
        this.playing = obj.getBoolean("isPlaying");
    }

    public SoundItem getSound() {
        return sound;
    }

    public SoundConfig toSoundConfig() {
        return new SoundConfig(sound, volume);
    }

    public int getVolume() {
        return volume;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    @Override
    public String toString() {
        return sound.toString() + " playing: " + playing + " volume: " + volume;
    }
}
