package app.helpers

import android.app.Activity
import android.content.Context
import billing.BillingActivity
import net.zentetor.zentetor.R

/**
 * Purchase helpers for the screens that sell or restore the app's products.
 */
object PurchaseHelper {

    /** The app's base context needs no wrapping for billing: it is returned as it is. */
    @JvmStatic
    fun wrapContext(context: Context): Context = context

    /**
     * The label for the restore action. restorePurchases does nothing when the screen is not a
     * BillingActivity.
     */
    @JvmStatic
    fun getRestoreLabelRes(): Int = R.string.restore_purchases

    /** Asks the store again for the purchases it holds, through the screen's billing. */
    @JvmStatic
    fun restorePurchases(activity: Activity) {
        (activity as? BillingActivity)?.restorePurchases()
    }
}
