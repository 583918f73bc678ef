package analytics

import android.content.Context
import rating.RatingPrompt

/**
 * The rating prompt's record of what the user did: core actions and prompt views, with the launch
 * and core-action counts at the last view, which the cool-downs count from.
 */
object Analytics {
    private const val KEY_CORE_ACTIONS = "core_actions"
    private const val KEY_VIEWS = "prompt_views"
    private const val KEY_VIEW_LAUNCH = "last_view_launch"
    private const val KEY_VIEW_ACTIONS = "last_view_core_actions"

    /**
     * All rating-prompt counters share this one file, so clearing it resets every cool-down.
     */
    private fun prefs(context: Context) = context.getSharedPreferences("rating_prompt", Context.MODE_PRIVATE)

    fun trackPromptViewed(context: Context) {
        // The counts are read before the edit. The view count goes up by one, and the launch and
        // core-action counts are snapshotted as they stand at this view.
        prefs(context).edit()
            .putInt(KEY_VIEWS, promptViews(context) + 1)
            .putLong(KEY_VIEW_LAUNCH, RatingPrompt.launchCount)
            .putLong(KEY_VIEW_ACTIONS, coreActions(context))
            .apply()
    }

    internal fun addCoreAction(context: Context) {
        // This is a read-then-write increment of the stored count, which starts at 0.
        prefs(context).edit().putLong(KEY_CORE_ACTIONS, coreActions(context) + 1).apply()
    }

    internal fun coreActions(context: Context): Long = prefs(context).getLong(KEY_CORE_ACTIONS, 0)

    internal fun promptViews(context: Context): Int = prefs(context).getInt(KEY_VIEWS, 0)

    /**
     * This is 0 until the first view, so before any view the cool-downs count from zero.
     */
    internal fun lastViewLaunch(context: Context): Long = prefs(context).getLong(KEY_VIEW_LAUNCH, 0)

    internal fun lastViewActions(context: Context): Long = prefs(context).getLong(KEY_VIEW_ACTIONS, 0)
}
