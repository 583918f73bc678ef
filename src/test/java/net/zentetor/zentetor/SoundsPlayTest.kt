/*
 * Drives MainActivity and SoundService together, with ShadowMediaPlayer instead of real audio, and
 * checks the media players, the foreground notification and the screen's views after each user
 * step. setUp creates the service and hands its binder to the SoundManager connections already
 * made and to later bindService calls. It also records every MediaPlayer the app creates. idle
 * runs the main looper one second at a time and delivers each startService for SoundService as a
 * startCommand. Tests act through tap, click, drag and the notification's PendingIntents, then
 * read state back through playerOf, notification and the views.
 */
package net.zentetor.zentetor

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.sound.SoundItem
import app.timer.TimerDialogFragment
import com.shawnlin.numberpicker.NumberPicker
import net.zentetor.zentetor.modules.SoundManager
import net.zentetor.zentetor.modules.SoundService
import net.zentetor.zentetor.v2.MainActivity
import net.zentetor.zentetor.v2.MainScreen
import net.zentetor.zentetor.v2.premium.UpgradeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast

/** The custom mix on the main screen: sounds, volumes, play and pause, the timer, the notification. */
@RunWith(RobolectricTestRunner::class)
class SoundsPlayTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var service: ServiceController<SoundService>
    /**
     * Every MediaPlayer created since setUp is kept, including released ones; playerOf skips those
     * in state END.
     */
    private val players = mutableListOf<MediaPlayer>()
    /**
     * Counts startCommand calls, so each delivered start gets a new start id, as the system gives.
     */
    private var startId = 0

    @Before
    fun setUp() {
        // Granting this permission keeps the app's notifications from being held back by the
        // runtime permission check.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The audio device: every raw sound opens as an hour-long clip.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3_600_000, 0) }
        ShadowMediaPlayer.setCreateListener { player, _ -> players.add(player) }
        // What the system does for the binding the player asked for at start, and for later ones.
        service = Robolectric.buildService(SoundService::class.java).create()
        val name = ComponentName(app, SoundService::class.java)
        // onBind is called with a null intent, and the binder it returns is passed on here by
        // hand, because a service built with buildService is not connected to bindService callers
        // on its own.
        val binder = service.get().onBind(null)
        // Only connections whose class is nested in SoundManager get the callback; connections
        // from other classes stay unconnected.
        shadowOf(app).boundServiceConnections.filter { it.javaClass.enclosingClass == SoundManager::class.java }
            .forEach { it.onServiceConnected(name, binder) }
        // Later bindService calls for this component receive the same binder.
        shadowOf(app).setComponentNameAndServiceForBindService(name, binder)
        // Robolectric lists a bound service as started; the system does not start it on binding.
        shadowOf(app).clearStartedServices()
    }

    /**
     * MainScreen.open builds the screen; idle then runs the start-up work and delivers any service
     * start it asked for.
     */
    private fun open(): ActivityController<MainActivity> = MainScreen.open().also { idle() }

    /** Runs the main looper for [seconds] and starts the services the app asked for, as the system does. */
    private fun idle(seconds: Int = 1) = repeat(seconds) {
        MainScreen.idle()
        // Drains the started-service queue: starts of other services are dropped, and only
        // SoundService's become startCommand calls with flags 0 and the next id.
        while (true) {
            val started = shadowOf(app).nextStartedService ?: break
            if (started.component?.className == SoundService::class.java.name) service.startCommand(0, ++startId)
        }
    }

    /**
     * RecyclerView only has views for the rows on screen, so this scrolls to each adapter position
     * in turn and matches a child whose contentDescription equals the sound's label; a sound with
     * no cell throws after the last position.
     */
    private fun cell(main: MainActivity, sound: SoundItem): View {
        val list = main.findViewById<RecyclerView>(R.id.recycler_view)
        for (position in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(position)
            shadowOf(Looper.getMainLooper()).idle()
            (0 until list.childCount).map(list::getChildAt).firstOrNull { it.contentDescription == sound.label }
                ?.let { return it }
        }
        throw AssertionError("no cell for $sound")
    }

    private fun tap(main: MainActivity, sound: SoundItem) {
        // The click goes to main_layout inside the cell, not to the cell view itself.
        cell(main, sound).findViewById<View>(R.id.main_layout).performClick()
        idle()
    }

    private fun click(main: MainActivity, id: Int) {
        main.findViewById<View>(id).performClick()
        idle()
    }

    /** Sets a seek bar the way a user does (fromUser is true), through its accessibility action. */
    private fun drag(seekBar: SeekBar, progress: Int) {
        // A plain setProgress from code would report fromUser as false, which is why the
        // accessibility action is used.
        seekBar.performAccessibilityAction(
            android.R.id.accessibilityActionSetProgress,
            Bundle().apply { putFloat(AccessibilityNodeInfo.ACTION_ARGUMENT_PROGRESS_VALUE, progress.toFloat()) })
        idle()
    }

    /** Picks [minutes] in the open timer screen and confirms with its title. */
    private fun setTimer(main: MainActivity, minutes: Int) {
        // The timer screen is found by the tag "timer"; the cast fails unless firstIcon was
        // clicked first to open it.
        val timer = main.supportFragmentManager.findFragmentByTag("timer") as TimerDialogFragment
        // Setting value on the picker directly skips scrolling, so only the chosen minutes matter.
        timer.requireView().findViewById<NumberPicker>(R.id.minutePicker).value = minutes
        timer.requireView().findViewById<View>(R.id.dialogTextView).performClick()
        idle()
    }

    /**
     * Players are matched by source resource id against the sound's titleRes, and released ones
     * are skipped, so a removed sound gives null even though its player is still in players.
     */
    private fun playerOf(sound: SoundItem): ShadowMediaPlayer? = players
        .map { Shadow.extract<ShadowMediaPlayer>(it) }
        .firstOrNull { it.sourceResId == sound.titleRes && it.state != ShadowMediaPlayer.State.END }

    private val notifications get() = app.getSystemService(NotificationManager::class.java)

    /**
     * Id 1 is the foreground notification's id, as the first test checks; the result is null once
     * it is cancelled.
     */
    private fun notification(): Notification? = shadowOf(notifications).getNotification(1)

    /**
     * Finds the notification action whose title equals the given string and returns its
     * PendingIntent; first throws if the notification lacks that action.
     */
    private fun action(title: Int) =
        notification()!!.actions.first { it.title == app.getString(title) }.actionIntent

    private fun text(main: MainActivity, id: Int) = main.findViewById<TextView>(id).text.toString()

    /**
     * The icon's content description names what a tap would do: player_play while paused,
     * player_pause while playing.
     */
    private fun playPause(main: MainActivity) = main.findViewById<View>(R.id.secondIcon).contentDescription

    @Test
    fun tappingASoundPlaysItInTheForegroundAndTappingAgainRemovesIt() {
        val main = open().get()

        tap(main, SoundItem.RAIN)

        assertEquals(ShadowMediaPlayer.State.STARTED, playerOf(SoundItem.RAIN)!!.state)
        assertTrue(cell(main, SoundItem.RAIN).isSelected)
        // An id of 1 shows the service called startForeground with the notification that
        // notification() reads.
        assertEquals(1, shadowOf(service.get()).lastForegroundNotificationId)
        assertEquals(app.getString(R.string.app_name), notification()!!.extras.getString(Notification.EXTRA_TITLE))

        tap(main, SoundItem.RAIN)

        // Removing the only sound releases its player and takes the notification away.
        assertNull(playerOf(SoundItem.RAIN))
        assertFalse(cell(main, SoundItem.RAIN).isSelected)
        assertNull(notification())
    }

    @Test
    fun aFullMixRefusesAnotherSoundWithAToast() {
        val main = open().get()
        // Pro sounds are left out because they open the upgrade screen instead; ten free sounds
        // fill the mix, so the eleventh, sounds[10], is refused.
        val sounds = SoundItem.values().filter { !it.isPro }
        sounds.take(10).forEach { tap(main, it) }

        tap(main, sounds[10])

        assertNull(playerOf(sounds[10]))
        assertFalse(cell(main, sounds[10]).isSelected)
        // The expected toast text is built from the same string resource with the limit 10 as its
        // argument.
        assertEquals(main.getString(R.string.max_sounds_toast, 10), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aLockedSoundOpensTheUpgradeScreen() {
        val main = open().get()

        tap(main, SoundItem.SNOW)

        // The locked sound starts UpgradeActivity on the activity's queue and creates no player.
        assertEquals(UpgradeActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertNull(playerOf(SoundItem.SNOW))
    }

    @Test
    fun aPlayingSoundsSeekBarSetsItsVolume() {
        val main = open().get()
        tap(main, SoundItem.FIRE)

        drag(cell(main, SoundItem.FIRE).findViewById(R.id.seekbar), 80)

        // Progress 80 on the cell's seek bar is expected to become 0.8 on the player, which is
        // progress divided by 100, within 0.001.
        assertEquals(0.8f, playerOf(SoundItem.FIRE)!!.leftVolume, 0.001f)
    }

    @Test
    fun thePlayerViewsVolumeSetsTheMediaVolume() {
        val main = open().get()

        drag(main.findViewById(R.id.progressBar), 3)

        // This bar sets the system's music stream volume directly: progress 3 becomes stream
        // volume 3.
        assertEquals(3, app.getSystemService(AudioManager::class.java).getStreamVolume(AudioManager.STREAM_MUSIC))
    }

    @Test
    fun thePlayerViewPausesAndPlaysTheMix() {
        val main = open().get()
        tap(main, SoundItem.RAIN)

        click(main, R.id.secondIcon)
        // Pausing keeps the player, which is PAUSED and not released, and removes the
        // notification.
        assertEquals(ShadowMediaPlayer.State.PAUSED, playerOf(SoundItem.RAIN)!!.state)
        assertEquals(main.getString(R.string.player_play), playPause(main))
        assertNull(notification())

        click(main, R.id.secondIcon)
        assertEquals(ShadowMediaPlayer.State.STARTED, playerOf(SoundItem.RAIN)!!.state)
        assertEquals(main.getString(R.string.player_pause), playPause(main))
        // Playing again brings back exactly one notification.
        assertEquals(1, shadowOf(notifications).size())
    }

    @Test
    fun theMixAndItsVolumesSurviveARestart() {
        val controller = open()
        tap(controller.get(), SoundItem.OCEAN)
        drag(cell(controller.get(), SoundItem.OCEAN).findViewById(R.id.seekbar), 30)
        // The screen goes through pause, stop and destroy, as it does when the app is closed.
        controller.pause().stop().destroy()

        // A new process: the modules start again from what was stored.
        AppStateReset().reset(null)
        App.initialize(app)
        shadowOf(app).clearStartedServices()
        val ocean = cell(open().get(), SoundItem.OCEAN)

        assertTrue(ocean.isSelected)
        // Reading 30 back from the seek bar shows that the volume was stored and restored along
        // with the selection.
        assertEquals(30, ocean.findViewById<SeekBar>(R.id.seekbar).progress)
    }

    @Test
    fun theTimerFromThePlayerViewTicksAndItsEndStopsTheSounds() {
        val main = open().get()
        tap(main, SoundItem.RAIN)

        click(main, R.id.firstIcon)
        setTimer(main, 1)
        // After setTimer's own idle and these four seconds, the player view and the notification's
        // sub-text both show 00:54 for a one-minute timer.
        idle(4)

        assertEquals("00:54", text(main, R.id.trackName))
        assertEquals("00:54", notification()!!.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString())
        // Sixty-five more seconds run past the one-minute end: the player is released, the
        // notification is gone, and the view shows timer_off.
        idle(65)
        assertNull(playerOf(SoundItem.RAIN))
        assertNull(notification())
        assertEquals(main.getString(R.string.timer_off), text(main, R.id.trackName))
    }

    @Test
    fun theSettingsResetClearsTheMixAndTheTimerAndTheNextStartGoesToTheMainScreen() {
        val main = open().get()
        tap(main, SoundItem.RAIN)
        click(main, R.id.firstIcon)
        setTimer(main, 1)
        click(main, R.id.settingsFragment)
        // dateText on the settings screen opens the reset confirmation that is checked below.
        click(main, R.id.dateText)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(main.getString(R.string.reset_all_music_and_timers), dialog.findViewById<TextView>(R.id.message).text.toString())
        dialog.findViewById<View>(R.id.buttonOk).performClick()
        idle()

        val restart = shadowOf(app).nextStartedActivity
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(main.isFinishing)
        // The reset restarts MainActivity with CLEAR_TASK and finishes this screen; the new screen
        // is built from that same intent.
        val restarted = Robolectric.buildActivity(MainActivity::class.java, restart).setup().get()
        idle()
        assertNull(playerOf(SoundItem.RAIN))
        assertEquals(restarted.getString(R.string.player_play), playPause(restarted))
        // After the reset no sound remains, and the play button shows the play label and is
        // disabled.
        assertFalse(restarted.findViewById<View>(R.id.secondIcon).isEnabled)
        assertEquals(restarted.getString(R.string.timer_off), text(restarted, R.id.trackName))
        // The next start through SplashActivity has to lead directly to MainActivity.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun theNotificationPausesPlaysAndStopsTheMixAndOpensTheMainScreen() {
        val main = open().get()
        tap(main, SoundItem.RAIN)

        // send delivers the action's PendingIntent, and idle then runs what it triggers, including
        // any service start.
        action(R.string.notification_pause).send()
        idle()
        assertEquals(ShadowMediaPlayer.State.PAUSED, playerOf(SoundItem.RAIN)!!.state)
        assertEquals(main.getString(R.string.player_play), playPause(main))

        action(R.string.notification_play).send()
        idle()
        assertEquals(ShadowMediaPlayer.State.STARTED, playerOf(SoundItem.RAIN)!!.state)
        assertEquals(main.getString(R.string.player_pause), playPause(main))
        // The content intent is read from the PendingIntent's saved intent rather than sent.
        val content = shadowOf(notification()!!.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, content.component!!.className)

        action(R.string.notification_stop).send()
        idle()
        // Stop pauses the player without releasing it and takes the notification away.
        assertEquals(ShadowMediaPlayer.State.PAUSED, playerOf(SoundItem.RAIN)!!.state)
        assertNull(notification())
    }

    @Test
    fun theNotificationsSetTimerOpensTheTimerAndItsCancelTimerStopsIt() {
        val controller = open()
        tap(controller.get(), SoundItem.RAIN)

        // The main screen is open: the set-timer action's openTimer extra reaches it as a new intent.
        controller.newIntent(shadowOf(action(R.string.notification_set_timer)).savedIntent)
        idle()
        setTimer(controller.get(), 1)
        assertEquals("00:58", notification()!!.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString())

        // Cancelling the timer sets the view to timer_off but keeps the notification, with
        // notification_timer_off as its sub-text.
        action(R.string.notification_cancel_timer).send()
        idle()
        assertEquals(controller.get().getString(R.string.timer_off), text(controller.get(), R.id.trackName))
        assertEquals(app.getString(R.string.notification_timer_off),
            notification()!!.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString())
    }

    @Test
    fun theNotificationsSetTimerOpensTheTimerWhenTheMainScreenIsClosed() {
        val controller = open()
        tap(controller.get(), SoundItem.RAIN)
        // The intent is saved before the screen is destroyed and then used to build a new
        // MainActivity, as a tap on the action does when no screen is open.
        val setTimer = shadowOf(action(R.string.notification_set_timer)).savedIntent
        controller.pause().stop().destroy()

        val main = Robolectric.buildActivity(MainActivity::class.java, setTimer).setup().get()
        idle()

        assertTrue(main.supportFragmentManager.findFragmentByTag("timer") is TimerDialogFragment)
    }

    @Test
    fun aClosedOrClearedNotificationStaysAwayWhileTheTimerTicks() {
        val main = open().get()
        tap(main, SoundItem.RAIN)
        click(main, R.id.firstIcon)
        setTimer(main, 1)

        action(R.string.notification_close).send()
        // The notification stays away for two ticks of the running timer while RAIN keeps playing.
        idle(2)
        assertNull(notification())
        assertEquals(ShadowMediaPlayer.State.STARTED, playerOf(SoundItem.RAIN)!!.state)

        // A new timer shows it again; the user swipes it away and the system sends its delete intent.
        click(main, R.id.firstIcon)
        setTimer(main, 2)
        // deleteIntent is read before cancel(1), because notification() returns null once the
        // notification is cancelled.
        val delete = notification()!!.deleteIntent
        notifications.cancel(1)
        delete.send()
        idle(2)
        assertNull(notification())
    }

    @Test
    fun unpluggingTheHeadsetPausesTheMix() {
        val main = open().get()
        tap(main, SoundItem.RAIN)

        // The broadcast goes to the app's receivers; the mix pauses the same way the player view's
        // pause does.
        app.sendBroadcast(Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
        idle()

        assertEquals(ShadowMediaPlayer.State.PAUSED, playerOf(SoundItem.RAIN)!!.state)
        assertEquals(main.getString(R.string.player_play), playPause(main))
    }

    @Test
    fun removingOneOfTwoSoundsKeepsTheOtherPlayingInTheForeground() {
        val main = open().get()
        tap(main, SoundItem.RAIN)
        tap(main, SoundItem.FIRE)

        tap(main, SoundItem.RAIN)

        assertNull(playerOf(SoundItem.RAIN))
        assertEquals(ShadowMediaPlayer.State.STARTED, playerOf(SoundItem.FIRE)!!.state)
        // With FIRE still playing, the notification keeps its playing text.
        assertEquals(app.getString(R.string.notification_text_playing), notification()!!.extras.getString(Notification.EXTRA_TEXT))
    }

    @Test
    fun theTimerScreenOpensAtTheLastChosenTime() {
        val main = open().get()
        click(main, R.id.firstIcon)
        setTimer(main, 25)

        click(main, R.id.firstIcon)

        val timer = main.supportFragmentManager.findFragmentByTag("timer") as TimerDialogFragment
        // The reopened timer screen must show the 25 minutes confirmed before, not a default
        // value.
        assertEquals(25, timer.requireView().findViewById<NumberPicker>(R.id.minutePicker).value)
    }
}
