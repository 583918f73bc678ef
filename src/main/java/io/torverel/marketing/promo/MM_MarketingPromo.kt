/*
 * Lets the app show promo and modal dialogs from a JSON in-app message payload, fan
 * purchase-related events out to registered listeners, and report a promo purchase to analytics
 * once the app confirms it. `initialize` must run first, or purchase tracking is skipped because
 * `analyticsWrapper` stays null. Listener changes and event delivery are all posted to the main
 * looper, so they run in the order they were posted. Pending purchases are held in a shared set
 * that is cleared each time a promo is shown and drained by `productPurchased`.
 */
package io.torverel.marketing.promo

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import io.torverel.marketing.promo.analytics.AnalyticsProvider
import io.torverel.marketing.promo.analytics.AnalyticsWrapper
import io.torverel.marketing.promo.ui.MarketingModalDialogFragment
import io.torverel.marketing.promo.ui.MarketingPromoDialogFragment
import org.json.JSONObject
import java.util.Collections

object MM_MarketingPromo {
    /**
     * Being a data class, equality covers all three fields, so adding an identical entry to the
     * pending set has no effect.
     */
    data class PendingConfirmationPromoPurchase(
        val productId: String,
        val campaignId: String?,
        val campaignName: String?,
    )

    private val mainThread: Handler by lazy {
        Handler(Looper.getMainLooper())
    }
    private val listeners = Collections.synchronizedList(mutableListOf<EventsListener>())

    /**
     * Holds the promo dialog most recently shown, so that a confirmed purchase can dismiss it.
     */
    private var promoDialogFragment: DialogFragment? = null

    internal var analyticsWrapper: AnalyticsWrapper? = null
    internal val analyticsPendingConfirmationPromoPurchase: MutableSet<PendingConfirmationPromoPurchase> = mutableSetOf()

    /**
     * Returns the payload's "name" string, or null for a null or blank payload, invalid JSON or a
     * missing key, because any exception is swallowed.
     */
    private fun getInAppMessageName(customObject: String?): String? {
        if (customObject.isNullOrBlank()) {
            return null
        }

        return try {
            JSONObject(customObject).getString("name")
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Delivery is posted to the main thread, so listeners are invoked on the main thread after any
     * add or remove posted earlier.
     */
    @Synchronized
    internal fun emitEvent(event: EventsListener.() -> Unit) {
        mainThread.post {
            listeners.forEach {
                event.invoke(it)
            }
        }
    }

    // region public methods
    interface EventsListener {
        fun onPurchase(productId: String)
        fun onPreparePurchase(productId: String)
        fun onRestorePurchase()
        fun emitIvoryEvent(eventId: String)
    }

    fun initialize(analyticsProvider: AnalyticsProvider) {
        analyticsWrapper = AnalyticsWrapper(analyticsProvider)
    }

    @Synchronized
    fun registerEventsListener(listener: EventsListener) {
        mainThread.post {
            listeners.add(listener)
        }
    }

    @Synchronized
    fun unregisterEventsListener(listener: EventsListener) {
        mainThread.post {
            listeners.remove(listener)
        }
    }

    fun shouldShowMarketingPromo(customObject: String?): Boolean {
        // A null name from a bad payload never equals the literal, so the result is false.
        return "Maple Media Marketing Promo" == getInAppMessageName(customObject)
    }

    fun showMarketingPromo(activity: FragmentActivity, customObject: String?, fullscreen: Boolean = false) {
        if (activity.isDestroyed || activity.isFinishing) return
        if (customObject.isNullOrBlank()) return

        // Entries left over from an earlier promo are dropped, so only purchases started from this
        // promo can be confirmed.
        analyticsPendingConfirmationPromoPurchase.clear()
        promoDialogFragment = MarketingPromoDialogFragment.show(activity, customObject, fullscreen)
    }

    fun productPurchased(productId: String?) {
        if (productId.isNullOrBlank()) return

        // Only the first matching entry is tracked and removed per call; a second call with the
        // same id finds nothing unless another entry remains.
        val pendingConfirmation = analyticsPendingConfirmationPromoPurchase
            .firstOrNull { it.productId == productId }

        if (pendingConfirmation != null) {
            analyticsWrapper?.trackPromoPurchased(
                campaignId = pendingConfirmation.campaignId,
                campaignName = pendingConfirmation.campaignName,
                productId = pendingConfirmation.productId,
            )

            analyticsPendingConfirmationPromoPurchase.remove(pendingConfirmation)

            // Dismissal errors are ignored so that a dialog in an unusable state cannot make the
            // purchase callback throw.
            try {
                promoDialogFragment?.dismissAllowingStateLoss()
            } catch (_: Exception) {}
        }
    }

    fun shouldShowMarketingModal(customObject: String?): Boolean {
        return "Maple Media Modal Popup" == getInAppMessageName(customObject)
    }

    fun showMarketingModal(activity: FragmentActivity, customObject: String?) {
        if (activity.isDestroyed || activity.isFinishing) return
        if (customObject.isNullOrBlank()) return

        MarketingModalDialogFragment.show(activity, customObject)
    }
    // endregion
}
