/*
 * Wraps a Play Billing client so callers can load product details, launch purchases and receive
 * verified purchases. Construction starts connecting at once. When that setup succeeds, the
 * listener hears onBillingClientSetupFinished and both in-app and subscription purchases are
 * queried. Product queries, purchase queries and launches go through runWhenConnected, which
 * reconnects once a disconnect has cleared the connected flag. Purchases from a query or from the
 * purchase flow pass through processPurchases. It keeps only signature-verified ones in the
 * purchases list and reports them to the listener sorted by purchase time. launchBillingFlow can
 * only find products that an earlier querySkuDetailsAsync call has cached.
 */
package billing

import android.app.Activity
import android.content.Context
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import java.io.IOException
import app.security.SignatureVerifier

/**
 * licenseKey is handed to SignatureVerifier to check each purchase signature. listener may be
 * null, in which case results are only kept internally. The class is itself the
 * PurchasesUpdatedListener of its own client.
 */
class BillingManager(
    private val context: Context,
    private val licenseKey: String,
    private val listener: BillingListener?
) : PurchasesUpdatedListener {

    private val billingClient: BillingClient
    /**
     * Holds only verified purchases. It is cleared and refilled on each inventory query and
     * appended to by purchase-flow results. processPurchases relies on its size growing to tell
     * that handlePurchase accepted a purchase.
     */
    private val purchases: MutableList<Purchase> = ArrayList()
    /**
     * True only between a successful setup callback and a disconnect callback; runWhenConnected
     * reads it to decide whether to reconnect.
     */
    private var connected = false
    /**
     * Stays -1 until the first setup callback, then holds the latest setup response code, whether
     * success or failure.
     */
    private var setupResultCode = -1
    /**
     * Cache of every ProductDetails returned by querySkuDetailsAsync. Entries are never removed,
     * and launchBillingFlow searches only here.
     */
    private val productDetailsSet: MutableSet<ProductDetails> = HashSet()

    init {
        log("Creating Billing client.")
        // setListener(this) routes purchase-flow results to onPurchasesUpdated in this class.
        billingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(this).build()

        log("Starting setup.")

        // Start setup. This is asynchronous and the specified listener will be called once setup completes.
        startConnection(Runnable {
            // Notify we are ready, so that we can request available in-apps
            listener?.onBillingClientSetupFinished()
            // IAB setup done. Querying purchases...
            log("Setup successful. Querying inventory.")
            // Runs inside the setup runnable, so connected is already true and the query starts at
            // once. setupResultCode is still -1 here because it is assigned only after this
            // runnable returns.
            queryPurchases2()
        })
    }

    /**
     * Checks the signature of a purchase.
     * If it is successfully verified, the purchase is acknowledged when needed and
     * added to the processed list. If it isn't, it'll be skipped.
     *
     * @param purchase the purchase object to process.
     */
    private fun handlePurchase(purchase: Purchase) {
        // Purchase retrieved from BillingClient#queryPurchases or the purchases update listener.
        val purchaseJson = purchase.originalJson
        val signature = purchase.signature

        // Verify it is a signed purchase.
        if (!isSignatureValid(purchaseJson, signature)) { // Invalid purchase
            log("Got a purchase: $purchase; but signature is bad. Skipping...")
            // A rejected purchase is neither acknowledged nor stored, so processPurchases leaves
            // it out of the listener update.
            return
        }

        // Acknowledge the purchase if it hasn't already been acknowledged.
        if (!purchase.isAcknowledged) {
            val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
            // Acknowledgement is asynchronous and its result is only logged; the purchase is
            // stored below without waiting for it.
            billingClient.acknowledgePurchase(acknowledgePurchaseParams) {
                Log.d("MM_BillingManager", "Purchase acknowledged $purchase")
            }
        }
        log("Got a verified purchase: $purchase")
        // This growth of the list is the signal processPurchases counts on to treat the purchase
        // as verified.
        purchases.add(purchase)
    }

    /**
     * Verifies that the purchase was signed correctly for this developer's public key.
     */
    private fun isSignatureValid(signedData: String, signature: String): Boolean {
        return try {
            // Only IOException is turned into false; any other exception from the verifier
            // propagates to the caller of handlePurchase.
            SignatureVerifier.verifyPurchase(licenseKey, signedData, signature)
        } catch (e: IOException) {
            log("Got an exception trying to validate a purchase: $e")
            false
        }
    }

    /**
     * When not connected, the runnable runs from the setup callback and only if that setup returns
     * OK; after a failed setup it is never run.
     */
    private fun runWhenConnected(runnable: Runnable) {
        if (connected) {
            runnable.run()
        } else {
            startConnection(runnable)
        }
    }

    /**
     * Linear scan returning the first entry whose productId matches. Returns null while
     * querySkuDetailsAsync has not yet returned that product.
     */
    private fun findProductDetails(skuId: String): ProductDetails? {
        if (productDetailsSet.isEmpty()) {
            return null
        }
        for (productDetails in productDetailsSet) {
            if (productDetails.productId == skuId) {
                return productDetails
            }
        }
        return null
    }

    /**
     * fromPurchaseFlow is true for billing-flow results and false for inventory queries. Example:
     * if the second of three purchases fails verification, the size grows by 1, 0 and 1, so the
     * listener receives the first and third, ordered by purchaseTime.
     */
    private fun processPurchases(newPurchases: List<Purchase>, fromPurchaseFlow: Boolean) {
        val verifiedPurchases = ArrayList<Purchase>()
        for (purchase in newPurchases) {
            val countBefore = purchases.size
            handlePurchase(purchase)
            if (purchases.size > countBefore) {
                verifiedPurchases.add(purchase)
            }
        }
        // The listener is called even when no purchase passed, and then receives an empty list.
        listener?.onPurchasesUpdated(verifiedPurchases.sortedWith(PurchaseTimeComparator()), fromPurchaseFlow)
    }

    private class PurchaseTimeComparator : Comparator<Purchase> {
        override fun compare(a: Purchase, b: Purchase): Int {
            // Orders purchases by ascending purchaseTime.
            return compareValues(a.purchaseTime, b.purchaseTime)
        }
    }

    /**
     * Called by the [BillingClient] when new purchases are detected.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        val responseCode: Int = billingResult.responseCode
        when {
            // OK with a null list does not match here; it falls to the else branch and is reported
            // through onErrorDuringPurchase with code OK.
            responseCode == BillingResponseCode.OK && purchases != null -> {
                processPurchases(purchases, true)
            }
            responseCode == 1 -> log("onPurchasesUpdated() - user cancelled the purchase flow - skipping")
            else -> {
                log("onPurchasesUpdated() got unknown resultCode: $responseCode")
                when (responseCode) {
                    // Code 2 goes to the network-error callback. Every other code except 1, which
                    // is only logged, goes to onErrorDuringPurchase.
                    2 -> listener?.onNetworkErrorDuringPurchase()
                    else -> listener?.onErrorDuringPurchase(responseCode)
                }
            }
        }
    }

    private fun onInventoryQueried(newPurchases: List<Purchase>) {
        log("Query inventory was successful.")
        // Clearing first makes the list mirror this query's verified results. Purchases added by
        // earlier flows are dropped unless the query returns them again.
        purchases.clear()
        processPurchases(newPurchases, false)
    }

    fun queryPurchasesIfConnected() {
        // Does nothing until a setup callback has recorded OK, and also does nothing after the
        // latest setup recorded a failure.
        if (setupResultCode == BillingResponseCode.OK) {
            queryPurchases2()
        }
    }

    /**
     * Queries in-app purchases, then subscriptions inside that callback, so both results are
     * merged into one list before onInventoryQueried. Error codes are only logged. The possibly
     * empty lists still reach onInventoryQueried, which clears the stored purchases first.
     */
    private fun queryPurchases2() = runWhenConnected {
        val t = System.currentTimeMillis()

        val params = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.INAPP)
            .build()

        billingClient.queryPurchasesAsync(params) { billingResult: BillingResult, inappPurchasesList: List<Purchase>? ->
            log("Querying purchases elapsed time: " + (System.currentTimeMillis() - t) + "ms")
            if (billingResult.responseCode != BillingResponseCode.OK) {
                log("queryPurchases() got an error response code: " + billingResult.responseCode)
            }
            val params2 = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
            billingClient.queryPurchasesAsync(params2) { billingResult2: BillingResult, subscriptionPurchasesList: List<Purchase> ->
                val result = ArrayList<Purchase>()
                // A null in-app list contributes nothing to the merged result.
                inappPurchasesList?.let {
                    result.addAll(it)
                }
                result.addAll(subscriptionPurchasesList)
                log("Querying purchases and subscriptions elapsed time: " + (System.currentTimeMillis() - t) + "ms")
                log("Querying subscriptions result code: " + billingResult2.responseCode + " res: " + subscriptionPurchasesList.size)
                if (billingResult2.responseCode != BillingResponseCode.OK) {
                    log("Got an error response trying to query subscription purchases")
                }

                onInventoryQueried(result)
            }
        }
    }

    fun destroy() {
        log("Destroying the manager.")
        // Ends the connection only while the client reports ready.
        if (billingClient.isReady) {
            billingClient.endConnection()
        }
    }

    /**
     * Does nothing when the product id is not in productDetailsSet.
     */
    fun launchBillingFlow(activity: Activity, skuId: String) = runWhenConnected {
        findProductDetails(skuId)?.let { productDetails ->
            val productDetailsParamsList = ArrayList<BillingFlowParams.ProductDetailsParams>()
            val productDetailsParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
            productDetailsParamsBuilder.setProductDetails(productDetails)
            // A subscription needs an offer token, and the first offer's token is used. If the
            // offer list, the first offer or its token is missing, the launch is abandoned without
            // notice.
            if (productDetails.productType == "subs") {
                val pricingPhaseLists = productDetails.subscriptionOfferDetails ?: return@runWhenConnected
                val pricingPhaseList = pricingPhaseLists[0] ?: return@runWhenConnected
                val offerToken = pricingPhaseList.offerToken ?: return@runWhenConnected
                productDetailsParamsBuilder.setOfferToken(offerToken)
            }
            productDetailsParamsList.add(productDetailsParamsBuilder.build())
            val flowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build()
            // The returned BillingResult is not used; the outcome arrives through
            // onPurchasesUpdated.
            billingClient.launchBillingFlow(activity, flowParams)
        }
    }

    /**
     * Returns the response code.
     *
     * @return the response code
     */
    fun getSetupResultCode(): Int {
        return setupResultCode
    }

    /**
     * Query on the Google Play Billing library from SKUs, asynchronously.
     *
     * @param productType inapp or subscription
     * @param skuList     the list of SKU identifiers to query
     * @param responseListener  the listener that receives the query result
     */
    fun querySkuDetailsAsync(productType: String, skuList: List<String>, responseListener: ProductDetailsResponseListener) {
        // Every id in skuList is queried with the same productType.
        runWhenConnected {
            val productList = ArrayList<QueryProductDetailsParams.Product>()
            for (skuId in skuList) {
                val product = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(skuId)
                    .setProductType(productType)
                    .build()
                productList.add(product)
            }
            val params = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build()

            // The returned list is cached before the caller sees it, so launchBillingFlow can find
            // these products once this callback has run.
            billingClient.queryProductDetailsAsync(params) { result, list ->
                productDetailsSet.addAll(list)
                responseListener.onProductDetailsResponse(result, list)
            }
        }
    }

    /**
     * Starts the connection. The setup is asynchronous.
     *
     * @param onConnected runnable to run after successful setup. It may be null.
     */
    private fun startConnection(onConnected: Runnable?) {
        // Each call registers a new state listener with the client.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                val responseCode: Int = billingResult.responseCode
                log("Setup finished. Response code: $responseCode")
                if (responseCode == BillingResponseCode.OK) {
                    // connected is set before onConnected runs, so runWhenConnected calls made
                    // inside it execute directly instead of starting another connection.
                    connected = true
                    onConnected?.run()
                }
                // Recorded after onConnected and for failures as well. A failure leaves connected
                // unchanged.
                setupResultCode = responseCode
            }

            override fun onBillingServiceDisconnected() {
                // Nothing is retried here; the next runWhenConnected call starts a new connection.
                connected = false
            }
        })
    }


    /**
     * Logging hook for diagnostic messages; the messages are discarded.
     *
     * @param info the diagnostic message
     */
    private fun log(info: String) {
    }

    companion object BillingManagerCompanion

    /**
     * Listens to transaction and subscriptions state changes.
     */
    interface BillingListener {
        /**
         * Receives verified purchases in ascending purchaseTime. fromPurchaseFlow separates
         * billing-flow results from inventory queries.
         */
        fun onPurchasesUpdated(purchases: List<Purchase>, fromPurchaseFlow: Boolean)
        /**
         * Called only after the constructor's own connection succeeds, before the first purchase
         * query.
         */
        fun onBillingClientSetupFinished()
        fun onErrorDuringPurchase(responseCode: Int)
        fun onNetworkErrorDuringPurchase()
    }

}
