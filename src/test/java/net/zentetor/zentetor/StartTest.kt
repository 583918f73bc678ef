/*
 * Robolectric tests of the app's start. The splash activity finishes itself and starts either
 * onboarding or the main screen, depending on the onboarding-done preference. Each test builds the
 * started activity from that very intent and drives its views. launcherOpens is shared by the
 * first two tests, and the second sets the preference before calling it so the splash takes the
 * other branch. The third test uses MainScreen's helpers to send the main screen to the background
 * and back, then reads what each return starts.
 */
package net.zentetor.zentetor

import android.content.Intent
import android.view.View
import android.widget.GridView
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.appopen.Preferences
import com.google.android.material.bottomnavigation.BottomNavigationView
import net.zentetor.zentetor.v2.MainActivity
import net.zentetor.zentetor.v2.MainScreen
import net.zentetor.zentetor.v2.premium.UpgradeActivity
import net.zentetor.zentetor.v2.onboarding.OnboardingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class StartTest {

    private fun launcherOpens(): Intent {
        // setup() runs the splash through create, start and resume, so its routing decision has
        // been made by the time it is read. Reading nextStartedActivity takes that intent off the
        // shadow's queue.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertTrue(splash.isFinishing)
        return shadowOf(splash).nextStartedActivity
    }

    @Test
    fun firstRunGoesThroughOnboardingToTheMainScreen() {
        val intent = launcherOpens()
        assertEquals(OnboardingActivity::class.java.name, intent.component!!.className)
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java, intent).setup().get()
        // Runs work posted on the main thread during creation before the grid is read.
        ShadowLooper.idleMainLooper()

        val topics = onboarding.findViewById<GridView>(R.id.gridView)
        topics.getChildAt(0).performClick()
        assertTrue(topics.getChildAt(0).findViewById<View>(R.id.check).isSelected)
        // The flow moves on with taps on empty_state_label and then, once posted work has run,
        // category_title. After these taps the flag is set, MainActivity is started and onboarding
        // is finishing.
        onboarding.findViewById<TextView>(R.id.empty_state_label).performClick()
        ShadowLooper.idleMainLooper()
        onboarding.findViewById<TextView>(R.id.category_title).performClick()

        assertTrue(Preferences.getBoolean(Preferences.KEY_ONBOARDING_DONE))
        assertEquals(MainActivity::class.java.name, shadowOf(onboarding).nextStartedActivity.component!!.className)
        assertTrue(onboarding.isFinishing)
    }

    @Test
    fun laterRunOpensTheMainScreenWithItsNavigationAndSounds() {
        // Set before the splash runs, so it routes to MainActivity instead of onboarding.
        Preferences.setBoolean(Preferences.KEY_ONBOARDING_DONE, true)
        val intent = launcherOpens()
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()

        val nav = main.findViewById<BottomNavigationView>(R.id.bottomNav)
        assertEquals(R.id.mixesFragment, nav.selectedItemId)
        val sounds = main.findViewById<RecyclerView>(R.id.recycler_view)
        // More than 90 rows are expected, and row 0 is a heading TextView with the nature
        // category's name rather than a sound.
        assertTrue(sounds.adapter!!.itemCount > 90)
        assertEquals(main.getString(R.string.category_nature), (sounds.getChildAt(0) as TextView).text)

        nav.findViewById<View>(R.id.favoritesFragment).performClick()
        // Lets the navigation triggered by the tab tap take effect before the destination is read.
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.favoritesFragment, main.findNavController(R.id.nav_host_fragment).currentDestination!!.id)
    }

    /** App's return-to-foreground upsell: not on the first return after the start, then on the next one. */
    @Test
    fun aReturnToTheAppOffersTheUpgradeByTheResumeRules() {
        val main = MainScreen.open()
        fun leaveAndReturn(): Intent? {
            // Drives the activity through backgrounding and returning without destroying it, then
            // idles so the resume logic has run. Each call takes only the intent started by its
            // own return off the queue.
            main.pause().stop().restart().resume()
            MainScreen.idle()
            return shadowOf(main.get()).nextStartedActivity
        }
        assertNull(leaveAndReturn())
        assertEquals(UpgradeActivity::class.java.name, leaveAndReturn()!!.component!!.className)
    }
}
