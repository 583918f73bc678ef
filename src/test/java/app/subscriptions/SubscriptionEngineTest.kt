/*
 * Robolectric test of how SubscriptionEngine gates its upgrade prompt under a test configuration
 * whose minimum of sessions and actions combined is 2. The engine is started with that
 * configuration and the test's product ids, and the test then waits until it reports ready. The
 * test records user actions until the prompt becomes displayable, then records a sighting of the
 * upgrade and expects the prompt to be blocked again.
 */
package app.subscriptions

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SubscriptionEngineTest {

    private val context = RuntimeEnvironment.getApplication()
    private lateinit var engine: SubscriptionEngine

    /**
     * The app's own start-up starts the engine with the app's configuration; once that is done, this
     * starts it again with the test's and waits until its history is loaded.
     */
    @Before
    fun start() {
        awaitReady { SubscriptionEngine.getOrCreate(context).addReadyListener(it) }
        awaitReady {
            SubscriptionEngine.ConfigLoader.start(
                context,
                """{"howOftenToShowUpgradeAtAppStartIfStandardIsActiveInDays":3,
                    "minimumSessionsAndActionsCombinedToStartShowingDiscounts":2,
                    "howFarIntoHistoryToLookToDetectSessionsAndActionsInDays":7}""",
                ProductsConfiguration("wng_pro_yearly", listOf("white_noise_gen_pro_yearly_discount_1")),
                it,
            )
        }
        engine = SubscriptionEngine.requireInstance()
    }

    /**
     * Runs start with a listener that sets a flag, then idles the main looper every 5 ms until the
     * flag is set or 10 s pass; the assert fails the test on timeout. Idling is needed because,
     * under Robolectric, work posted to the main looper runs only when it is idled here.
     */
    private fun awaitReady(start: (SubscriptionEngine.ReadyListener) -> Unit) {
        var ready = false
        start { ready = true }
        val deadline = System.currentTimeMillis() + 10_000
        while (!ready && System.currentTimeMillis() < deadline) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(ready)
    }

    @Test
    fun thePromptWaitsForEnoughUseThenForItsIntervalAfterEachShowing() {
        // The yearly id given in the test's ProductsConfiguration becomes the current plan.
        assertEquals("wng_pro_yearly", engine.currentPlan.id)
        assertFalse(engine.canDisplayUpgradePrompt)

        // With the configured minimum of 2 combined, these two play actions are enough to make the
        // prompt displayable.
        engine.onEventRecorded(EventFactory.createUserActionEvent("play"))
        engine.onEventRecorded(EventFactory.createUserActionEvent("play"))
        assertTrue(engine.canDisplayUpgradePrompt)

        // Recording that the current plan's upgrade screen was seen makes the prompt undisplayable
        // again straight away.
        engine.onEventRecorded(EventFactory.createSawUpgradeEvent(engine.currentPlan))
        assertFalse(engine.canDisplayUpgradePrompt)
    }
}
