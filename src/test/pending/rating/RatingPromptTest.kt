package rating

import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import io.torverel.app.review.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import rating.prompt.RatingPromptStyle
import review.config.AppInfo
import tracking.EventTracker

@RunWith(RobolectricTestRunner::class)
class RatingPromptTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private var rated = false

    @Before
    fun launch() {
        RatingPrompt.recordLaunch(activity, AppInfo("White Noise Generator", "net.zentetor.zentetor"), CONFIG, 1, object : EventTracker {
            override fun trackEvent(event: String, bundle: Bundle?) {}
        })
    }

    /** One pause of the sound, as the app reports it: true when the prompt may show. */
    private fun pause(): Boolean {
        RatingPrompt.recordEvent(activity, "pause_sound")
        return RatingPrompt.shouldShow(activity, "pause_sound")
    }

    private fun showPrompt(): Fragment? {
        RatingPrompt.showPrompt(activity, RatingPromptStyle(), object : RatingPrompt.RatingPromptListener {
            override fun onRate() {
                rated = true
            }
        })
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.findFragmentByTag("ratingPrompt")
    }

    @Test
    fun promptShowsOnlyOnceTheRulesAllow() {
        assertFalse(pause())
        assertFalse(pause())
        assertTrue(pause())
        assertNotNull(showPrompt())
        // Viewed in this launch: the cool-down holds it back.
        assertFalse(pause())
    }

    @Test
    fun rateOpensTheStorePage() {
        repeat(3) { pause() }
        showPrompt()!!.requireView().requireViewById<View>(R.id.rate_button).performClick()
        assertEquals("market://details?id=net.zentetor.zentetor", shadowOf(activity).nextStartedActivity.dataString)
        assertTrue(rated)
    }

    companion object {
        /** The review_config value of the app's remote config. */
        const val CONFIG = """{"casual_user_config":{"core_action_triggers":["pause_sound"],"core_actions_counter":3,
            "show_pre_prompt":true,"use_in_app_reviews_library":false,"pre_prompt_sessions_cooldown":1,
            "pre_prompt_core_actions_cooldown":3,"pre_prompt_show_cap":3,"pre_prompt_rate_cta":"rate","pre_prompt_style":"1"},
            "power_user_config":{"core_action_triggers":["pause_sound"],"core_actions_counter":25,
            "show_pre_prompt":true,"use_in_app_reviews_library":false,"pre_prompt_sessions_cooldown":1,
            "pre_prompt_core_actions_cooldown":10,"pre_prompt_show_cap":3,"pre_prompt_rate_cta":"rate_us","pre_prompt_style":"1"}}"""
    }
}
