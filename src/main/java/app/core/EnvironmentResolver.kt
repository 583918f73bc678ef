/*
 * Persists per-device flags in one private shared-preferences file: an enforced environment, a
 * forced notification badge, seen flags, an inbox version, seen promo ids and carousel state.
 * Every getter and setter opens the same file through getPreferences, so each value written by one
 * method is read back by its pair. Writes use apply, which updates the in-memory map at once and
 * saves to disk in the background, so a read right after a write already sees the new value.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences
import com.torverel.trumpet.model.Environment

/**
 * Stores Trumpet settings in shared preferences.
 */
internal object EnvironmentResolver {

    private const val KEY_ENFORCE_ENVIRONMENT = "com.torverel.trumpet.KEY_ENFORCE_ENVIRONMENT"
    private const val KEY_FORCE_SHOW_NOTIFICATION_BADGE =
        "com.torverel.trumpet.KEY_FORCE_SHOW_NOTIFICATION_BADGE"
    private const val KEY_SHOW_NOTIFICATIONS_BADGE =
        "com.torverel.trumpet.KEY_SHOW_NOTIFICATIONS_BADGE"
    private const val KEY_HAS_NEW_CONTENT = "com.torverel.trumpet.KEY_HAS_NEW_CONTENT"
    private const val KEY_INBOX_VERSION = "com.torverel.trumpet.KEY_INBOX_VERSION"
    private const val KEY_CONTENT_IDS_LIST = "com.torverel.trumpet.KEY_CONTENT_IDS_LIST"
    private const val KEY_CAROUSEL_IS_COLLAPSED =
        "com.torverel.trumpet.KEY_CAROUSEL_IS_COLLAPSED"
    private const val KEY_CAROUSEL_LAST_VISIBLE_POSITION =
        "com.torverel.trumpet.KEY_CAROUSEL_LAST_VISIBLE_POSITION"
    private const val PREFS_NAME = "com.torverel.trumpet.prefs"

    /**
     * Returns null when nothing is stored; otherwise the stored string is handed to
     * Environment.getByValue.
     */
    fun getEnforcedEnvironment(context: Context): Environment? {
        return getPreferences(context).getString(KEY_ENFORCE_ENVIRONMENT, null)?.let {
            Environment.getByValue(it)
        }
    }

    /**
     * Passing null stores a null string, which SharedPreferences treats as removing the key, so
     * getEnforcedEnvironment then returns null.
     */
    fun setEnforcedEnvironment(context: Context, environment: Environment?) {
        getPreferences(context).edit().putString(
            KEY_ENFORCE_ENVIRONMENT,
            environment?.value
        ).apply()
    }

    fun setForceShowNotificationBadge(context: Context, show: Boolean) {
        getPreferences(context).edit().putBoolean(KEY_FORCE_SHOW_NOTIFICATION_BADGE, show).apply()
    }

    fun getForceShowNotificationBadge(context: Context): Boolean {
        return getPreferences(context).getBoolean(KEY_FORCE_SHOW_NOTIFICATION_BADGE, false)
    }

    /**
     * This pair uses KEY_SHOW_NOTIFICATIONS_BADGE and reads false until something has been
     * written.
     */
    fun isExpandedSeen(context: Context): Boolean {
        return getPreferences(context).getBoolean(KEY_SHOW_NOTIFICATIONS_BADGE, false)
    }

    fun setExpandedSeen(context: Context, value: Boolean) {
        getPreferences(context).edit().putBoolean(KEY_SHOW_NOTIFICATIONS_BADGE, value).apply()
    }

    /**
     * This pair uses KEY_HAS_NEW_CONTENT and reads false until something has been written.
     */
    fun isNewsfeedSeen(context: Context): Boolean {
        return getPreferences(context).getBoolean(KEY_HAS_NEW_CONTENT, false)
    }

    fun setNewsfeedSeen(context: Context, value: Boolean) {
        getPreferences(context).edit().putBoolean(KEY_HAS_NEW_CONTENT, value).apply()
    }

    fun setInboxVersion(context: Context, value: Int) {
        getPreferences(context).edit().putInt(KEY_INBOX_VERSION, value).apply()
    }

    /**
     * Ids are stored as a set, so order and duplicates are lost: saving [a, b, a] reads back as
     * two ids in no defined order.
     */
    fun getSeenPromoIds(context: Context): List<String> {
        return getPreferences(context).getStringSet(KEY_CONTENT_IDS_LIST, setOf())?.toList()
            ?: listOf()
    }

    fun saveSeenPromoIds(context: Context, contentIds: List<String>) {
        getPreferences(context).edit().putStringSet(KEY_CONTENT_IDS_LIST, contentIds.toSet())
            .apply()
    }

    fun isCarouselCollapsed(context: Context): Boolean {
        return getPreferences(context).getBoolean(KEY_CAROUSEL_IS_COLLAPSED, false)
    }

    fun setCarouselCollapsed(context: Context, value: Boolean) {
        getPreferences(context).edit().putBoolean(KEY_CAROUSEL_IS_COLLAPSED, value).apply()
    }

    /**
     * Reads 0 when no position has been saved yet.
     */
    fun getCarouselPosition(context: Context): Int {
        return getPreferences(context).getInt(KEY_CAROUSEL_LAST_VISIBLE_POSITION, 0)
    }

    fun saveCarouselPosition(context: Context, position: Int) {
        getPreferences(context).edit()
            .putInt(KEY_CAROUSEL_LAST_VISIBLE_POSITION, position).apply()
    }

    /**
     * MODE_PRIVATE limits the file to this app.
     */
    private fun getPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }
}
