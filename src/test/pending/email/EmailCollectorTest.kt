package email

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.appopen.Preferences
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EmailCollectorTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Before
    fun initialize() {
        // Preferences caches the purchase state in a static; it is read again from this test's storage.
        Preferences.init(activity)
        EmailCollector.initialize(activity.application)
    }

    private fun promptShown(): Boolean {
        EmailCollector.showPrompt(activity)
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.findFragmentByTag("emailCollection") != null
    }

    @Test
    fun freeUserGetsThePrompt() {
        assertTrue(promptShown())
    }

    @Test
    fun paidUserSeesNoPrompt() {
        Preferences.put(Preferences.IS_PREMIUM, true)
        Preferences.refresh()
        assertFalse(promptShown())
    }
}
