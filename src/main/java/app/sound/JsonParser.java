/*
 * Turns a JSONObject into a T, throwing JSONException on malformed input.
 */
package app.sound;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonParser<T> {

    T parse(JSONObject json) throws JSONException;

}
