/*
 * Contract for types that write themselves out as a JSONObject, such as Favorite.
 */
package app.sound;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonSerializable {

    public JSONObject toJson() throws JSONException;

}
