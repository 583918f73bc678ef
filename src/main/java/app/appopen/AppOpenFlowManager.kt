/*
 * Decides whether an app-open or app-resume interstitial or subscription screen should be shown,
 * using counters kept in the "appOpenFlow" SharedPreferences and a Config of frequencies. The
 * launch count comes from Ivory_Java metrics. The resume count is kept here and grows only through
 * incrementResumeCount. Each schedule method stores a target count, which is the current count
 * plus a frequency. Each shouldShow query checks a shared display cap and a zero frequency, then
 * compares the current count with that target. Config and the first-launch flag live only in
 * memory, so every new process starts with their defaults.
 */
package app.appopen

import android.content.Context
import android.content.SharedPreferences
import com.torverel.ivorysdk.core.Ivory_Java
import org.json.JSONObject

object AppOpenFlowManager {

    /**
     * Each frequency is the number of launches or resumes to wait before the next showing, and a
     * value of 0 turns that showing off in the matching query. appDisplaysCap is compared with
     * displaysAfterOpenResumeCount in all four queries.
     */
    data class Config(
        val appOpenShowSubscriptionFrequency: Int,
        val appOpenInterstitialAfterSubscriptionFrequency: Int,
        val appResumeShowSubscriptionFrequency: Int,
        val appResumeInterstitialAfterSubscriptionFrequency: Int,
        val appDisplaysCap: Int
    )

    /**
     * These defaults hold until updateConfig succeeds: open subscription and interstitial every 1
     * launch, resume ones every 2 resumes, and at most 10 counted displays.
     */
    private var config = Config(1, 1, 2, 2, 10)
    /**
     * It is not persisted, so it is true again on each process start, and only
     * shouldShowResumeSubscription reads and clears it.
     */
    private var firstLaunchPending = true

    private fun parseConfig(jsonConfig: String): Config? {
        // A missing key or a non-integer value makes getInt throw, so a partial JSON is rejected
        // as a whole and is never mixed with defaults.
        return try {
            val json = JSONObject(jsonConfig)
            Config(
                appOpenShowSubscriptionFrequency = json.getInt("app_open_show_subscription_frequency"),
                appOpenInterstitialAfterSubscriptionFrequency = json.getInt("app_open_interstitial_after_subscription_frequency"),
                appResumeShowSubscriptionFrequency = json.getInt("app_resume_show_subscription_frequency"),
                appResumeInterstitialAfterSubscriptionFrequency = json.getInt("app_resume_interstitial_after_subscription_frequency"),
                appDisplaysCap = json.getInt("app_displays_cap")
            )
        } catch (_: Throwable) {
            null
        }
    }

    // --- Helpers ---

    private fun getPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences("appOpenFlow", Context.MODE_PRIVATE)

    private fun getResumeCount(context: Context): Long =
        getPreferences(context).getLong("appResumeCount", 0L)

    fun hasResumeSubscription(context: Context): Boolean =
        getPreferences(context).getBoolean("appResumeSubscriptionFlag", false)

    private fun getLaunchCount(): Long =
        Ivory_Java.Instance.Metrics.GetValueLong(
            Ivory_Java.SystemMetrics.APPLICATION_LaunchCount
        )

    private fun getNextOpenInterstitial(context: Context): Long =
        getPreferences(context).getLong("nextAppOpenInterstitial", 0L)

    private fun getNextOpenSubscription(context: Context): Long =
        getPreferences(context).getLong("nextAppOpenSubscription", 0L)

    private fun getNextResumeInterstitial(context: Context): Long =
        getPreferences(context).getLong("nextAppResumeInterstitial", 0L)

    private fun getNextResumeSubscription(context: Context): Long =
        getPreferences(context).getLong("nextAppResumeSubscription", 0L)

    private fun getDisplayCount(context: Context): Long =
        getPreferences(context).getLong("displaysAfterOpenResumeCount", 0L)

    /**
     * Example: with a cap of 10, the tenth increment brings the count to 10 and every shouldShow
     * query then returns false. A cap of 0 blocks them from the start, and nothing in this object
     * lowers the count.
     */
    private fun isDisplayCapReached(context: Context): Boolean =
        getDisplayCount(context) >= config.appDisplaysCap

    private fun incrementDisplayCount(context: Context) {
        val current = getDisplayCount(context)
        setDisplayCount(context, current + 1)
    }

    // --- Mutation methods ---

    fun updateConfig(jsonConfig: String) {
        // When parsing yields null, the previous config stays in place.
        parseConfig(jsonConfig)?.let { config = it }
    }

