package com.torverel.ivorysdk.core;

import android.os.Bundle;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts Android bundles to the JSON text that native calls take.
 */
public final class JSONHelper
{
    private JSONHelper()
    {
    }

    /**
     * Each key becomes a JSON member; nested bundles become nested objects, and arrays and
     * collections are wrapped as JSON arrays.
     */
    @NonNull
    public static String BundleToJsonString(@NonNull Bundle bundle) throws JSONException
    {
        return BundleToJson(bundle).toString();
    }

    private static JSONObject BundleToJson(Bundle bundle) throws JSONException
    {
        JSONObject json = new JSONObject();
        for (String key : bundle.keySet())
        {
            Object value = bundle.get(key);
            // JSONObject.wrap gives null for a value it cannot convert, and put with a null value
            // removes the key, so such values are left out.
            json.put(key, value instanceof Bundle ? BundleToJson((Bundle)value) : JSONObject.wrap(value));
        }
        return json;
    }
}
