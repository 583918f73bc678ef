package io.torverel.marketing.promo

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MarketingPromoTest {

    private val promoJson = """{"name":"Maple Media Marketing Promo","id":"c1","campaignName":"Spring",
        "title":{"text":"Sleep better with Pro"},
        "promoButton":{"text":"Try {PROMO_DAYS_FREE} days free"},
        "promoProduct":{"androidProductId":"wng_pro_annual_trial","discountPercentage":0}}"""

    @Test
    fun thePromoShowsTheStorePriceAndItsPurchaseButtonReachesTheHost() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val purchases = mutableListOf<String>()
        MM_MarketingPromo.registerEventsListener(object : MM_MarketingPromo.EventsListener {
            override fun onPurchase(productId: String) { purchases.add(productId) }
            override fun onPreparePurchase(productId: String) {}
            override fun onRestorePurchase() {}
            override fun emitIvoryEvent(eventId: String) {}
        })

        assertTrue(MM_MarketingPromo.shouldShowMarketingPromo(promoJson))
        MM_MarketingPromo.showMarketingPromo(activity, promoJson)
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = (activity.supportFragmentManager.fragments.single() as DialogFragment).requireDialog()
        val button = dialog.findViewById<TextView>(R.id.promo_button_text)!!
        assertEquals("Try 7 days free", button.text.toString())
        assertTrue(dialog.findViewById<TextView>(R.id.promo_price_text)!!.text.contains("$29.99"))

        dialog.findViewById<View>(R.id.promo_button)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("wng_pro_annual_trial"), purchases)
    }
}
