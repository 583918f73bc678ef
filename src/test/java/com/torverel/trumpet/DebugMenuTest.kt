/*
 * Robolectric test that opens the Trumpet debug menu through clearCache, picks the staging radio
 * button and taps the badge switch. It then checks that the feed's environment is STAGING and that
 * the notification badge shows.
 */
package com.torverel.trumpet

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.torverel.mm_trumpet.R
import com.torverel.trumpet.model.Environment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DebugMenuTest {

    @Test
    fun debugMenuSwitchesTheFeedEnvironmentAndForcesTheBadge() {
        val trumpet = FeedFixture.start()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

        // What the SDK's debug button calls.
        trumpet.clearCache(activity)
        // The menu is read from the latest dialog Robolectric recorded, so it must be the one the
        // clearCache call just showed.
        val menu = ShadowDialog.getLatestDialog()
        menu.requireViewById<View>(R.id.radio_staging).performClick()
        menu.requireViewById<View>(R.id.trumpet_debug_badge).performClick()

        assertEquals(Environment.STAGING, trumpet.environment)
        assertTrue(trumpet.showsNotificationBadge())
    }
}
