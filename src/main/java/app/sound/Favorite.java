/*
 * A named, timestamped snapshot of sound settings. It is built either from live ActiveSound
 * objects, each converted to a SoundConfig, or from JSON. toJson writes the same "name",
 * "createdAt" and "sounds" keys that the JSON constructor reads back. Identity rests only on
 * createdAt: equals and hashCode ignore name and sounds.
 */
package app.sound;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Favorite implements JsonSerializable {

    private String name;
    private long createdAt;
    private List<SoundConfig> sounds = new ArrayList<>();

    /**
     * Sounds are captured at construction through toSoundConfig. Later changes to the ActiveSound
     * objects do not reach this favorite.
     */
    public Favorite(String name, long createdAt, Collection<ActiveSound> activeSounds) {
        this.name = name;
        this.createdAt = createdAt;
        for (ActiveSound activeSound : activeSounds) {
            sounds.add(activeSound.toSoundConfig());
        }
    }

    /**
     * Any missing key or wrong type makes getString, getLong or getJSONArray throw JSONException,
     * so a favorite is never built from incomplete JSON.
     */
    public Favorite(JSONObject json) throws JSONException {
        this.name = json.getString("name");
        this.createdAt = json.getLong("createdAt");
        sounds = new ArrayList<>();
        JSONArray soundsArray = json.getJSONArray("sounds");
        for (int i = 0; i < soundsArray.length(); i++) {
            JSONObject soundJSON = soundsArray.getJSONObject(i);
            sounds.add(new SoundConfig(soundJSON));
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Favorite)) return false;
        // Null and other types fail the instanceof test above, so only Favorite instances reach
        // the identity and timestamp checks.
        if (o == this) return true;
        Favorite other = (Favorite) o;
        return getCreatedAt() == other.getCreatedAt();
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low 32, giving the same value as Long.hashCode,
        // consistent with equals comparing only createdAt.
        return (int) (createdAt ^ (createdAt >>> 32));
    }

    public long getCreatedAt() {
        return createdAt;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("name", this.name);
        json.put("createdAt", this.createdAt);
        // Sounds
        JSONArray soundsArray = new JSONArray();
        for (SoundConfig sound : sounds) {
            soundsArray.put(sound.toJson());
        }
        json.put("sounds", soundsArray);
        return json;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the internal list itself, so changes made through it alter this favorite and what
     * toJson writes.
     */
    public List<SoundConfig> getSounds() {
        return sounds;
    }
}
