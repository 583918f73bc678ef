package billing

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.appopen.Preferences
import app.sound.Sku
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

/**
 * Base of the screens that sell. It owns a [BillingManager] that checks every purchase against
 * the licence key from the Ivory keystore, loads the product details the screen needs, starts
 * purchases and restores, and stores a verified purchase under [purchaseFlagKey].
 */
abstract class BillingActivity : AppCompatActivity(), BillingManager.BillingListener {

    /**
     * Stays null when billingEnabled() is false; every use below checks for null and then does
     * nothing.
     */
    protected var billingManager: BillingManager? = null
        private set

    private val loadedDetails = HashMap<String, ProductDetails>()

    /** The app's products the store last reported as owned (verified). */
    var ownedSkus: Set<Sku> = emptySet()
        private set

    /** Whether this screen talks to the store at all. */
    open fun billingEnabled(): Boolean = true

    /** The product this screen sells; its details are loaded once billing is set up. */
    protected open fun skuForPurchase(): Sku? = null

    /** The key a verified purchase is stored under. */
    protected open fun purchaseFlagKey(): Preferences.Key<Boolean>? = null

    /** A purchase screen loads the details of every subscription, not only [skuForPurchase]. */
    protected open fun isPurchaseScreen(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (billingEnabled()) {
            billingManager = BillingManager(this, Sku.getBillingLicenseKey().orEmpty(), this)
        }
    }

    override fun onDestroy() {
        billingManager?.destroy()
        super.onDestroy()
    }

    /** Starts the store's purchase flow for [productId], loading its details first. */
    fun startPurchase(productId: String) {
        val manager = billingManager ?: return
        // The flow starts only if the store returns details for productId; otherwise the call ends
        // without a result. The launch is posted to the UI thread.
        manager.querySkuDetailsAsync(productTypeOf(productId), listOf(productId)) { _, list ->
            list.forEach { loadedDetails[it.productId] = it }
            if (list.any { it.productId == productId }) {
                runOnUiThread { manager.launchBillingFlow(this, productId) }
            }
        }
    }

    /** Asks the store again for the purchases it holds; what it finds comes back as a restore. */
    fun restorePurchases() {
        billingManager?.queryPurchasesIfConnected()
    }

    override fun onBillingClientSetupFinished() {
        // Both hooks run before any detail query is sent, so both have run by the time details
        // arrive.
        onBillingSetupComplete()
        onBillingReady()
        val manager = billingManager ?: return
        if (isPurchaseScreen()) {
            manager.querySkuDetailsAsync(BillingClient.ProductType.SUBS, Sku.getSubscriptionIds()) { _, list ->
                runOnUiThread { onDetailsLoaded(list) }
            }
        } else {
            // A screen with no product to sell queries nothing.
            val sku = skuForPurchase() ?: return
            manager.querySkuDetailsAsync(productTypeOf(sku.id), listOf(sku.id)) { _, list ->
                runOnUiThread { onDetailsLoaded(list) }
            }
        }
    }

    private fun onDetailsLoaded(list: List<ProductDetails>) {
        list.forEach {
            loadedDetails[it.productId] = it
            onProductDetailsLoaded(it)
        }
        // The per-product callbacks come first; the whole list is handed out only on purchase
        // screens.
        if (isPurchaseScreen()) {
            onProductDetailsListLoaded(list)
        }
    }

    /**
     * Only verified purchases arrive here. Any product of the app owned counts as premium. A
     * purchase from the flow is a success; one found in the store's inventory while the flag was
     * not set yet is a restore.
     */
    override fun onPurchasesUpdated(purchases: List<Purchase>, fromPurchaseFlow: Boolean) {
        val flagKey = purchaseFlagKey()
        // Read before storeOwnedSkus sets the flag. Read afterwards, a restore would never be
        // noticed.
        val wasPremium = flagKey != null && Preferences.getBoolean(flagKey)
        val activeSkus = storeOwnedSkus(purchases, flagKey)
        ownedSkus = activeSkus
        val isPremium = activeSkus.isNotEmpty()
        if (isPremium) {
            if (fromPurchaseFlow) {
                onPurchaseSuccess()
                // Only details loaded on this screen count. An owned product whose details were
                // never loaded here does not report a trial.
                if (activeSkus.any { sku -> loadedDetails[sku.id]?.let { ProductPricing.hasFreeTrial(it) } == true }) {
                    onTrialStarted()
                }
            } else if (!wasPremium) {
                onPurchaseRestored()
            }
        } else if (!fromPurchaseFlow) {
            // An empty result from the purchase flow reports nothing; only an inventory check
            // reports premium as unavailable.
            onPremiumUnavailable()
        }
        // Runs last on every update, premium or not.
        onPurchasesUpdated(activeSkus, isPremium)
    }

    /**
     * Any id not listed as a one-time product is queried as a subscription.
     */
    private fun productTypeOf(productId: String): String =
        if (productId in Sku.getNonSubscriptionIds()) BillingClient.ProductType.INAPP
        else BillingClient.ProductType.SUBS

    open fun onBillingSetupComplete() {}

    open fun onBillingReady() {}

    protected open fun onProductDetailsLoaded(productDetails: ProductDetails) {}

    protected open fun onProductDetailsListLoaded(productDetails: List<ProductDetails>) {}

    protected open fun onPurchaseSuccess() {}

    protected open fun onPurchaseRestored() {}

    /** The store's inventory holds no product of the app. */
    protected open fun onPremiumUnavailable() {}

    protected open fun onPurchasesUpdated(activeSkus: Set<@JvmSuppressWildcards Sku>, isPremium: Boolean) {}

    open fun onTrialStarted() {}

    // BillingManager reports neither a failed setup, a disconnection, a cancelled flow nor the
    // end of a trial, so these four are never called from here.
    open fun onTrialEnded() {}

    open fun onBillingFailed() {}

    open fun onBillingDisconnected() {}

    open fun onPurchaseCancelled() {}

    companion object {
        /**
         * The app's products among the verified [purchases]. Owning any of them is premium, which
         * is stored under [flagKey].
         */
        fun storeOwnedSkus(purchases: List<Purchase>, flagKey: Preferences.Key<Boolean>?): Set<Sku> {
            // Ids that Sku.fromId does not know are dropped, and an id found in several purchases
            // counts once.
            val owned = purchases.flatMap { it.products }.mapNotNull { Sku.fromId(it) }.toSet()
            // The flag is only ever set to true here; an empty result leaves the stored value as
            // it was.
            if (owned.isNotEmpty()) flagKey?.let { Preferences.put(it, true) }
            return owned
        }
    }
}
