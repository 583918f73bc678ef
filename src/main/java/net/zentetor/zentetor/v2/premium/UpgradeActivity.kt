package net.zentetor.zentetor.v2.premium

import android.os.Bundle
import app.appopen.Preferences
import billing.BillingActivity
import com.android.billingclient.api.ProductDetails

/**
 * The upgrade screen: [PremiumUpgradeView] with the subscription tray. A tapped product starts
 * the purchase; a purchase closes the screen with RESULT_OK, and so does the close button
 * without one (RESULT_CANCELED).
 */
class UpgradeActivity : BillingActivity() {

    enum class TransitionAnimation {
        SLIDE,
    }

    private lateinit var upgradeView: PremiumUpgradeView

    override fun isPurchaseScreen(): Boolean = true

    override fun purchaseFlagKey(): Preferences.Key<Boolean> = Preferences.IS_PREMIUM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        upgradeView = PremiumUpgradeView(this)
        setContentView(upgradeView)
        upgradeView.setShowOnboardingStyle(intent.getBooleanExtra(EXTRA_ONBOARDING_STYLE, false))
        upgradeView.setCloseOnClickListener { finish() }
        upgradeView.setOnPurchaseProductClickListener { productId -> startPurchase(productId) }
    }

    override fun onProductDetailsListLoaded(productDetails: List<ProductDetails>) {
        upgradeView.setProducts(productDetails)
    }

    override fun onPurchaseSuccess() {
        setResult(RESULT_OK)
        finish()
    }

    override fun onPurchaseRestored() {
        setResult(RESULT_OK)
        finish()
    }

    override fun onErrorDuringPurchase(responseCode: Int) {}

    override fun onNetworkErrorDuringPurchase() {}

    override fun onDestroy() {
        upgradeView.release()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_ONBOARDING_STYLE = "onboardingStyle"
        const val EXTRA_FROM_SUBS_ENGINE = "fromSubsEngine"
    }
}
