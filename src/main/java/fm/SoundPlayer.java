package fm;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays each added sound in a loop on a MediaPlayer of its own, at its own volume (0..100).
 * Sounds added while playing start at once.
 */
public class SoundPlayer {

    private final Context context;
    private final Map<String, MediaPlayer> players = new LinkedHashMap<>();
    /**
     * Delayed releases run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Decides whether a sound added later starts at once.
     */
    private boolean playing;

    /**
     * The callback has no events to receive yet.
     */
    public SoundPlayer(Context context, SoundPlayerCallback callback) {
        this.context = context;
    }

    /**
     * Adding a sound that is already in the player only sets its volume. A sound whose audio
     * cannot be opened is left out.
     */
    public void addSound(PromoTracking sound, int volume) {
        MediaPlayer player = players.get(sound.getSoundIdString());
        if (player == null) {
            // MediaPlayer.create returns null when the resource cannot be opened or prepared.
            player = MediaPlayer.create(context, sound.getTitleRes());
            if (player == null) {
                return;
            }
            // Looping is set before any start, so the sound never stops at its end.
            player.setLooping(true);
            players.put(sound.getSoundIdString(), player);
            if (playing) {
                player.start();
            }
        }
        // Runs for both new and existing sounds, so a repeated add only changes the volume.
        setVolume(player, volume);
    }

    public void removeSound(PromoTracking sound) {
        MediaPlayer player = players.remove(sound.getSoundIdString());
        if (player != null) {
            // Releasing frees the native player; a removed sound must be added again to play.
            player.release();
        }
    }

    public void setVolume(int soundId, int volume) {
        // Players are keyed by getSoundIdString(), so this finds a sound only when that string is
        // the decimal form of soundId.
        MediaPlayer player = players.get(String.valueOf(soundId));
        if (player != null) {
            setVolume(player, volume);
        }
    }

    private void setVolume(MediaPlayer player, int volume) {
        // Clamped to 0..100 and scaled, e.g. 40 gives 0.4, 150 gives 1.0 and -5 gives 0.
        float level = Math.max(0, Math.min(100, volume)) / 100f;
        player.setVolume(level, level);
    }

    public void play() {
        playing = true;
        for (MediaPlayer player : players.values()) {
            player.start();
        }
    }

    /**
     * Pauses every sound; the players are kept, so play() resumes them.
     */
    public void stop() {
        playing = false;
        for (MediaPlayer player : players.values()) {
            // Pausing a player that was never started puts MediaPlayer into its error state, so
            // only playing ones are paused.
            if (player.isPlaying()) {
                player.pause();
            }
        }
    }

    /**
     * Keeps playing for delayMs, then releases every player. The player is not used afterwards.
     */
    public void release(long delayMs) {
        // Copied first: players is cleared at once, while the runnable runs later.
        final List<MediaPlayer> released = new ArrayList<>(players.values());
        // Cleared at once, so a later removeSound cannot release the same player a second time.
        players.clear();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (MediaPlayer player : released) {
                    player.release();
                }
            }
        }, delayMs);
    }
}
