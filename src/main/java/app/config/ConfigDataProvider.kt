package app.config

import android.content.Context
import android.util.Log
import app.trumpet.Trumpet
import com.torverel.trumpet.data.api.TrumpetAPI
import com.torverel.trumpet.model.App
import com.torverel.trumpet.model.CtaButtonConfig
import com.torverel.trumpet.model.Environment
import com.torverel.trumpet.model.ExpandedConfig
import com.torverel.trumpet.model.GlobalConfig

/**
 * Resolves promo display config from a two-level map keyed first by package name or "default",
 * then by platform key "android" or "default".
 */
object ConfigDataProvider {

    /**
     * Get refresh interval from the cached configs.
     * If cache is null or no matching config is found, returns default refresh interval.
     */
    fun getRefreshIntervalHours(): Int {
        // Reads only the cache and never fetches, so before the first successful load this returns
        // the built-in interval.
        val configs = ConfigCache.cachedConfigs
            ?: return GlobalConfig.DEFAULT.refreshIntervalHours

        // Uses the same lookup order as getGlobalConfig, but returns the first whole config found
        // instead of merging per field.
        val app = Trumpet.requireInstance().app

        // app exact match
        configs[app.packageName]?.get("android")?.let {
            return it.refreshIntervalHours
        }

        // app default
        configs[app.packageName]?.get("default")?.let {
            return it.refreshIntervalHours
        }

        // default app android
        configs["default"]?.get("android")?.let {
            return it.refreshIntervalHours
        }

        return GlobalConfig.DEFAULT.refreshIntervalHours
    }

    /**
     * Get merged global config with precedence:
     * app exact match > app default > default app > hardcoded defaults
     *
     * @param context Application context
     * @param app The app requesting config
     * @param environment Current environment
     */
    fun getGlobalConfig(
        context: Context,
        app: App,
        environment: Environment
    ): GlobalConfig {
        // If cache is stale, load the configs again
        val allConfigs = if (ConfigCache.isCacheStale()) {
            // A stale cache triggers a network fetch in the app's language; a failed fetch yields
            // null here rather than falling back to the old cache.
            fetchGlobalConfigs(
                context,
                environment,
                app.language
            )
        } else {
            ConfigCache.cachedConfigs
        }

        // if nothing was loaded for a non-English language, try English
        val resolvedConfigs = if (allConfigs == null && !app.language.startsWith("en")) {
            // Retries once in English; when the app language already starts with "en" a null
            // result is kept as is.
            fetchGlobalConfigs(context, environment, "en")
        } else {
            allConfigs
        }.also {
            // Stores the result even when it is null, which clears any earlier cache, so
            // isCacheStale reports stale and the next call fetches again.
            ConfigCache.cachedConfigs = it
        }

        // Check all four levels, merge in priority order
        // Level 1: app-specific android config
        val appSpecific = resolvedConfigs?.get(app.packageName)?.get("android")

        // Level 2: app default config
        val appDefault = resolvedConfigs?.get(app.packageName)?.get("default")

        // Level 3: global default android config
        val globalDefault = resolvedConfigs?.get("default")?.get("android")

        // Level 4: built-in defaults
        val hardcodedFallback = GlobalConfig.DEFAULT
        // Merges per field, so an app-specific config that sets only a title still inherits every
        // other field from the lower levels.
        val mergedConfig = mergeConfigs(
            appSpecific,
            appDefault,
            globalDefault,
            hardcodedFallback
        )
        return mergedConfig
    }

    /**
     * Returns null on any thrown error; on a non-success HTTP status it logs and still returns
     * whatever body the response holds.
     */
    private fun fetchGlobalConfigs(
        context: Context,
        environment: Environment,
        language: String
    ): Map<String, Map<String, GlobalConfig>>? {

        val url = PromoUrls.getConfigUrl(environment, language)

        return try {
            // execute() is synchronous, so getGlobalConfig must not be called on the main thread.
            val response = TrumpetAPI
                .getInstance(context)
                .globalConfigs(url)
                .execute()

            // log the failure
            if (!response.isSuccessful) {
                val analytics = Trumpet.getOrCreateInstance(context).analyticsWrapper
                analytics.logError(
                    url = url,
                    responseCode = response.code(),
                    errorMessage = response.message(),
                    headers = response.errorBody().toString()
                )
            }
            // The fetch time is recorded even after a failed HTTP status; a null body still leaves
            // the cache stale because isCacheStale also checks cachedConfigs.
            ConfigCache.lastFetchTime = System.currentTimeMillis()
            response.body()

        } catch (e: Throwable) {
            // Catches Throwable, so network, parsing and setup errors all end in null and never
            // propagate to the caller.
            Log.e("ConfigDataProvider", "error loading global configs", e)
            val analytics = Trumpet.requireInstance().analyticsWrapper
            analytics.logError(
                url = url,
                errorMessage = e.message ?: e.toString()
            )
            null
        }
    }

