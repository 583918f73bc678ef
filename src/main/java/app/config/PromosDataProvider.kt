/*
 * Loads the promo inbox from the feed, caches the raw list in PromoCache and returns only the
 * promos that fit the current app. getPromos reads the cache unless needsRefresh is true,
 * otherwise fetching by the app's language and then falling back to English. Fetch failures are
 * logged to analytics and become an empty list. The filtered result is passed to PromoTracker
 * before it is returned.
 */
package app.config

import android.content.Context
import android.util.Log

import app.trumpet.Trumpet

import com.torverel.trumpet.data.api.TrumpetAPI
import com.torverel.trumpet.model.App
import com.torverel.trumpet.model.ContentType
import com.torverel.trumpet.model.Environment
import com.torverel.trumpet.model.Promo
import com.torverel.trumpet.model.Template

import java.util.Calendar

import app.core.EnvironmentResolver

object PromosDataProvider {

    /**
     * Returns the body's promos, or null when there is no body or anything is thrown. An
     * unsuccessful response is logged, yet its body is still read.
     */
    private fun fetchPromos(context: Context, environment: Environment, language: String): List<Promo>? {
        val url = PromoUrls.getInboxUrl(environment, language)
        return try {
            val response = TrumpetAPI.getInstance(context).messages(url).execute()
            if (response.isSuccessful.not()) {
                Trumpet.getOrCreateInstance(context).analyticsWrapper.logError(url, response.code(), response.message(), response.errorBody().toString())
            }
            // The version falls back to 0 without a body, and the fetch time is stamped even after
            // an unsuccessful response.
            EnvironmentResolver.setInboxVersion(context, response.body()?.version ?: 0)
            PromoCache.lastFetchedAt = System.currentTimeMillis()

            response.body()?.promos
        } catch(careful: Throwable) {
            Log.e("PromosDataProvider", "error loading promos", careful)
            Trumpet.getOrCreateInstance(context).analyticsWrapper.logError(url, errorMessage = careful.message ?: careful.toString())
            null
        }
    }

    /**
     * A promo is kept only if it passes every check. A null or empty filter list puts no limit on
     * that field. Country and region codes are lowercased before matching, so the filter lists
     * need lowercase codes to match.
     */
    private fun filterPromos(promos: List<Promo>, app: App): List<Promo> {
        val result = mutableListOf<Promo>()
        val now = Calendar.getInstance().timeInMillis
        promos.forEach { promo ->
            if (promo.filters?.active == false) {
                return@forEach
            }
            if (!promo.filters?.platform.isNullOrEmpty() &&
                !promo.filters.platform.contains("android")) {
                return@forEach
            }
            if (!promo.filters?.includeInApps.isNullOrEmpty() &&
                !promo.filters.includeInApps.contains(app.packageName)) {
                return@forEach
            }
            if (!promo.filters?.excludeFromApps.isNullOrEmpty() &&
                promo.filters.excludeFromApps.contains(app.packageName)) {
                return@forEach
            }
            if (!promo.filters?.includeInCountries.isNullOrEmpty() &&
                !promo.filters.includeInCountries.contains(app.countryCode.lowercase())) {
                return@forEach
            }
            if (!promo.filters?.excludeFromCountries.isNullOrEmpty() &&
                promo.filters.excludeFromCountries.contains(app.countryCode.lowercase())) {
                return@forEach
            }
            if (!promo.filters?.includeInRegions.isNullOrEmpty() &&
                !promo.filters.includeInRegions.contains(app.regionCode.lowercase())) {
                return@forEach
            }
            if (!promo.filters?.excludeFromRegions.isNullOrEmpty() &&
                promo.filters.excludeFromRegions.contains(app.regionCode.lowercase())) {
                return@forEach
            }
            // An absent or zero bound means no limit: with startMs 1000 and now 500 the promo is
            // skipped, with startMs 0 it is not.
            val startMs = promo.filters?.startAt?.dateLong ?: 0L
            if (startMs > 0L && now < startMs) {
                return@forEach
            }
            val endMs = promo.filters?.endAt?.dateLong ?: 0L
            if (endMs > 0L && now > endMs) {
                return@forEach
            }
            // Subscribers are not shown promotions for the app they are already using
            if (app.isSubscriber && promo.contentType == ContentType.PROMOTION) {
                if (promo.targetAppAndroid?.packageName == app.packageName) {
                    return@forEach
                }
            }
            // Drops promos whose templateId is not among Template.values().
            if (promo.templateId !in Template.values()) {
                return@forEach
            }
            result.add(promo)
        }
        return result
    }

    /**
     * Searches only the cached raw list, so it may return promos that filterPromos would drop.
     */
    fun findPromoById(id: String?): Promo? = PromoCache.promos.find { it.id == id }

    /**
     * For language "de", a null or empty result is fetched again with "en". For "en-GB" there is
     * no second try. The unfiltered list is what gets cached.
     */
    fun getPromos(context: Context, app: App, environment: Environment): List<Promo> {
        var promos = null as List<Promo>?
        if (PromoCache.needsRefresh()) {
            promos = fetchPromos(context, environment, app.language)
        } else {
            promos = PromoCache.promos
        }
        if (promos.isNullOrEmpty()) {
            if (app.language.startsWith("en").not()) {
                promos = fetchPromos(context, environment, "en")
            }
        }
        // Storing an empty list after a failed fetch makes needsRefresh true on the next call.
        if (promos == null) {
            promos = emptyList<Promo>()
        }
        PromoCache.promos = promos
        return filterPromos(promos, app).also {
            PromoTracker.syncPromos(context, it)
        }
    }
}
