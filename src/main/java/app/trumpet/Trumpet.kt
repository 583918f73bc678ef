package app.trumpet

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.config.ConfigCache
import app.config.ConfigDataProvider
import app.config.PromoCache
import app.config.PromoTracker
import app.config.PromosDataProvider
import app.core.EnvironmentResolver
import app.core.ExecutorHolder
import app.core.NewsfeedHelper
import com.torverel.trumpet.model.App
import com.torverel.trumpet.model.Environment
import com.torverel.trumpet.model.GlobalConfig
import com.torverel.trumpet.model.Promo
import com.torverel.trumpet.ui.newsfeed.NewsfeedFragment
import com.torverel.trumpet.ui.newsfeed.TrumpetNewsfeedActivity
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import trumpet.ads.AdsProvider
import trumpet.analytics.AnalyticsProvider
import trumpet.analytics.PromoAnalytics

/**
 * The promo feed's entry point: one instance per process, created by the host app and set up with
 * initialize before any Trumpet view is shown.
 */
class Trumpet private constructor(private var context: Context) {

    /**
     * Every method has an empty default, so a listener overrides only the events it needs. Events
     * are delivered on the main thread.
     */
    interface TrumpetListener {
        fun onInitialized() {}
        fun onLoadStarted() {}
        fun onPromoLoaded() {}
        fun onPromoHidden() {}
        fun onLoadFailed() {}
        fun onPromosLoaded() {}
        fun onPromosChanged() {}
        fun onDataChanged() {}
        fun onStateChanged() {}
        fun onNotificationUpdated() {}
        fun onSyncCompleted() {}
        fun onBadgeUpdated() {}
        fun onError() {}
        fun onCleared() {}
        fun onNewsfeedOpened() {}
        fun onNewsfeedClosed() {}
        fun onNewsfeedUpdated() {}
        fun onPromoClicked() {}
        fun onPromoDismissed() {}
        fun onExpandedOpened() {}
        fun onExpandedClosed() {}
        fun onEntitlementUpdated() {}
        fun onBannerRefresh() {}
        fun onBannerResume() {}
    }

    /**
     * Copy-on-write lets emitEvent iterate while other threads add or remove listeners.
     */
    private val listeners = CopyOnWriteArrayList<TrumpetListener>()

    /**
     * The three lateinit fields are set by initialize; reading them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var app: App
        private set
    lateinit var analyticsWrapper: PromoAnalytics
        private set
    lateinit var adsProvider: AdsProvider
        private set

    var title: String? = null
        private set
    var subtitle: String? = null
        private set

    /**
     * Written by whichever thread loads the config; volatile so that main-thread reads see the
     * latest value.
     */
    @Volatile
    private var lastGlobalConfig: GlobalConfig? = null
    /**
     * True while a background refresh is queued or running, so at most one is in flight.
     */
    private val configLoading = AtomicBoolean(false)

    fun initialize(
        application: Application,
        app: App,
        analyticsProvider: AnalyticsProvider,
        adsProvider: AdsProvider
    ) {
        // Replaces the context given to the constructor with the application.
        context = application
        this.app = app
        this.analyticsWrapper = PromoAnalytics(analyticsProvider, app)
        this.adsProvider = adsProvider
        // Listeners get onInitialized later on the main thread, not during this call.
        emitEvent { onInitialized() }
    }

    /**
     * The newsfeed title; until it is set, the newsfeed shows the configured carousel title.
     */
    fun setTitle(title: String) {
        this.title = title
    }

    /**
     * The carousel's title; until it is set, the carousel shows the configured title.
     */
    fun setSubtitle(subtitle: String) {
        this.subtitle = subtitle
    }

    fun setSubscriber(isSubscriber: Boolean) {
        // A copy with the new flag replaces app, so initialize must have run first.
        app = app.copy(isSubscriber = isSubscriber)
        emitEvent { onEntitlementUpdated() }
    }

    fun refreshAds() {
        emitEvent { onBannerRefresh() }
    }

    /**
     * The debug menu's choice, else production.
     */
    val environment: Environment
        get() = EnvironmentResolver.getEnforcedEnvironment(context) ?: Environment.PRODUCTION