    /**
     * Merge 4 config levels with precedence: first non-null wins per field.
     * level 1 (app-specific) > level 2 (app default) > level 3 (global default) > level 4 (hardcoded)
     */
    private fun mergeConfigs(
        level1: GlobalConfig?,
        level2: GlobalConfig?,
        level3: GlobalConfig?,
        level4: GlobalConfig  // hardcoded fallback, never null
    ): GlobalConfig {
        // Merge top-level fields with fallback chain
        val refreshIntervalHours = level1?.refreshIntervalHours
            ?: level2?.refreshIntervalHours
            ?: level3?.refreshIntervalHours
            ?: level4.refreshIntervalHours

        // Each field takes the first non-null value from level 1 to 4, e.g. level1 null, level2
        // "A", level3 "B" gives "A".
        val carouselTitle = level1?.carouselTitle
            ?: level2?.carouselTitle
            ?: level3?.carouselTitle
            ?: level4.carouselTitle

        val title = level1?.title
            ?: level2?.title
            ?: level3?.title
            ?: level4.title

        val subtitle = level1?.subtitle
            ?: level2?.subtitle
            ?: level3?.subtitle
            ?: level4.subtitle

        // Merge card CTA button fields
        val cardCtaButton = CtaButtonConfig(
            textColor = level1?.ctaButton?.textColor
                ?: level2?.ctaButton?.textColor
                ?: level3?.ctaButton?.textColor
                ?: level4.ctaButton!!.textColor,  // hardcoded always has value
            backgroundColor = level1?.ctaButton?.backgroundColor
                ?: level2?.ctaButton?.backgroundColor
                ?: level3?.ctaButton?.backgroundColor
                ?: level4.ctaButton!!.backgroundColor,  // hardcoded always has value
            text = level1?.ctaButton?.text
                ?: level2?.ctaButton?.text
                ?: level3?.ctaButton?.text
                ?: level4.ctaButton!!.text  // hardcoded always has value
        )

        // Merge expanded fields individually
        val expandedConfig = ExpandedConfig(
            title = level1?.expanded?.title
                ?: level2?.expanded?.title
                ?: level3?.expanded?.title
                ?: level4.expanded!!.title,  // hardcoded always has value

            subtitle = level1?.expanded?.subtitle
                ?: level2?.expanded?.subtitle
                ?: level3?.expanded?.subtitle
                ?: level4.expanded!!.subtitle,  // hardcoded always has value

            message = level1?.expanded?.message
                ?: level2?.expanded?.message
                ?: level3?.expanded?.message
                ?: level4.expanded!!.message,  // hardcoded always has value

            ctaButton = CtaButtonConfig(
                textColor = level1?.expanded?.ctaButton?.textColor
                    ?: level2?.expanded?.ctaButton?.textColor
                    ?: level3?.expanded?.ctaButton?.textColor
                    ?: level4.expanded!!.ctaButton!!.textColor,  // hardcoded always has value
                backgroundColor = level1?.expanded?.ctaButton?.backgroundColor
                    ?: level2?.expanded?.ctaButton?.backgroundColor
                    ?: level3?.expanded?.ctaButton?.backgroundColor
                    ?: level4.expanded!!.ctaButton!!.backgroundColor,  // hardcoded always has value
                text = level1?.expanded?.ctaButton?.text
                    ?: level2?.expanded?.ctaButton?.text
                    ?: level3?.expanded?.ctaButton?.text
                    ?: level4.expanded!!.ctaButton!!.text  // hardcoded always has value
            )
        )

        // Return merged GlobalConfig
        return GlobalConfig(
            refreshIntervalHours = refreshIntervalHours,
            carouselTitle = carouselTitle,
            title = title,
            subtitle = subtitle,
            ctaButton = cardCtaButton,
            expanded = expandedConfig
        )
    }
}
