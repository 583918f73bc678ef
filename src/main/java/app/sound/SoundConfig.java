/*
 * Stores a sound and its volume without any playing state, serialised under the same soundId and
 * volume keys that ActiveSound uses, so JSON from either type can build one; an unknown soundId
 * falls back to RAIN.
 */
package app.sound;

import org.json.JSONException;
import org.json.JSONObject;

public class SoundConfig implements JsonSerializable {
    private SoundItem sound;
    private int volume;

    public SoundConfig(JSONObject obj) throws JSONException {
        this.sound = SoundItem.fromSoundId(obj.getInt("soundId"));
        this.volume = obj.getInt("volume");
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("soundId", sound.getSoundId());
        json.put("volume", volume);
        return json;
    }

    public SoundConfig(SoundItem sound, int volume) {
        this.sound = sound;
        this.volume = volume;
    }

    public SoundItem getSound() {
        return sound;
    }

    public int getVolume() {
        return volume;
    }
}