    /**
     * Off the main thread this loads the config and may wait on the network. On the main thread
     * it never waits: a stale config is refreshed in the background, and until then the last one
     * (or DEFAULT) is served.
     */
    val globalConfig: GlobalConfig
        get() {
            // Off the main thread, or while the cache is fresh, the config loads inline.
            if (Looper.myLooper() != Looper.getMainLooper() || !ConfigCache.isCacheStale()) {
                return loadGlobalConfig()
            }
            // Only the first stale read on the main thread starts a refresh; later ones get the
            // last config until it ends.
            if (configLoading.compareAndSet(false, true)) {
                ExecutorHolder.backgroundExecutor.execute {
                    try {
                        loadGlobalConfig()
                    } finally {
                        // Reset even when the load throws, so a later read can try again.
                        configLoading.set(false)
                    }
                }
            }
            // DEFAULT until a load finishes in this process, and again after clearCache.
            return lastGlobalConfig ?: GlobalConfig.DEFAULT
        }

    private fun loadGlobalConfig(): GlobalConfig =
        ConfigDataProvider.getGlobalConfig(context, app, environment).also { lastGlobalConfig = it }

    /**
     * The promos for this app; fetches when the cache is stale, so read it off the main thread.
     */
    val promos: List<Promo>
        get() = fetchData()

    fun fetchData(): List<Promo> {
        // Every fetch notifies listeners, even when the promos have not changed, and every read of
        // promos fetches.
        return PromosDataProvider.getPromos(context, app, environment).also {
            emitEvent {
                onDataChanged()
                onNewsfeedUpdated()
            }
        }
    }

    /**
     * True while a new promo waits to be seen, or while the debug menu forces the badge.
     */
    fun showsNotificationBadge(): Boolean = PromoTracker.hasPromoState(context)

    /**
     * The new promos count as seen: the badge is cleared and the views showing it refresh.
     */
    fun checkSubscriptionStatus() {
        PromoTracker.clearPromoSeenState(context)
        emitEvent { onBadgeUpdated() }
    }

    /**
     * Shows the newsfeed over a FragmentActivity, or in its own activity over any other.
     */
    fun showNewsfeed(activity: Activity, placement: String) {
        if (activity is FragmentActivity) {
            NewsfeedFragment.show(activity, placement)
        } else {
            activity.startActivity(Intent(activity, TrumpetNewsfeedActivity::class.java))
        }
        // Sent on both paths, once the screen has been requested.
        emitEvent { onNewsfeedOpened() }
    }

    /**
     * The debug entry: drops the cached feed and config, then opens the debug menu.
     */
    fun clearCache(context: Context) {
        PromoCache.promos = emptyList()
        PromoCache.lastFetchedAt = null
        ConfigCache.cachedConfigs = null
        ConfigCache.lastFetchTime = null
        // The in-memory config is cleared too, so a stale main-thread read serves DEFAULT until a
        // load finishes.
        lastGlobalConfig = null
        NewsfeedHelper.show(context)
    }

    fun addListener(listener: TrumpetListener) {
        // addIfAbsent keeps each listener once, so adding it twice still delivers each event once.
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: TrumpetListener) {
        listeners.remove(listener)
    }

    /**
     * Posts the event to the main thread and calls it on every listener registered then.
     */
    fun emitEvent(event: TrumpetListener.() -> Unit) {
        // The list is read when the task runs on the main thread, so a listener removed before
        // then misses the event.
        ExecutorHolder.mainExecutor.execute { listeners.forEach { it.event() } }
    }

    companion object {
        /**
         * Volatile so that requireInstance, which is not synchronized, sees an instance created on
         * another thread.
         */
        @Volatile
        private var instance: Trumpet? = null

        /**
         * Creates the instance, replacing any earlier one.
         */
        @Synchronized
        fun createInstance(application: Application): Trumpet =
            Trumpet(application).also { instance = it }

        /**
         * Throws until createInstance or getOrCreateInstance has run.
         */
        fun requireInstance(): Trumpet =
            instance ?: throw IllegalStateException("Trumpet.createInstance has not been called")

        /**
         * Shares a lock with createInstance, so concurrent first calls create a single instance.
         * The cast throws ClassCastException if the application context is not an Application.
         */
        @Synchronized
        fun getOrCreateInstance(context: Context): Trumpet =
            instance ?: createInstance(context.applicationContext as Application)
    }
}
