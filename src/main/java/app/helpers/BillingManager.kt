package app.helpers

import android.content.Context
import app.appopen.Preferences
import app.sound.Sku
import billing.BillingActivity
import com.android.billingclient.api.Purchase

/**
 * The app's purchase state at start: once billing starts, the store's verified purchases of the
 * app's products set the premium flag, so a purchase made elsewhere (another device, a reinstall)
 * comes back.
 */
object BillingManager {

    private lateinit var appContext: Context
    private var manager: billing.BillingManager? = null

    /**
     * Only purchase updates change state here; the setup and error callbacks do nothing.
     */
    private val listener = object : billing.BillingManager.BillingListener {
        override fun onPurchasesUpdated(purchases: List<Purchase>, fromPurchaseFlow: Boolean) {
            BillingActivity.storeOwnedSkus(purchases, Preferences.IS_PREMIUM)
        }

        override fun onBillingClientSetupFinished() {}

        override fun onErrorDuringPurchase(responseCode: Int) {}

        override fun onNetworkErrorDuringPurchase() {}
    }

    @JvmStatic
    fun init(context: Context) {
        // Keeps the application context, so this process-wide object holds no activity.
        appContext = context.applicationContext
    }

    @JvmStatic
    fun startBilling() {
        // At most one billing client per process, and later calls do nothing. init must run first,
        // or reading appContext throws UninitializedPropertyAccessException.
        if (manager == null) {
            manager = billing.BillingManager(appContext, Sku.getBillingLicenseKey().orEmpty(), listener)
        }
    }
}
