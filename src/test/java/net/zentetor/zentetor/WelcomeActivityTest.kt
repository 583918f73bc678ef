/*
 * Tests of the welcome screen, each opening it through open(). open() idles the main looper and
 * then empties the application's queue of started activities, so later assertions see only what
 * the test's own taps start. The start-button test checks the welcome and first-start preferences,
 * and that the upgrade offer comes on the first start and not again. The language and legal-link
 * tests check the app locale and the intent data their taps produce.
 */
package net.zentetor.zentetor

import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import app.appopen.Preferences
import com.torverel.ivorysdk.core.Ivory_Java
import net.zentetor.zentetor.v2.premium.UpgradeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class WelcomeActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun open(): WelcomeActivity {
        val activity = Robolectric.buildActivity(WelcomeActivity::class.java, Intent(app, WelcomeActivity::class.java))
            .setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The first screen of a run may open the app-resume upsell (App's lifecycle callbacks).
        shadowOf(app).clearNextStartedActivities()
        return activity
    }

    @Test
    fun startCompletesTheWelcomeAndOffersTheUpgradeOnTheFirstStartOnly() {
        val activity = open()
        activity.requireViewById<Button>(R.id.btn_start).performClick()

        assertTrue(Preferences.getBoolean(Preferences.WELCOME_COMPLETED))
        assertFalse(Preferences.getBoolean(Preferences.WELCOME_PENDING))
        assertTrue(Preferences.getBoolean(Preferences.FIRST_START_DONE))
        assertEquals(UpgradeActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)

        // A second welcome screen in the same test. FIRST_START_DONE is now set, so its start tap
        // starts nothing, and the queue cleared by open() lets null prove it.
        open().requireViewById<Button>(R.id.btn_start).performClick()
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun theLanguageDialogSetsTheAppLanguage() {
        val activity = open()
        val button = activity.requireViewById<Button>(R.id.btn_language)
        assertEquals("English", button.text)

        button.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val list = dialog.listView
        // Finds German's position by scanning the adapter's items; first() fails the test if the
        // list has no such entry.
        val german = (0 until list.adapter.count).first { list.adapter.getItem(it) == "German" }
        shadowOf(list).performItemClick(german)

        assertEquals("de", AppCompatDelegate.getApplicationLocales().toLanguageTags())
    }

    @Test
    fun theTermsAndPrivacyLinksOpenTheirPages() {
        val text = open().requireViewById<TextView>(R.id.terms_of_use_and_privacy_policy)
        // Collects all ClickableSpans over the whole text. The first is expected to be the terms
        // link and the second the privacy link.
        val links = (text.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        assertEquals(2, links.size)

        links[0].onClick(text)
        assertEquals("https://publisher.example/terms-of-service/", shadowOf(app).nextStartedActivity.dataString)
        links[1].onClick(text)
        // The expected address is read from the consent helper at run time rather than written
        // here.
        assertEquals(Ivory_Java.ConsentHelper.GetPrivacyPolicyURL(), shadowOf(app).nextStartedActivity.dataString)
    }
}
