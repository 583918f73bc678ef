/*
 * Each test opens the main screen through MainScreen.open() and looks up the e-mail screen and the
 * rating prompt as fragments by tag; these are null while not shown. Taps go through click(),
 * which idles the main looper after each one. Opening the screen again in the same test shows the
 * next start, and what earlier opens stored in Preferences decides the prompt. For a free user,
 * the first open shows the what's-new dialog and the second the e-mail prompt. WHATS_NEW_SEEN
 * brings the prompt forward to the first open, IS_PREMIUM suppresses it, and a no-thanks stops it
 * for good.
 */
package net.zentetor.zentetor.v2

import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import androidx.core.view.allViews
import androidx.recyclerview.widget.RecyclerView
import app.email.binding.EmailFormBinding
import app.appopen.Preferences
import com.torverel.ivorysdk.core.Ivory_Java
import consent.ConsentStore
import io.torverel.email.collection.ui.MM_EmailCollectionView
import net.zentetor.zentetor.R
import net.zentetor.zentetor.v2.MainScreen.idle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import scenes.WhatsNewDialog
import tracking.TrackingManager
import java.time.Duration
import io.torverel.app.review.R as ReviewR
import io.torverel.email.collection.R as EmailR

/** The e-mail screen and prompt, and the rating prompt, as the app shows them. */
@RunWith(RobolectricTestRunner::class)
class EmailAndRatingJobsTest {

    private fun MainActivity.emailScreen() = supportFragmentManager.findFragmentByTag("emailCollection")

    private fun MainActivity.ratingPrompt() = supportFragmentManager.findFragmentByTag("ratingPrompt")

    /**
     * Idles after the tap so the fragment removals and screen starts it causes have run before the
     * test looks.
     */
    private fun View.click(id: Int) {
        requireViewById<View>(id).performClick()
        idle()
    }

    @Test
    fun theEmailIntentOpensTheScreenWhichRejectsABadAddressAndTakesAGoodOne() {
        val controller = MainScreen.open()
        val main = controller.get()
        val results = mutableListOf<String>()
        // Records each result the tracking manager reports, so the test can tell a rejected
        // address (no result) from an accepted one.
        TrackingManager.sharedInstance.addListener(object : TrackingManager.Listener {
            override fun onResult(result: String, collected: Boolean, previouslyCollected: Boolean) {
                results += result
            }

            override fun onClosed() {}
        })
        controller.newIntent(MainActivity.emailCollectionIntent(main))
        idle()
        val screen = main.emailScreen()!!.requireView()
        val address = screen.requireViewById<EditText>(EmailR.id.auto_complete_text_view)

        address.setText("not an address")
        // text_view6 submits the typed address. An invalid one shows text_view2, grants no e-mail
        // consent and reports nothing.
        screen.click(EmailR.id.text_view6)
        assertTrue(screen.requireViewById<View>(EmailR.id.text_view2).isShown)
        assertFalse(ConsentStore.hasEmailConsent(main))
        assertTrue(results.isEmpty())

        address.setText("user@example.com")
        screen.click(EmailR.id.text_view6)
        assertTrue(ConsentStore.hasEmailConsent(main))
        // A valid address grants consent, is reported once and closes the screen.
        assertEquals(listOf("user@example.com"), results)
        assertNull(main.emailScreen())
    }

    @Test
    fun aFreeUserGetsWhatsNewFirstAndTheEmailPromptOnTheNextOpen() {
        val first = MainScreen.open().get()
        assertNotNull(first.supportFragmentManager.fragments.firstOrNull { it is WhatsNewDialog })
        assertNull(first.emailScreen())

        assertNotNull(MainScreen.open().get().emailScreen())
    }

    @Test
    fun noThanksClosesThePromptForGood() {
        Preferences.put(Preferences.WHATS_NEW_SEEN, true)
        val main = MainScreen.open().get()
        main.emailScreen()!!.requireView().click(EmailR.id.text_view9)
        assertNull(main.emailScreen())

        assertNull(MainScreen.open().get().emailScreen())
    }

