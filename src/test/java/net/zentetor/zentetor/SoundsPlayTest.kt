package net.zentetor.zentetor

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.appopen.Preferences
import app.sound.SoundItem
import app.timer.TimerDialogFragment
import com.shawnlin.numberpicker.NumberPicker
import net.zentetor.zentetor.modules.SoundManager
import net.zentetor.zentetor.modules.SoundService
import net.zentetor.zentetor.v2.MainActivity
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
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The custom mix on the main screen: sounds, volumes, play and pause, the timer, the notification. */
@RunWith(RobolectricTestRunner::class)
class SoundsPlayTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var service: ServiceController<SoundService>
    private val players = mutableListOf<MediaPlayer>()
    private var startId = 0

    @Before
    fun setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        Preferences.setBoolean(Preferences.KEY_ONBOARDING_DONE, true)
        // The audio device: every raw sound opens as an hour-long clip.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3_600_000, 0) }
        ShadowMediaPlayer.setCreateListener { player, _ -> players.add(player) }
        // What the system does for the binding the player asked for at start, and for later ones.
        service = Robolectric.buildService(SoundService::class.java).create()
        val name = ComponentName(app, SoundService::class.java)
        val binder = service.get().onBind(null)
        shadowOf(app).boundServiceConnections.filter { it.javaClass.enclosingClass == SoundManager::class.java }
            .forEach { it.onServiceConnected(name, binder) }
        shadowOf(app).setComponentNameAndServiceForBindService(name, binder)
        // Robolectric lists a bound service as started; the system does not start it on binding.
        shadowOf(app).clearStartedServices()
    }

    /** The main screen, with the app-open upsell of its first launch taken off. */
    private fun mainScreen(intent: Intent = MainActivity.newIntent(app)): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        idle()
        shadowOf(main).nextStartedActivity
        return main
    }

    /** Idles the main looper and starts the services the app asked for, as the system does. */
    private fun idle(millis: Long = 0) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS)
        while (true) {
            val started = shadowOf(app).nextStartedService ?: return
            if (started.component?.className == SoundService::class.java.name) service.startCommand(0, ++startId)
        }
    }

    private fun cell(main: MainActivity, sound: SoundItem): View {
        val list = main.findViewById<RecyclerView>(R.id.recycler_view)
        for (position in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(position)
            ShadowLooper.idleMainLooper()
            (0 until list.childCount).map(list::getChildAt).firstOrNull { it.contentDescription == sound.label }
                ?.let { return it }
        }
        throw AssertionError("no cell for $sound")
    }

    private fun tap(main: MainActivity, sound: SoundItem) {
        cell(main, sound).findViewById<View>(R.id.main_layout).performClick()
        idle()
    }

    /** Sets a seek bar the way a user does (fromUser is true), through its accessibility action. */
    private fun drag(seekBar: SeekBar, progress: Int) {
        seekBar.performAccessibilityAction(
            android.R.id.accessibilityActionSetProgress,
            Bundle().apply { putFloat(AccessibilityNodeInfo.ACTION_ARGUMENT_PROGRESS_VALUE, progress.toFloat()) })
        idle()
    }

    private fun playerOf(sound: SoundItem): ShadowMediaPlayer? = players
        .map { Shadow.extract<ShadowMediaPlayer>(it) }
        .firstOrNull { it.sourceResId == sound.titleRes && it.state != ShadowMediaPlayer.State.END }

    private fun notification(): Notification? =
        shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1)

    private fun action(title: Int) =
        notification()!!.actions.first { it.title == app.getString(title) }.actionIntent

    private fun playerText(main: MainActivity, id: Int) = main.findViewById<TextView>(id).text.toString()

    @Test
    fun tappingASoundPlaysItInTheForegroundAndTappingAgainRemovesIt() {
        val main = mainScreen()

        tap(main, SoundItem.RAIN)

        assertEquals(ShadowMediaPlayer.State.STARTED, playerOf(SoundItem.RAIN)!!.state)
        assertTrue(cell(main, SoundItem.RAIN).isSelected)
        assertEquals(1, shadowOf(service.get()).lastForegroundNotificationId)
        assertEquals(app.getString(R.string.app_name),
            shadowOf(service.get()).lastForegroundNotification.extras.getString(Notification.EXTRA_TITLE))

        tap(main, SoundItem.RAIN)
        idle(500)

        assertNull(playerOf(SoundItem.RAIN))
        assertFalse(cell(main, SoundItem.RAIN).isSelected)
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
    }

    @Test
    fun aFullMixRefusesAnotherSoundWithAToast() {
        val main = mainScreen()
        val sounds = SoundItem.values().filter { !it.isPro }
        sounds.take(10).forEach { tap(main, it) }

        tap(main, sounds[10])

        assertNull(playerOf(sounds[10]))
        assertEquals(main.getString(R.string.max_sounds_toast, 10), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aLockedSoundOpensThePaywall() {
        val main = mainScreen()

        tap(main, SoundItem.SNOW)

        assertEquals(UpgradeActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertNull(playerOf(SoundItem.SNOW))
    }

    @Test
    fun aSoundsSeekBarSetsItsVolumeAndThePlayersSetsTheMediaVolume() {
        val main = mainScreen()
        tap(main, SoundItem.FIRE)

        drag(cell(main, SoundItem.FIRE).findViewById(R.id.seekbar), 80)
        drag(main.findViewById(R.id.progressBar), 3)

        assertEquals(0.8f, playerOf(SoundItem.FIRE)!!.leftVolume, 0.001f)
        val audio = app.getSystemService(AudioManager::class.java)
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
    }

    @Test
    fun thePlayerViewPausesAndPlaysTheMix() {
        val main = mainScreen()
        tap(main, SoundItem.RAIN)
        val playPause = main.findViewById<View>(R.id.secondIcon)

        playPause.performClick()
        idle()
        assertEquals(ShadowMediaPlayer.State.PAUSED, playerOf(SoundItem.RAIN)!!.state)
        assertEquals(main.getString(R.string.player_play), playPause.contentDescription)

        playPause.performClick()
        idle()
        assertEquals(ShadowMediaPlayer.State.STARTED, playerOf(SoundItem.RAIN)!!.state)
        assertEquals(main.getString(R.string.player_pause), playPause.contentDescription)
    }

    @Test
    fun theMixAndItsVolumesSurviveARestart() {
        val controller = Robolectric.buildActivity(MainActivity::class.java, MainActivity.newIntent(app)).setup()
        val main = controller.get()
        idle()
        tap(main, SoundItem.OCEAN)
        drag(cell(main, SoundItem.OCEAN).findViewById(R.id.seekbar), 30)
        controller.pause().stop().destroy()

        // A new process: the modules start again from what was stored.
        net.zentetor.zentetor.modules.ModuleRegistryReset.reset()
        net.zentetor.zentetor.modules.ModuleRegistry.install(app)
        val restarted = mainScreen()

        val ocean = cell(restarted, SoundItem.OCEAN)
        assertTrue(ocean.isSelected)
        assertEquals(30, ocean.findViewById<SeekBar>(R.id.seekbar).progress)
    }

    @Test
    fun theTimerFromThePlayerViewTicksAndStopsTheSounds() {
        val main = mainScreen()
        tap(main, SoundItem.RAIN)

        main.findViewById<View>(R.id.firstIcon).performClick()
        idle()
        val timer = main.supportFragmentManager.findFragmentByTag("timer") as DialogFragment
        timer.requireView().findViewById<NumberPicker>(R.id.minutePicker).value = 1
        timer.requireView().findViewById<View>(R.id.dialogTextView).performClick()
        idle(5_000); System.out.println("DBGT " + playerText(main, R.id.trackName) + " " + notification()!!.extras.getCharSequence(Notification.EXTRA_SUB_TEXT) + " " + net.zentetor.zentetor.modules.ModuleRegistry.getInstance().timer.remainingTime + " " + android.os.SystemClock.uptimeMillis())

        assertEquals("00:54", playerText(main, R.id.trackName))
        assertEquals("00:54", notification()!!.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString())
        idle(65_000)
        assertNull(playerOf(SoundItem.RAIN))
        assertEquals(main.getString(R.string.timer_off), playerText(main, R.id.trackName))
    }

    @Test
    fun theOpenTimerExtraOpensTheTimer() {
        val main = mainScreen(MainActivity.timerIntent(app))
        idle(200)

        assertTrue(main.supportFragmentManager.findFragmentByTag("timer") is TimerDialogFragment)
    }

    @Test
    fun theNotificationsActionsControlTheMixAndItOpensTheMainScreen() {
        val main = mainScreen()
        tap(main, SoundItem.RAIN)

        action(R.string.notification_pause).send()
        idle()
        assertEquals(ShadowMediaPlayer.State.PAUSED, playerOf(SoundItem.RAIN)!!.state)

        action(R.string.notification_play).send()
        idle()
        assertEquals(ShadowMediaPlayer.State.STARTED, playerOf(SoundItem.RAIN)!!.state)

        val timerScreen = shadowOf(action(R.string.notification_set_timer)).savedIntent
        assertTrue(timerScreen.getBooleanExtra("openTimer", false))
        val content = shadowOf(notification()!!.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, content.component!!.className)

        action(R.string.notification_stop).send()
        idle()
        assertEquals(ShadowMediaPlayer.State.PAUSED, playerOf(SoundItem.RAIN)!!.state)
        assertNull(notification())
    }

    @Test
    fun unpluggingTheHeadsetPausesTheMix() {
        val main = mainScreen()
        tap(main, SoundItem.RAIN)

        app.sendBroadcast(Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
        idle()

        assertEquals(ShadowMediaPlayer.State.PAUSED, playerOf(SoundItem.RAIN)!!.state)
        assertEquals(main.getString(R.string.player_play), main.findViewById<View>(R.id.secondIcon).contentDescription)
    }
}
