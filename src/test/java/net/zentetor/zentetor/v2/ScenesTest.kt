package net.zentetor.zentetor.v2

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.appopen.AppContainer
import app.appopen.Preferences
import app.sound.SoundItem
import com.squareup.picasso.PicassoProvider
import net.zentetor.zentetor.R
import net.zentetor.zentetor.v2.premium.UpgradeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ScenesTest {

    private lateinit var main: MainActivity

    private fun mainScreen() {
        val f = app.appopen.AppOpenFlowManager::class.java.getDeclaredField("firstLaunchPending").apply { isAccessible = true }
        val c = net.zentetor.zentetor.App::class.java.getDeclaredField("activityCount").apply { isAccessible = true }
        val i = net.zentetor.zentetor.App::class.java.getDeclaredField("initialized").apply { isAccessible = true }
        println("DBG count=" + c.get(null) + " init=" + i.get(null) + " loader=" + javaClass.classLoader + " pending=" + f.get(app.appopen.AppOpenFlowManager) + " prefs=" + org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("appOpenFlow", 0).all)
        Preferences.setBoolean(Preferences.KEY_ONBOARDING_DONE, true)
        // The library's manifest provider, which the system creates at start.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
    }

    private fun click(view: View) {
        view.performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun idle(millis: Long) {
        ShadowLooper.idleMainLooper()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    private fun destination() = main.findNavController(R.id.nav_host_fragment).currentDestination!!.id

    private fun whatsNew() = main.supportFragmentManager.findFragmentByTag("whatsNew")

    private fun shownFragment(): Fragment =
        main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!

    @Test
    fun theHeaderIconOpensTheScenesAndASceneGoesOnThePlayer() {
        mainScreen()
        click(main.findViewById(R.id.imageView))
        assertEquals(R.id.navigation_home, destination())
        val sections = main.findViewById<RecyclerView>(R.id.list)
        assertEquals(3, sections.adapter!!.itemCount)
        assertEquals("The first chapter", sections.getChildAt(0).findViewById<TextView>(R.id.footerText).text.toString())

        click(sections.getChildAt(0).findViewById(R.id.firstItem))
        assertEquals(R.id.sceneFragment, destination())
        assertEquals("Rainy day", main.findViewById<TextView>(R.id.textTitle).text.toString())
        assertEquals(mapOf(SoundItem.RAIN to 70, SoundItem.THUNDERS to 40),
            AppContainer.soundModule.soundStates.mapValues { it.value.volume })
        val rows = main.findViewById<RecyclerView>(R.id.list)
        val shown = (0 until rows.childCount).map { rows.getChildAt(it) }
            .associate { it.findViewById<View>(R.id.icon).contentDescription.toString() to it.findViewById<SeekBar>(R.id.seekBar).progress }
        assertEquals(mapOf("rain" to 70, "thunders" to 40), shown)

        click(main.findViewById(R.id.back_button))
        assertEquals(R.id.navigation_home, destination())
        click(main.findViewById(R.id.imageView))
        assertEquals(R.id.mixesFragment, destination())
        assertFalse(main.findNavController(R.id.nav_host_fragment).previousBackStackEntry?.destination?.id == R.id.navigation_home)
    }

    @Test
    fun whatsNewShowsOnceAfterTheUpsellAndItsButtonOpensTheUpgrade() {
        mainScreen()
        val upsell = shadowOf(main).nextStartedActivityForResult
        shadowOf(main).receiveResult(upsell.intent, Activity.RESULT_CANCELED, null)
        idle(1000)

        val dialog = whatsNew()!!.requireView()
        assertTrue(Preferences.getBoolean(Preferences.WHATS_NEW_SEEN))
        assertEquals(main.getString(R.string.cancel), dialog.findViewById<TextView>(R.id.button).text.toString())
        click(dialog.findViewById(R.id.button))
        assertEquals(UpgradeActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertEquals(null, whatsNew())

        val later = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle(1000)
        assertEquals(null, later.supportFragmentManager.findFragmentByTag("whatsNew"))
    }

    @Test
    fun forAPremiumUserWhatsNewConfirmsAndScrollsTheSoundsToTheEnd() {
        // The stored purchase flag, as a verified purchase leaves it.
        Preferences.put(Preferences.IS_PREMIUM, true)
        mainScreen()
        idle(1000)

        val button = whatsNew()!!.requireView().findViewById<TextView>(R.id.button)
        assertEquals(main.getString(R.string.confirm), button.text.toString())
        click(button)
        idle(2000)
        val sounds = main.findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(sounds.adapter!!.itemCount - 1,
            (sounds.layoutManager as LinearLayoutManager).findLastVisibleItemPosition())
    }

    @Test
    fun moreAppsListsTheAppsAndATapOpensTheStorePage() {
        mainScreen()
        shadowOf(main).nextStartedActivity
        // Nothing in the app navigates here; the destination is opened as the graph names it.
        main.findNavController(R.id.nav_host_fragment).navigate(R.id.moreAppsFragment)
        ShadowLooper.idleMainLooper()
        val apps = shownFragment().requireView() as RecyclerView
        assertEquals(2, apps.adapter!!.itemCount)
        assertEquals("Sleep stories", apps.getChildAt(0).findViewById<TextView>(R.id.title).text.toString())

        click(apps.getChildAt(0))
        assertEquals("market://details?id=com.example.sleepstories", shadowOf(main).nextStartedActivity.dataString)
    }
}
