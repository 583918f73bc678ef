package app.appopen

import android.content.Context
import android.content.SharedPreferences
import app.sound.JsonParser
import app.sound.JsonSerializable
import org.json.JSONArray
import org.json.JSONObject

/**
 * The app's stored settings and state, kept in one SharedPreferences file. [init] must run first
 * (App.attachBaseContext). Lists and objects are stored as the JSON of [JsonSerializable.toJson].
 */
object Preferences {

    class Key<T>(val name: String, val default: T)

    @JvmField val IS_PREMIUM = Key("is_premium", false)
    @JvmField val TIMER_START = Key("timer_start", 0L)
    @JvmField val TIMER_DURATION = Key("timer_duration", 0L)
    @JvmField val TIMER_MINUTES = Key("timer_minutes", 30)
    /**
     * The default is 30 × 60 = 1800 seconds, matching the 30 minutes of TIMER_MINUTES.
     */
    @JvmField val TIMER_KEY = Key("timer_seconds", 30 * 60)
    @JvmField val KEY_ONBOARDING_DONE = Key("onboarding_done", false)
    @JvmField val KEY_ONBOARDING_STARTED = Key("onboarding_started", false)
    @JvmField val WHATS_NEW_SEEN = Key("whats_new_seen", false)
    @JvmField val KEY_LEGACY_UI = Key("legacy_ui", false)
    @JvmField val FAVORITES_OPENED = Key("favorites_opened", false)
    @JvmField val WELCOME_COMPLETED = Key("welcome_completed", false)
    /**
     * Unlike the other flags, this one defaults to true.
     */
    @JvmField val WELCOME_PENDING = Key("welcome_pending", true)
    @JvmField val FIRST_START_DONE = Key("first_start_done", false)
    private val PREMIUM_SCREEN_OPEN = Key("premium_screen_open", false)
    private val PLAY_PASS_FORCED = Key("play_pass_forced", false)
    private val NEXT_PERMISSION_REQUEST_LAUNCH = Key("next_permission_request_launch", 0L)
    private const val PERMANENTLY_DENIED = "permanently_denied_permissions"

    const val SAVED_SOUNDS = "saved_sounds"
    const val KEY_MIXES = "mixes"
    const val KEY_CURRENT_MIX = "current_mix"

    /**
     * Any access before init throws UninitializedPropertyAccessException.
     */
    private lateinit var prefs: SharedPreferences

    /**
     * The field is volatile so that a read of isPremium on another thread sees the latest refresh.
     */
    @Volatile
    private var premium = false

    @JvmStatic
    fun init(context: Context) {
        prefs = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)
        refresh()
    }

    /** Reloads the cached purchase state from storage. */
    @JvmStatic
    @JvmOverloads
    fun refresh(notify: Boolean = false) {
        // This reads the stored value, which overwrites the cached flag.
        premium = prefs.getBoolean(IS_PREMIUM.name, IS_PREMIUM.default)
    }

    @JvmStatic
    fun isPremium(): Boolean = premium

    /** The What's New dialog asks a premium user to confirm; others are offered the upgrade. */
    @JvmStatic
    fun isConfirmNeeded(): Boolean = premium

    @JvmStatic
    fun <T> put(key: Key<T>, value: T) {
        val editor = prefs.edit()
        // The value is dispatched on its runtime type. Anything other than Boolean, Long or Int is
        // stored as its toString(). A null value goes to putString as null, which removes the key.
        when (value) {
            is Boolean -> editor.putBoolean(key.name, value)
            is Long -> editor.putLong(key.name, value)
            is Int -> editor.putInt(key.name, value)
            else -> editor.putString(key.name, value?.toString())
        }
        editor.apply()
        // apply() updates the in-memory preferences at once, so refresh already sees the new
        // premium value.
        if (key === IS_PREMIUM) refresh()
    }

    @JvmStatic
    fun getBoolean(key: Key<Boolean>): Boolean = prefs.getBoolean(key.name, key.default)

    @JvmStatic
    fun setBoolean(key: Key<Boolean>, value: Boolean) = put(key, value)

    @JvmStatic
    fun getLong(key: Key<Long>): Long = prefs.getLong(key.name, key.default)

    @JvmStatic
    fun getInt(key: Key<Int>): Int = prefs.getInt(key.name, key.default)

    @JvmStatic
    fun setPremiumScreenOpen(open: Boolean) = put(PREMIUM_SCREEN_OPEN, open)

    @JvmStatic
    fun getPlayPassForced(): Boolean = getBoolean(PLAY_PASS_FORCED)

    @JvmStatic
    fun setPlayPassForced(forced: Boolean) = put(PLAY_PASS_FORCED, forced)

    @JvmStatic
    fun getNextPermissionRequestLaunch(): Long = getLong(NEXT_PERMISSION_REQUEST_LAUNCH)

    @JvmStatic
    fun setNextPermissionRequestLaunch(launch: Long) = put(NEXT_PERMISSION_REQUEST_LAUNCH, launch)

    @JvmStatic
    fun addPermanentlyDeniedPermissions(vararg permissions: String) {
        // The set returned by getStringSet must not be modified, so it is copied first. Adding
        // permissions that are already stored leaves the set unchanged.
        val stored = getPermanentlyDeniedPermissions()?.toSet() ?: emptySet()
        prefs.edit().putStringSet(PERMANENTLY_DENIED, stored + permissions).apply()
    }

    @JvmStatic
    fun getPermanentlyDeniedPermissions(): Collection<String>? = prefs.getStringSet(PERMANENTLY_DENIED, null)

    @JvmStatic
    fun saveList(key: String, items: Collection<JsonSerializable>) {
        val array = JSONArray()
        items.forEach { array.put(it.toJson()) }
        prefs.edit().putString(key, array.toString()).apply()
    }

    /** Returns a mutable list; entries that fail to parse are skipped. */
    @JvmStatic
    fun <T> loadList(key: String, parser: JsonParser<T>): MutableList<T> {
        val list = ArrayList<T>()
        // A missing key gives an empty list. Only single entries are skipped when they fail; a
        // malformed array string throws JSONException here.
        val array = JSONArray(prefs.getString(key, null) ?: return list)
        for (i in 0 until array.length()) {
            // An entry that is not a JSON object also fails getJSONObject and is skipped.
            runCatching { parser.parse(array.getJSONObject(i)) }.getOrNull()?.let { list.add(it) }
        }
        return list
    }

    @JvmStatic
    fun saveObject(key: String, item: JsonSerializable?) {
        // A null item stores null, which removes the key, so loadObject then returns null.
        prefs.edit().putString(key, item?.toJson()?.toString()).apply()
    }

    @JvmStatic
    fun <T> loadObject(key: String, parser: JsonParser<T>): T? {
        val json = prefs.getString(key, null) ?: return null
        // Stored text that is not valid JSON, or that the parser rejects, yields null.
        return runCatching { parser.parse(JSONObject(json)) }.getOrNull()
    }
}