    @Test
    fun thePromptsLinksOpenThePrivacyPolicyAndTermsAndItsCloseButtonClosesItForNow() {
        Preferences.put(Preferences.WHATS_NEW_SEEN, true)
        val main = MainScreen.open().get()
        // Binds the form's view binding to the one MM_EmailCollectionView in the fragment's view
        // tree; single() fails if there is none or more than one.
        val form = EmailFormBinding.bind(main.emailScreen()!!.requireView().allViews.filterIsInstance<MM_EmailCollectionView>().single())
        val text = form.optInCheckbox.text as Spanned
        // Clicks each clickable span of the opt-in text and maps the text it covers to the data of
        // the activity it started. Two spans over the same text would collapse into one entry.
        val opened = text.getSpans(0, text.length, ClickableSpan::class.java).associate {
            it.onClick(form.optInCheckbox)
            text.substring(text.getSpanStart(it), text.getSpanEnd(it)) to shadowOf(main).nextStartedActivity.data.toString()
        }
        assertEquals(
            mapOf(
                main.getString(EmailR.string.d) to "https://publisher.example/privacy/",
                main.getString(EmailR.string.g) to "https://torverel.io/terms-of-service/"
            ),
            opened
        )

        // Unlike no-thanks, the close button hides the prompt only for now: the next open shows it
        // again.
        form.closeButton.performClick()
        idle()
        assertNull(main.emailScreen())
        assertNotNull(MainScreen.open().get().emailScreen())
    }

    @Test
    fun aPaidUserGetsNoEmailPrompt() {
        Preferences.put(Preferences.WHATS_NEW_SEEN, true)
        Preferences.put(Preferences.IS_PREMIUM, true)
        assertNull(MainScreen.open().get().emailScreen())
    }

    /** The mix played and paused [times] times; no rating prompt is up before each. */
    private fun MainActivity.playAndPause(times: Int) {
        val playPause = requireViewById<View>(R.id.secondIcon)
        repeat(times) {
            // Checked before every round, so with times = 3 the prompt must be absent before the
            // first, second and third play-and-pause.
            assertNull(ratingPrompt())
            playPause.performClick()
            // Two taps on the play/pause control make one play and one pause.
            playPause.performClick()
            idle()
        }
    }

    /** A sound of the mix chosen, played and paused three times: the review config's rules allow the prompt on the third pause. */
    private fun promptOnTheThirdPause(main: MainActivity): View {
        // Row 1 is picked because row 0 of the sound list is the category heading. Its main_layout
        // tap adds that sound to the mix.
        main.requireViewById<RecyclerView>(R.id.recycler_view).getChildAt(1).requireViewById<View>(R.id.main_layout).performClick()
        main.playAndPause(3)
        // !! fails the test if no prompt appeared after the third pause.
        return main.ratingPrompt()!!.requireView()
    }

    @Test
    fun theRatingPromptShowsOnTheThirdPauseOfTheMixAndRateOpensTheStorePage() {
        val main = MainScreen.open().get()
        val prompt = promptOnTheThirdPause(main)
        var interstitials = 0
        // Counts show_interstitial events only from the moment the prompt is up, so the count
        // covers just what follows the rating.
        Ivory_Java.Instance.Events.AddSystemEventListener("show_interstitial") { _, _ -> interstitials++ }
        prompt.click(ReviewR.id.rate_button)
        // Rate opens the store page for the app's own package id.
        assertEquals("market://details?id=net.zentetor.zentetor", shadowOf(main).nextStartedActivity.dataString)
        // The pause's interstitial follows once, five seconds later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(1, interstitials)
    }

    @Test
    fun fourStarsOpenTheStorePage() {
        val main = MainScreen.open().get()
        // Four stars go to the store and close the prompt, while three stars (below) close it with
        // nothing started.
        promptOnTheThirdPause(main).click(ReviewR.id.star4)
        assertEquals("market://details?id=net.zentetor.zentetor", shadowOf(main).nextStartedActivity.dataString)
        assertNull(main.ratingPrompt())
    }

    @Test
    fun threeStarsCloseThePromptWithoutTheStore() {
        val main = MainScreen.open().get()
        promptOnTheThirdPause(main).click(ReviewR.id.star3)
        assertNull(main.ratingPrompt())
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun notNowClosesThePromptWithoutTheStore() {
        val main = MainScreen.open().get()
        promptOnTheThirdPause(main).click(ReviewR.id.not_now_button)
        assertNull(main.ratingPrompt())
        assertNull(shadowOf(main).nextStartedActivity)
        // Viewed in this launch: the launch cool-down holds it back, however often the mix is paused.
        main.playAndPause(3)
        assertNull(main.ratingPrompt())
    }
}
