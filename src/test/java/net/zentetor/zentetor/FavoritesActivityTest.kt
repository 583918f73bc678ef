/*
 * Tests FavoritesActivity against the live ModuleRegistry: saving the playing sounds as a named
 * mix, selecting and deleting mixes, and the links and back flow that start other screens. open
 * builds and resumes a new activity and idles the main looper, so each test reads views after the
 * screen's posted work has run. click performs a view click, idles, and returns the next activity
 * the app started, or null. mixes and player are getters so that each read goes to the registry's
 * current instance, which AppStateReset clears between tests.
 */
package net.zentetor.zentetor

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.appopen.Preferences
import app.sound.SoundItem
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.torverel.ivorysdk.core.Ivory_Java
import com.torverel.trumpet.FeedFixture.waitFor
import net.zentetor.zentetor.modules.ModuleRegistry
import net.zentetor.zentetor.v2.MainActivity
import net.zentetor.zentetor.v2.premium.UpgradeActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FavoritesActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val mixes get() = ModuleRegistry.getInstance().mixManager
    private val player get() = ModuleRegistry.getInstance().player

    private fun open(): FavoritesActivity {
        val activity = Robolectric.buildActivity(FavoritesActivity::class.java, Intent(app, FavoritesActivity::class.java))
            .setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The first screen of a run may open the app-resume upsell (App's lifecycle callbacks).
        shadowOf(app).clearNextStartedActivities()
        return activity
    }

    /**
     * Rows are the favorites container's children by position; an index past the last row gives
     * null, and the call made on it then throws.
     */
    private fun FavoritesActivity.row(index: Int) = requireViewById<LinearLayout>(R.id.favorites_container).getChildAt(index)

    private fun FavoritesActivity.click(id: Int): Intent? {
        requireViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity pops the oldest started intent, so each click reads at most one, and
        // a click that starts nothing returns null.
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun savesThePlayingSoundsAsANamedMix() {
        player.addSound(SoundItem.RAIN)
        // The name input shows once a favourite is saved, or while sounds play.
        assertEquals(View.GONE, open().requireViewById<View>(R.id.sounds_container).visibility)
        // play makes the added RAIN count as playing, so the next screen that is built shows the
        // name input.
        player.play()
        // Each open builds a new screen, which reads the player's state afresh.
        val first = open()
        assertEquals(View.VISIBLE, first.requireViewById<View>(R.id.sounds_container).visibility)
        first.requireViewById<EditText>(R.id.et_name).setText("Rain")
        first.click(R.id.btn_save)
        // single throws unless exactly one mix exists, so a duplicated save fails here.
        assertEquals("Rain", mixes.mixes.single().name)
        // WIND joins RAIN while playback is on, so the third screen shows the input again and its
        // saved mix must hold both sounds.
        player.addSound(SoundItem.WIND)
        val activity = open()
        val saveRow = activity.requireViewById<View>(R.id.sounds_container)
        assertEquals(View.VISIBLE, saveRow.visibility)

        activity.requireViewById<EditText>(R.id.et_name).setText("Evening")
        activity.click(R.id.btn_save)

        // mixes keeps save order, so the newest mix is last, while the screen puts it at row 0.
        val saved = mixes.mixes.last()
        assertEquals("Evening", saved.name)
        assertEquals(setOf(SoundItem.RAIN, SoundItem.WIND), saved.sounds.map { it.sound }.toSet())
        assertEquals("Evening", activity.row(0).requireViewById<TextView>(R.id.tv_title).text)
        // The view checked is the one read before saving, so the screen hides its input in place
        // after the save without being rebuilt.
        assertEquals(View.GONE, saveRow.visibility)
    }

    @Test
    fun selectingAMixPlaysItsSoundsAndMarksItsRow() {
        player.addSound(SoundItem.RAIN)
        // saveMix stores what the player holds at that moment; stopAll between the saves makes the
        // second mix hold only WIND.
        val rain = mixes.saveMix("Rain")
        player.stopAll()
        player.addSound(SoundItem.WIND)
        mixes.saveMix("Wind")
        val activity = open()

        // The newest mix is on top, so "Rain" is the second row.
        activity.row(1).requireViewById<View>(R.id.btn_favorite).performClick()

        // Selecting loads the mix into the player, replacing WIND with RAIN, and turns on the
        // overlay of its row only.
        assertEquals(rain, mixes.currentMix)
        assertEquals(setOf(SoundItem.RAIN), player.soundStates.keys)
        assertEquals(View.VISIBLE, activity.row(1).requireViewById<View>(R.id.overlay).visibility)
        assertEquals(View.GONE, activity.row(0).requireViewById<View>(R.id.overlay).visibility)
    }

    @Test
    fun deletingTheSelectedMixStopsItAndRemovesItsRow() {
        player.addSound(SoundItem.RAIN)
        mixes.saveMix("Rain")
        val activity = open()

        activity.row(0).requireViewById<View>(R.id.btn_close).performClick()
        // Idling a second of virtual time lets the work the delete posts with a delay run before
        // the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        assertTrue(mixes.mixes.isEmpty())
        // The stored list under KEY_MIXES is checked too, so the delete has to reach Preferences
        // and not only the in-memory list.
        assertTrue(Preferences.loadList(Preferences.KEY_MIXES) { it }.isEmpty())
        assertTrue(player.soundStates.isEmpty())
        assertEquals(0, activity.requireViewById<LinearLayout>(R.id.favorites_container).childCount)
    }

    @Test
    fun removeAdsOpensTheUpgradeScreen() {
        val intent = open().click(R.id.remove_ads)
        assertEquals(UpgradeActivity::class.java.name, intent!!.component!!.className)
    }

    @Test
    fun theLegalAndSupportLinksOpenTheirPages() {
        val activity = open()
        assertEquals("https://publisher.example/terms-of-service/", activity.click(R.id.terms)!!.dataString)
        // The privacy link is compared with what the consent helper returns rather than with a
        // fixed string.
        assertEquals(Ivory_Java.ConsentHelper.GetPrivacyPolicyURL(), activity.click(R.id.privacy)!!.dataString)
        assertEquals("https://publisher.example/app/acknowledgement.html", activity.click(R.id.acknowledgements)!!.dataString)
        assertEquals("https://support.example/hc/en-us", activity.click(R.id.support)!!.dataString)
        assertEquals(OssLicensesMenuActivity::class.java.name, activity.click(R.id.open_licenses)!!.component!!.className)
        // Clicking contact starts nothing at once, so click's null result is ignored and waitFor
        // polls the started-activity queue instead.
        activity.click(R.id.contact)
        // The support e-mail is put together on a worker thread, then started on the main thread.
        var chooser: Intent? = null
        // The lambda keeps the chooser it pops, because nextStartedActivity removes it and a
        // second read would return null.
        waitFor { shadowOf(app).nextStartedActivity?.also { chooser = it } != null }
        // The chooser carries the e-mail intent in EXTRA_INTENT; the recipient array is read from
        // that inner intent.
        val email = chooser!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertArrayEquals(arrayOf("support@support.example"), email.getStringArrayExtra(Intent.EXTRA_EMAIL))
        activity.click(R.id.privacy_center)
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("IvoryPrivacyCenterFragment"))
    }

    @Test
    fun backAsksAndThenReturnsToTheMainScreen() {
        // FAVORITES_OPENED is set to true first, so the check after the back flow shows that
        // confirming clears it.
        Preferences.put(Preferences.FAVORITES_OPENED, true)
        val activity = open()
        activity.click(R.id.back)
        // back opens a confirmation dialog; pressing its OK button is what starts MainActivity and
        // finishes this screen.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.buttonOk).performClick()

        val intent = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        // Masking the flags compares only CLEAR_TASK, so other flags set on the intent do not
        // affect the test.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
        assertFalse(Preferences.getBoolean(Preferences.FAVORITES_OPENED))
        assertTrue(activity.isFinishing)
    }
}
