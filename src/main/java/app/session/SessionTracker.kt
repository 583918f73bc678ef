package app.session

import android.content.Context
import app.config.RemoteConfig
import app.sound.Sku
import app.subscriptions.EventFactory
import app.subscriptions.ProductsConfiguration
import app.subscriptions.SubscriptionEngine

/**
 * Feeds the subscriptions engine: its configuration and products at start, and every time the app
 * comes to the foreground or leaves it, so the engine can count sessions.
 */
object SessionTracker {

    private var engine: SubscriptionEngine? = null

    @JvmStatic
    fun init(context: Context) {
        // Until init runs, the engine is null and session events are dropped.
        engine = SubscriptionEngine.getOrCreate(context)
    }

    /** Starts the engine with its remote configuration and the app's standard and discount plans. */
    @JvmStatic
    fun startDeferred(context: Context) {
        // The yearly subscription is the standard plan, and the three annual discounts are passed
        // as its discount plans.
        SubscriptionEngine.ConfigLoader.start(
            context,
            RemoteConfig.subscriptionsEngineJson(),
            ProductsConfiguration(
                Sku.SUBSCRIPTION_YEARLY.id,
                listOf(Sku.ANNUAL_DISCOUNT_1.id, Sku.ANNUAL_DISCOUNT_2.id, Sku.ANNUAL_DISCOUNT_3.id)
            )
        )
    }

    @JvmStatic
    fun onSessionStart() {
        // Does nothing until init has run.
        engine?.onEventRecorded(EventFactory.createAppActiveEvent())
    }

    @JvmStatic
    fun onSessionEnd() {
        engine?.onEventRecorded(EventFactory.createAppInactiveEvent())
    }
}
