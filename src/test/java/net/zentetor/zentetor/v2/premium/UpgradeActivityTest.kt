/*
 * Opens the upgrade screen with the intent that UpgradeFlow.show starts from the Application, then
 * checks it. The checks cover the offered subscription options and their prices, the delayed
 * not-now link, and that a purchase which fails verification grants no premium.
 * PlayStoreBillingClient is primed before opening and counts the billing flows launched. After
 * opening, and after each billing step, the main looper is idled so that posted work lands before
 * the assertions.
 */
package net.zentetor.zentetor.v2.premium

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.appopen.Preferences
import com.android.billingclient.api.Purchase
import com.torverel.billing.view.SubscriptionOptionView
import net.zentetor.zentetor.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import playstore.PlayStoreBillingClient
import upgrade.UpgradeFlow
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class UpgradeActivityTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    /** Opens the screen with the intent the upgrade launcher sends. */
    private fun open(): ActivityController<UpgradeActivity> {
        // The started intent is captured from the application's shadow, so the screen gets the
        // same intent as when the launcher opens it.
        UpgradeFlow.show(app)
        val intent = shadowOf(app).nextStartedActivity
        val controller = Robolectric.buildActivity(UpgradeActivity::class.java, intent).setup()
        // Lets work posted during setup fill the views before any assertion.
        shadowOf(Looper.getMainLooper()).idle()
        return controller
    }

    private fun Activity.text(id: Int) = requireViewById<TextView>(id).text.toString()

    @Test
    fun theTrayShowsTheConfiguredOptionsWithTheStorePrices() {
        val activity = open().get()
        val first = activity.requireViewById<SubscriptionOptionView>(R.id.optionViewFirst)
        val second = activity.requireViewById<SubscriptionOptionView>(R.id.optionViewSecond)
        assertEquals(View.VISIBLE, first.visibility)
        assertEquals("Yearly", first.requireViewById<TextView>(R.id.textTitle).text)
        // The values agree: $29.99 / 12 ≈ $2.50 a month, about half of the monthly $4.99, which
        // matches the "Save 50%" badge.
        assertEquals("$2.50 / month", first.requireViewById<TextView>(R.id.price).text)
        assertEquals("Save 50%", first.requireViewById<TextView>(R.id.badge).text)
        assertEquals("Monthly", second.requireViewById<TextView>(R.id.textTitle).text)
        assertEquals("$4.99 / month", second.requireViewById<TextView>(R.id.price).text)
        // The first option starts checked, so the button offers the trial.
        assertTrue(first.isChecked)
        assertEquals("Start 7-day free trial", activity.text(R.id.purchaseButton))
        assertEquals("Free trial, then $29.99 per year", activity.text(R.id.textBelowCta))

        // Selecting the monthly option switches the button and the line below it to that plan.
        second.performClick()
        assertEquals("Subscribe", activity.text(R.id.purchaseButton))
        assertEquals("$4.99 per month", activity.text(R.id.textBelowCta))

        activity.requireViewById<View>(R.id.termsLink).performClick()
        assertEquals("https://legal.example/terms-of-service/", shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun notNowAppearsAfterTheDelayAndClosesTheScreen() {
        val activity = open().get()
        val notNow = activity.requireViewById<TextView>(R.id.textNotNow)
        assertEquals(View.GONE, notNow.visibility)
        // Running four seconds of scheduled work makes the not-now link appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(View.VISIBLE, notNow.visibility)
        notNow.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aPurchaseWithoutAValidSignatureUnlocksNothing() {
        // Primes the billing client with this purchase and its signature. Verification is expected
        // to reject it.
        PlayStoreBillingClient.setPurchase(Purchase(
            """{"orderId":"GPA.1","productId":"wng_pro_annual_trial","purchaseTime":1,"purchaseState":0,"purchaseToken":"token","acknowledged":false}""",
            "c2lnbmF0dXJl"))
        val activity = open().get()
        activity.requireViewById<View>(R.id.purchaseButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one billing flow is launched by the single tap.
        assertEquals(1, PlayStoreBillingClient.getLaunchedFlows())
        assertFalse(activity.isFinishing)
        // The screen stays open and the premium flag stays false.
        assertFalse(Preferences.isPremium())

        // Restoring reads the same purchase back and likewise leaves the screen open and nothing
        // unlocked.
        activity.restorePurchases()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)
        assertFalse(Preferences.isPremium())
    }
}