    fun incrementResumeCount(context: Context) {
        val count = getResumeCount(context)
        setResumeCount(context, count + 1)
    }

    fun scheduleNextOpenInterstitial(context: Context) {
        val frequency = config.appOpenInterstitialAfterSubscriptionFrequency
        // Example: launch count 7 and frequency 1 store 8, so shouldShowOpenInterstitial passes
        // again from launch 8. Unlike the subscription schedulers, this does not add to the
        // display count.
        setNextOpenInterstitial(context, getLaunchCount() + frequency)
    }

    fun scheduleNextResumeInterstitial(context: Context) {
        val frequency = config.appResumeInterstitialAfterSubscriptionFrequency
        // The target is based on the resume count as stored at call time. Example: stored count 4
        // and frequency 2 give target 6.
        setNextResumeInterstitial(context, getResumeCount(context) + frequency)
    }

    fun scheduleNextOpenSubscription(context: Context) {
        val frequency = config.appOpenShowSubscriptionFrequency
        setNextOpenSubscription(context, getLaunchCount() + frequency)

        // Only the two subscription schedulers add to the count checked against appDisplaysCap.
        incrementDisplayCount(context)
    }

    fun onResumeSubscriptionPurchased(context: Context) {
        // This flag is what hasResumeSubscription reads, and it is set before the next resume
        // target is computed.
        setResumeSubscriptionFlag(context, true)

        val frequency = config.appResumeShowSubscriptionFrequency
        setNextResumeSubscription(context, getResumeCount(context) + frequency)

        incrementDisplayCount(context)
    }

    fun setResumeSubscriptionFlag(context: Context, value: Boolean) {
        // apply() writes to disk asynchronously, but the in-memory preference values change at
        // once, so a following read in this process sees the new value.
        getPreferences(context).edit().putBoolean("appResumeSubscriptionFlag", value).apply()
    }

    private fun setResumeCount(context: Context, value: Long) {
        getPreferences(context).edit().putLong("appResumeCount", value).apply()
    }

    private fun setNextOpenInterstitial(context: Context, value: Long) {
        getPreferences(context).edit().putLong("nextAppOpenInterstitial", value).apply()
    }

    private fun setNextOpenSubscription(context: Context, value: Long) {
        getPreferences(context).edit().putLong("nextAppOpenSubscription", value).apply()
    }

    private fun setNextResumeInterstitial(context: Context, value: Long) {
        getPreferences(context).edit().putLong("nextAppResumeInterstitial", value).apply()
    }

    private fun setNextResumeSubscription(context: Context, value: Long) {
        getPreferences(context).edit().putLong("nextAppResumeSubscription", value).apply()
    }

    private fun setDisplayCount(context: Context, value: Long) {
        getPreferences(context).edit().putLong("displaysAfterOpenResumeCount", value).apply()
    }

    // --- Public query methods ---

    fun shouldShowOpenInterstitial(context: Context): Boolean {
        if (isDisplayCapReached(context)) return false
        if (config.appOpenInterstitialAfterSubscriptionFrequency == 0) return false
        val next = getNextOpenInterstitial(context)
        // A stored 0 is the preference default and means nothing was scheduled yet, so the first
        // check passes as soon as the cap and the frequency allow.
        if (next == 0L) return true
        return getLaunchCount() >= next
    }

    fun shouldShowResumeInterstitial(context: Context): Boolean {
        if (isDisplayCapReached(context)) return false
        if (config.appResumeInterstitialAfterSubscriptionFrequency == 0) return false
        val next = getNextResumeInterstitial(context)
        if (next == 0L) return true
        val resumeCount = getResumeCount(context)
        return resumeCount >= next
    }

    fun shouldShowOpenSubscription(context: Context): Boolean {
        if (isDisplayCapReached(context)) return false
        if (config.appOpenShowSubscriptionFrequency == 0) return false
        val next = getNextOpenSubscription(context)
        if (next == 0L) return true
        return getLaunchCount() >= next
    }

    fun shouldShowResumeSubscription(context: Context): Boolean {
        // The first check after the process starts always returns false
        if (firstLaunchPending) {
            // The flag is cleared before the cap and frequency checks, so it is used up even when
            // those checks would have returned false anyway.
            firstLaunchPending = false
            return false
        }
        if (isDisplayCapReached(context)) return false
        if (config.appResumeShowSubscriptionFrequency == 0) return false
        val next = getNextResumeSubscription(context)
        if (next == 0L) return true
        val resumeCount = getResumeCount(context)
        return resumeCount >= next
    }
}
