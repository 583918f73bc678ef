/*
 * Drives the marketing promo dialog on a MainActivity by emitting the in-app message event with a
 * JSON promo, then checks the texts it fills in, what its buttons do and how often it appears.
 * showPromo emits the event, idles the main looper so the dialog fragment gets added, and returns
 * its Dialog. The tests click its views and idle again before they assert.
 */
package io.torverel.marketing.promo

import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.appopen.Preferences
import com.torverel.ivorysdk.core.Ivory_Java
import net.zentetor.zentetor.v2.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import playstore.PlayStoreBillingClient

@RunWith(RobolectricTestRunner::class)
class MarketingPromoTest {

    /**
     * on_shown_event names the event the close test listens for. The app fills {PROMO_DAYS_FREE}
     * in the button text, which the first test expects as 7. The dialog shows the store price of
     * the product in promoProduct.
     */
    private val promoJson = """{"name":"Maple Media Marketing Promo","id":"c1","campaignName":"Spring",
        "on_shown_event":"spring_promo_closed", "restore":{"text":"Restore"}, "close":{},
        "title":{"text":"Sleep better with Pro"},
        "promoButton":{"text":"Try {PROMO_DAYS_FREE} days free"},
        "promoProduct":{"androidProductId":"wng_pro_annual_trial","discountPercentage":0}}"""

    /**
     * Built once per test on first use: setup runs the activity to resumed, idling runs its posted
     * start-up work, and reading nextStartedActivity takes the activity that start-up launched off
     * the queue.
     */
    private val main by lazy {
        Robolectric.buildActivity(MainActivity::class.java).setup().get().also {
            ShadowLooper.idleMainLooper()
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        }
    }

    /** The main screen (its app-open upsell taken off) gets Ivory's in-app message naming the promo. */
    private fun showPromo(): Dialog {
        val fragments = main.supportFragmentManager
        Ivory_Java.Instance.Events.Emit(Ivory_Java.SystemEvents.IN_APP_MESSAGES_ShowCustomMessage, promoJson)
        ShadowLooper.idleMainLooper()
        // The cast throws if no fragment has this tag, so a promo that did not show fails here
        // rather than at a view lookup.
        val promo = fragments.findFragmentByTag("MarketingPromoDialogFragment") as DialogFragment
        return promo.requireDialog()
    }

    @Test
    fun thePromoShowsOnItsEventWithTheStorePriceAndItsButtonStartsAPurchaseThatEndsUnpaid() {
        val dialog = showPromo()
        assertEquals("Try 7 days free", dialog.findViewById<TextView>(R.id.promo_button_text)!!.text.toString())
        assertTrue(dialog.findViewById<TextView>(R.id.promo_price_text)!!.text.contains("$29.99"))

        dialog.findViewById<View>(R.id.promo_button)!!.performClick()
        ShadowLooper.idleMainLooper()
        // Exactly one billing flow is launched; the dialog stays open and the user stays
        // non-premium because the purchase never completes.
        assertEquals(1, PlayStoreBillingClient.getLaunchedFlows())
        assertTrue(dialog.isShowing)
        assertFalse(Preferences.isPremium())
    }

    @Test
    fun aMainScreenMadeAnewShowsThePromoOnce() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        ShadowLooper.idleMainLooper()
        controller.recreate()
        // The event is emitted after recreate, so the new screen's fragment manager must end up
        // with exactly one promo fragment, not one per screen the activity has had.
        Ivory_Java.Instance.Events.Emit(Ivory_Java.SystemEvents.IN_APP_MESSAGES_ShowCustomMessage, promoJson)
        ShadowLooper.idleMainLooper()
        assertEquals(1, controller.get().supportFragmentManager.fragments.count { it.tag == "MarketingPromoDialogFragment" })
    }

    @Test
    fun restoreAndCloseCloseThePromoAndItsCloseEventReachesIvory() {
        val closed = mutableListOf<String>()
        // The one-time listener is registered on the promo's on_shown_event name and records the
        // name when the restore click closes the dialog.
        Ivory_Java.Instance.Events.AddOneTimeListener("spring_promo_closed") { name, _ -> closed.add(name) }
        var dialog = showPromo()
        dialog.findViewById<View>(R.id.restore_button)!!.performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isShowing)
        assertEquals(listOf("spring_promo_closed"), closed)
        assertFalse(Preferences.isPremium())

        // The close button is checked on a newly shown promo, since the first dialog has already
        // been dismissed.
        dialog = showPromo()
        dialog.findViewById<View>(R.id.close_button)!!.performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isShowing)
    }
}
