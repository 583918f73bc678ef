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

    protected var billingManager: BillingManager? = null
        private set

    private val loadedDetails = HashMap<String, ProductDetails>()

    /** The app's products the store last reported as owned (verified). */
    var ownedSkus: Set<Sku> = emptySet()
        private set

    /** Whether this screen talks to the store at all. */
    open fun billingEnabled(): Boolean = true

    /** The product this screen sells; its details are loaded once billing is set up. */
    open fun skuForPurchase(): Sku? = getProductType()

    /** The key a verified purchase is stored under. */
    open fun purchaseFlagKey(): Preferences.Key<Boolean>? = getPreferenceKey()

    /** [skuForPurchase] under the name the older screens override. */
    protected open fun getProductType(): Sku? = null

    /** [purchaseFlagKey] under the name the older screens override. */
    protected open fun getPreferenceKey(): Preferences.Key<Boolean>? = null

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
        onBillingSetupComplete()
        onBillingReady()
        val manager = billingManager ?: return
        if (isPurchaseScreen()) {
            manager.querySkuDetailsAsync(BillingClient.ProductType.SUBS, Sku.getSubscriptionIds()) { _, list ->
                runOnUiThread { onDetailsLoaded(list) }
            }
        } else {
            val sku = skuForPurchase() ?: return
            manager.querySkuDetailsAsync(productTypeOf(sku.id), listOf(sku.id)) { _, list ->
                runOnUiThread { onDetailsLoaded(list) }
            }
        }
    }

    private fun onDetailsLoaded(list: List<ProductDetails>) {
        list.forEach {
            loadedDetails[it.productId] = it
            onProductDetails(it)
            onProductDetailsLoaded(it)
        }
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
        val activeSkus = purchases.flatMap { it.products }.mapNotNull { Sku.fromId(it) }.toSet()
        ownedSkus = activeSkus
        val isPremium = activeSkus.isNotEmpty()
        val flagKey = purchaseFlagKey()
        val wasPremium = flagKey != null && Preferences.getBoolean(flagKey)
        if (isPremium) {
            flagKey?.let { Preferences.put(it, true) }
            if (fromPurchaseFlow) {
                onPurchaseSuccess()
                onPurchaseCompleted()
                if (activeSkus.any { sku -> loadedDetails[sku.id]?.let { ProductPricing.hasFreeTrial(it) } == true }) {
                    onTrialStarted()
                }
            } else if (!wasPremium) {
                onPurchaseRestored()
                onRestoreCompleted()
            }
        } else if (!fromPurchaseFlow) {
            onPremiumUnavailable()
        }
        onPurchasesUpdated(activeSkus, isPremium)
    }

    private fun productTypeOf(productId: String): String =
        if (productId in Sku.getNonSubscriptionIds()) BillingClient.ProductType.INAPP
        else BillingClient.ProductType.SUBS

    open fun onBillingSetupComplete() {}

    open fun onBillingReady() {}

    open fun onProductDetails(productDetails: ProductDetails) {}

    protected open fun onProductDetailsLoaded(productDetails: ProductDetails) {}

    protected open fun onProductDetailsListLoaded(productDetails: List<ProductDetails>) {}

    open fun onPurchaseSuccess() {}

    protected open fun onPurchaseCompleted() {}

    open fun onPurchaseRestored() {}

    protected open fun onRestoreCompleted() {}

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
}
