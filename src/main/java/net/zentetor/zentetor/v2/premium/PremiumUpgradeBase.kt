/*
 * Declares the contract for a premium upgrade screen: a FrameLayout subclass that takes click
 * listeners for close, legal links, skip and purchase actions, receives billing ProductDetails to
 * show, and reports a chosen product by its id through PurchaseClickListener.
 */
package net.zentetor.zentetor.v2.premium

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.android.billingclient.api.ProductDetails

abstract class PremiumUpgradeBase constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr) {

    abstract fun release()

    abstract fun setCloseOnClickListener(listener: OnClickListener?)
    abstract fun setPrivacyPolicyOnClickListener(listener: OnClickListener?)
    abstract fun setUpgradePremiumOnClickListener(listener: OnClickListener?)
    abstract fun setUpgradePremiumMonthlyOnClickListener(listener: OnClickListener?)
    abstract fun setSkipOnClickListener(listener: OnClickListener?)
    abstract fun setTermsOfServiceOnClickListener(listener: OnClickListener?)
    abstract fun setShowOnboardingStyle(show: Boolean)
    /**
     * Implementations receive the full product list here, separate from the per-plan monthly and
     * yearly setters.
     */
    abstract fun setProducts(products: List<ProductDetails>)
    abstract fun setPremiumPlanMonthlyDetails(productDetails: ProductDetails)
    abstract fun setPremiumPlanYearlyDetails(productDetails: ProductDetails)
    abstract fun setOnPurchaseProductClickListener(listener: PurchaseClickListener)

    /**
     * Being a fun interface lets Kotlin callers pass a lambda; it gets only the product id string,
     * not the ProductDetails.
     */
    fun interface PurchaseClickListener {
        fun onProductClick(productId: String)
    }
}
