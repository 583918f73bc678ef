package net.zentetor.zentetor.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;

import app.sound.SoundItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.zentetor.zentetor.receivers.NotificationActionsReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SoundPlaybackTest {

    private Application app;
    private ServiceController<SoundService> service;
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The audio device: every raw sound opens as a one-second clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ModuleRegistryReset.reset();
        ModuleRegistry.install(app);
        // What the system does on bindService and startForegroundService.
        service = Robolectric.buildService(SoundService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SoundService.class), service.get().onBind(null));
    }

    private PlayerManager player() {
        return ModuleRegistry.getInstance().getPlayer();
    }

    /** Adds a sound as the custom mix does, and lets the system start the service it asks for. */
    private ShadowMediaPlayer addAndStart(SoundItem sound) {
        // Creating the player binds the service; the connection arrives on the main looper.
        player();
        shadowOf(Looper.getMainLooper()).idle();
        player().addSound(sound);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SoundService.class.getName(), started.getComponent().getClassName());
        service.startCommand(0, 1);
        return playerOf(sound);
    }

    private ShadowMediaPlayer playerOf(SoundItem sound) {
        for (MediaPlayer player : players) {
            ShadowMediaPlayer shadow = Shadow.extract(player);
            if (shadow.getSourceResId() == sound.getTitleRes()
                    && shadow.getState() != ShadowMediaPlayer.State.END) {
                return shadow;
            }
        }
        return null;
    }

    private void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void addingASoundPlaysItAtItsVolumeAndRemovingTheLastStopsTheService() {
        ShadowMediaPlayer rain = addAndStart(SoundItem.RAIN);

        assertEquals(ShadowMediaPlayer.State.STARTED, rain.getState());
        assertEquals(0.5f, rain.getLeftVolume(), 0.001f);
        assertTrue(player().isPlaying());
        assertEquals(1, shadowOf(service.get()).getLastForegroundNotificationId());

        player().removeSound(SoundItem.RAIN);
        idleFor(500);

        assertEquals(ShadowMediaPlayer.State.END, rain.getState());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertFalse(player().isPlaying());
    }

    @Test
    public void aSoundsVolumeReachesItsPlayer() {
        ShadowMediaPlayer fire = addAndStart(SoundItem.FIRE);

        player().setSoundVolume(SoundItem.FIRE, 80);

        assertEquals(0.8f, fire.getLeftVolume(), 0.001f);
    }

    @Test
    public void pauseStopsTheSoundsAndPlayResumesThem() {
        ShadowMediaPlayer rain = addAndStart(SoundItem.RAIN);

        player().pause();
        assertEquals(ShadowMediaPlayer.State.PAUSED, rain.getState());
        assertFalse(player().isPlaying());

        player().play();
        assertTrue(shadowOf(app).getNextStartedService() != null);
        service.startCommand(0, 2);
        assertEquals(ShadowMediaPlayer.State.STARTED, rain.getState());
        assertTrue(player().isPlaying());
    }

    @Test
    public void theMixAndItsVolumesSurviveARestart() {
        player().addSound(SoundItem.OCEAN);
        player().setSoundVolume(SoundItem.OCEAN, 30);
        player().saveState();

        SoundManager restarted = new SoundManager(app);

        assertTrue(restarted.getSoundStates().containsKey(SoundItem.OCEAN));
        assertEquals(30, restarted.getSoundState(SoundItem.OCEAN).getVolume());
        assertEquals(1, restarted.getSoundStates().size());
    }

    @Test
    public void theTimerTicksAndItsEndStopsTheSounds() {
        ShadowMediaPlayer rain = addAndStart(SoundItem.RAIN);
        List<Integer> ticks = new ArrayList<>();
        TimerManager timer = ModuleRegistry.getInstance().getTimer();
        timer.addListener(new TimerManager.TimerListener() {
            @Override
            public void onTimerTick(int seconds) {
                ticks.add(seconds);
            }

            @Override
            public void onTimerFinished() {
            }

            @Override
            public void onTimerStarted() {
            }
        });

        timer.start(3);
        idleFor(3000);

        assertFalse(ticks.isEmpty());
        assertFalse(timer.isRunning());
        assertFalse(player().isPlaying());
        idleFor(10_000);
        assertEquals(ShadowMediaPlayer.State.END, rain.getState());
    }

    @Test
    public void theNotificationsActionsPauseStopAndCancelTheTimer() throws Exception {
        ShadowMediaPlayer rain = addAndStart(SoundItem.RAIN);
        TimerManager timer = ModuleRegistry.getInstance().getTimer();
        timer.start(600);

        NotificationActionsReceiver.getCancelTimerIntent(app).send();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(timer.isRunning());

        NotificationActionsReceiver.getPauseIntent(app).send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.PAUSED, rain.getState());
        assertFalse(player().isPlaying());
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(notifications).size());

        NotificationActionsReceiver.getStopIntent(app).send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void unpluggingTheHeadsetPausesTheMix() {
        ShadowMediaPlayer rain = addAndStart(SoundItem.RAIN);

        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ShadowMediaPlayer.State.PAUSED, rain.getState());
        assertFalse(player().isPlaying());
    }
}
