/*
 * Tests that drive the main screen by clicks. Each click is followed by an idle, so that
 * navigation and posted work finish before the assertions read the nav controller's current
 * destination or the views. The scene tests first create the image library's content provider and
 * then open the scenes from the mix header. The What's New fragment, tagged "whatsNew", is present
 * after opening, and its button label depends on the stored premium flag: confirm for a premium
 * user, cancel for a free one. More apps is reached only by navigating the graph directly.
 */
package net.zentetor.zentetor.v2

import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.appopen.AppContainer
import app.appopen.Preferences
import app.sound.SoundItem
import com.squareup.picasso.PicassoProvider
import net.zentetor.zentetor.R
import net.zentetor.zentetor.v2.MainScreen.idle
import net.zentetor.zentetor.v2.premium.UpgradeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The scenes, What's New and More apps, reached from the main screen. */
@RunWith(RobolectricTestRunner::class)
class ScenesTest {

    /**
     * Every step goes through here so that the main looper's due and soon-scheduled work runs
     * before the next check.
     */
    private fun click(view: View) {
        view.performClick()
        idle()
    }

    /**
     * The !! fails the test if the nav controller has no current destination.
     */
    private fun destination(main: MainActivity) = main.findNavController(R.id.nav_host_fragment).currentDestination!!.id

    private fun whatsNew(main: MainActivity) = main.supportFragmentManager.findFragmentByTag("whatsNew")

    /**
     * The !! fails the test if What's New is not shown.
     */
    private fun whatsNewButton(main: MainActivity) = whatsNew(main)!!.requireView().findViewById<TextView>(R.id.button)

    /** The scenes, opened from the custom mix's header icon. */
    private fun openScenes(): Pair<MainActivity, RecyclerView> {
        // The image library's provider from the manifest, which the system creates as the process starts.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        val main = MainScreen.open().get()
        // The header icon opens the scenes. Their sections list, R.id.list, lives in the same
        // activity.
        click(main.findViewById(R.id.imageView))
        return main to main.findViewById(R.id.list)
    }

    @Test
    @Config(qualifiers = "h1280dp")
    fun theHeaderIconOpensTheScenesInTheirSections() {
        val (main, sections) = openScenes()

        // The scenes show without leaving the home destination.
        assertEquals(R.id.navigation_home, destination(main))
        val titles = (0 until sections.childCount).map { sections.getChildAt(it).findViewById<TextView>(R.id.footerText).text.toString() }
        assertEquals(listOf("The first chapter", "Inspiring scenes", "For deep work"), titles)
        val second = sections.getChildAt(1)
        assertEquals("Autumn cafe", second.findViewById<View>(R.id.firstItem).contentDescription)
        // The second section has fewer than three scenes, so its third slot is hidden.
        assertEquals(View.GONE, second.findViewById<View>(R.id.thirdItem).visibility)
    }

    @Test
    fun aTappedSceneOpensWithItsPresetOnThePlayer() {
        val (main, sections) = openScenes()
        click(sections.getChildAt(0).findViewById(R.id.firstItem))

        assertEquals(R.id.sceneFragment, destination(main))
        assertEquals("Rainy day", main.findViewById<TextView>(R.id.textTitle).text.toString())
        // Exact map equality: only rain and thunders may have a state, at volumes 70 and 40.
        assertEquals(mapOf(SoundItem.RAIN to 70, SoundItem.THUNDERS to 40),
            AppContainer.soundModule.soundStates.mapValues { it.value.volume })
        val rows = main.findViewById<RecyclerView>(R.id.list)
        val shown = (0 until rows.childCount).map { rows.getChildAt(it) }
            .associate { it.findViewById<View>(R.id.icon).contentDescription.toString() to it.findViewById<SeekBar>(R.id.seekBar).progress }
        assertEquals(mapOf("rain" to 70, "thunders" to 40), shown)

        // The sounds tab, tapped again on the scene, goes back to the mix.
        click(main.findViewById(R.id.mixesFragment))
        assertEquals(R.id.mixesFragment, destination(main))
    }

    @Test
    fun whatsNewConfirmScrollsTheCustomMixToTheEnd() {
        // The stored purchase flag, as a verified purchase leaves it: only then does What's New ask to confirm.
        Preferences.put(Preferences.IS_PREMIUM, true)
        val main = MainScreen.open().get()
        val button = whatsNewButton(main)
        // The confirm label appears because the premium flag was stored before opening.
        assertEquals(main.getString(R.string.confirm), button.text.toString())

        click(button)
        idle()
        assertNull(whatsNew(main))
        val sounds = main.findViewById<RecyclerView>(R.id.recycler_view)
        // At the end means the last visible position is itemCount - 1; with 10 items, position 9.
        assertEquals(sounds.adapter!!.itemCount - 1, (sounds.layoutManager as LinearLayoutManager).findLastVisibleItemPosition())
    }

    @Test
    fun whatsNewCancelOpensTheUpgrade() {
        val main = MainScreen.open().get()
        val button = whatsNewButton(main)
        // With no stored purchase flag, the button reads cancel.
        assertEquals(main.getString(R.string.cancel), button.text.toString())

        click(button)
        assertNull(whatsNew(main))
        assertEquals(UpgradeActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun moreAppsListsTheAppsAndATapOpensItsStorePage() {
        val main = MainScreen.open().get()
        // Nothing in the app navigates here: the graph's destination is opened by the test's own call.
        main.findNavController(R.id.nav_host_fragment).navigate(R.id.moreAppsFragment)
        idle()
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        // The nav host's primary navigation fragment is the current destination, and its root view
        // is itself the list. The cast fails if it is not.
        val apps = host.childFragmentManager.primaryNavigationFragment!!.requireView() as RecyclerView
        assertEquals(2, apps.adapter!!.itemCount)
        assertEquals("Sleep stories", apps.getChildAt(0).findViewById<TextView>(R.id.title).text.toString())

        click(apps.getChildAt(0))
        // The tap opens the store page through the market scheme with the app's package id.
        assertEquals("market://details?id=com.example.sleepstories", shadowOf(main).nextStartedActivity.dataString)
    }
}
