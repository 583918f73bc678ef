package net.zentetor.zentetor.v2

import android.app.Activity
import android.os.Looper
import app.appopen.Preferences
import java.time.Duration
import net.zentetor.zentetor.SplashActivity
import net.zentetor.zentetor.v2.premium.UpgradeActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The main screen as a later run of the app reaches it. */
object MainScreen {

    /** The launcher opens the main screen; the app-open upsell it shows a free user first is closed. */
    fun open(): ActivityController<MainActivity> {
        // With onboarding marked done, the launcher goes straight to the main screen.
        Preferences.setBoolean(Preferences.KEY_ONBOARDING_DONE, true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // The main screen is built from the intent the launcher started, with everything that
        // intent carries.
        val controller = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash.get()).nextStartedActivity).setup()
        // The finished launcher is stopped once the main screen shows.
        splash.pause().stop().destroy()
        idle()
        val main = controller.get()
        val upsell = shadowOf(main).nextStartedActivityForResult
        // A premium user gets no upsell, so the intent can be null. The null-safe chain then skips
        // the cancel.
        if (upsell?.intent?.component?.className == UpgradeActivity::class.java.name) {
            shadowOf(main).receiveResult(upsell.intent, Activity.RESULT_CANCELED, null)
            idle()
        }
        // What opening started (the upsell, the permission request) is taken off, so a test sees what it starts.
        while (shadowOf(main).nextStartedActivity != null) continue
        return controller
    }

    /** Runs what the main looper has due, and what it has scheduled within the next second. */
    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
}
