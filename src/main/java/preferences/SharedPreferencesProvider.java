package preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default preferences, where the SDK keeps its persistent data and consent platforms
 * write their IAB keys.
 */
public final class SharedPreferencesProvider
{
    /**
     * Static access only; it cannot be instantiated.
     */
    private SharedPreferencesProvider()
    {
    }

    public static SharedPreferences get(Context context)
    {
        // This is the same file as the default preferences, so keys from every writer share one
        // namespace.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
