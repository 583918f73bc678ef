package tracking

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import analytics.AnalyticsProvider
import collection.CollectionConfig
import collection.CollectionUiType
import consent.ConsentStore
import io.torverel.email.collection.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The in-app e-mail screen as EmailCollector opens it. */
@RunWith(RobolectricTestRunner::class)
class EmailScreenTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val results = mutableListOf<String>()

    @Before
    fun open() {
        TrackingManager.initialize(activity)
        TrackingManager.sharedInstance.setAnalyticsProvider(object : AnalyticsProvider {
            override fun trackEvent(eventName: String, params: Bundle?) {}
        })
        TrackingManager.sharedInstance.addListener(object : TrackingManager.Listener {
            override fun onResult(result: String, collected: Boolean, previouslyCollected: Boolean) {
                results += result
            }

            override fun onClosed() {}
        })
        TrackingManager.sharedInstance.showScreen(activity, CollectionConfig(), true)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun screen(): Fragment? = activity.supportFragmentManager.findFragmentByTag("emailCollection")

    private fun click(id: Int) {
        screen()!!.requireView().requireViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun submit(address: String) {
        screen()!!.requireView().requireViewById<EditText>(R.id.auto_complete_text_view).setText(address)
        click(R.id.text_view6)
    }

    @Test
    fun badAddressShowsTheErrorAndStays() {
        submit("not an address")
        assertTrue(screen()!!.requireView().requireViewById<View>(R.id.text_view2).isShown)
        assertFalse(ConsentStore.hasEmailConsent(activity))
        assertTrue(results.isEmpty())
    }

    @Test
    fun goodAddressIsStoredReportedAndClosed() {
        submit("user@example.com")
        assertTrue(ConsentStore.hasEmailConsent(activity))
        assertEquals(listOf("user@example.com"), results)
        assertNull(screen())
    }

    @Test
    fun noThanksClosesAndIsRemembered() {
        click(R.id.text_view9)
        assertNull(screen())
        assertTrue(TrackingManager.sharedInstance.isUiShowing(CollectionUiType.IN_APP))
    }
}
