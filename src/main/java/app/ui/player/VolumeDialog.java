/*
 * Fills a dialog with a master volume bar for the music stream and one row for each sound the
 * player currently holds. Each row's bar sets that sound's volume in the player. Its close button
 * removes the sound from the player, logs the removal and removes the row, and the empty view
 * shows once no rows remain. The master bar and the volume keys both act on the system music
 * stream, and refreshVolume reads the stream back so the bar and the volume or muted icon match
 * it.
 */
package app.ui.player;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import analytics.AnalyticsEvent;

import dialogs.ContentDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.zentetor.zentetor.R;
import net.zentetor.zentetor.modules.ModuleRegistry;
import net.zentetor.zentetor.modules.PlayerManager;

import app.sound.ActiveSound;
import app.sound.SoundItem;

import app.appopen.Analytics;
import app.appopen.SimpleAnimationListener;

public class VolumeDialog {
    private View root;
    private Context context;
    private ViewGroup soundsContainer;
    /**
     * Supplied by the caller; every master volume read and write goes through it on STREAM_MUSIC.
     */
    private AudioManager audioManager;
    private View emptyView;
    private SeekBar volumeBar;
    private View volumeIcon;
    private View mutedIcon;

    public VolumeDialog(ContentDialog dialog, AudioManager audioManager) {
        root = dialog.getContentView();
        context = dialog.getContext();
        soundsContainer = root.findViewById(R.id.sounds_container);
        this.audioManager = audioManager;
        emptyView = root.findViewById(R.id.empty_view);
        volumeIcon = root.findViewById(R.id.icon_volume);
        mutedIcon = root.findViewById(R.id.icon_muted);
        // The master bar is set up first because populateSounds later tints it, so it must already
        // be found.
        setupVolumeBar();
        populateSounds();
        setupKeyListener(dialog);
    }

    private void addSoundRow(SoundItem sound, ActiveSound activeSound, LayoutInflater inflater) {
        // The row is inflated with the container as its layout parent but not attached; addView
        // attaches it at the end.
        final View row = inflater.inflate(2131558818, soundsContainer, false);
        ((ImageView) row.findViewById(R.id.sound_icon)).setImageResource(sound.getIconRes());
        SeekBar volumeBar = row.findViewById(R.id.volumeBar);
        tintSeekBar(volumeBar, sound.getTintRes());
        volumeBar.setProgress(activeSound.getVolume());
        volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are forwarded, so the setProgress call above does not push a
                // volume to the player.
                if (fromUser) {
                    getSoundPlayer().setSoundVolume(sound, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        ImageButton closeButton = row.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sound leaves the player before its row is removed, so the logged count
                // already leaves it out.
                deselectSound(sound);
                removeRow(row);
            }
        });
        soundsContainer.addView(row);
    }

    private void tintSeekBar(SeekBar bar, int colorRes) {
        int color = ContextCompat.getColor(context, colorRes);
        try {
            bar.getThumb().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            bar.setProgressTintList(ColorStateList.valueOf(color));
        } catch (Exception e) {
            Analytics.logEvent(AnalyticsEvent.COLORIZE_ERROR);
        }
    }

    private void populateSounds() {
        Map<SoundItem, ActiveSound> soundStates = ModuleRegistry.getInstance().getPlayer().getSoundStates();
        // The keys are copied into a list so they can be sorted without touching the player's map.
        List<SoundItem> keys = new ArrayList<>(soundStates.keySet());
        // Rows are ordered by the sound's ordinal
        Collections.sort(keys, new Comparator<SoundItem>() {
            @Override
            public int compare(SoundItem first, SoundItem second) {
                if (first.ordinal() > second.ordinal()) {
                    return 1;
                } else if (first.ordinal() < second.ordinal()) {
                    return -1;
                } else {
                    return 1;
                }
            }
        });
        LayoutInflater inflater = LayoutInflater.from(context);
        for (SoundItem sound : keys) {
            ActiveSound activeSound = soundStates.get(sound);
            addSoundRow(sound, activeSound, inflater);
        }
        // When there are no sounds, only the empty view appears.
        int emptyViewVisibility = keys.size() == 0 ? View.VISIBLE : View.GONE;
        emptyView.setVisibility(emptyViewVisibility);
        tintSeekBar(volumeBar, 2131100664);
    }

    // The master bar uses ten progress steps per stream volume step
    private void setupVolumeBar() {
        volumeBar = root.findViewById(R.id.volume_bar_master);
        // With a stream maximum of 15, the bar runs from 0 to 150.
        volumeBar.setMax(10 * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Integer division maps progress 0 to 9 to volume 0, and for example 73 to
                    // volume 7.
                    int volume = progress / 10;
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                    updateVolumeIcons(volume);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        refreshVolume();
    }

    private void updateVolumeIcons(int volume) {
        // Exactly one of the two icons shows: the speaker above zero and the muted icon at zero.
        int m = volume > 0 ? View.VISIBLE : View.GONE;
        volumeIcon.setVisibility(m);
        m = volume > 0 ? View.GONE : View.VISIBLE;
        mutedIcon.setVisibility(m);
    }

    private void removeRow(final View row) {
        // While other rows remain, the row animates out; the last row is removed at once and the
        // empty view is shown.
        if (soundsContainer.getChildCount() > 1) {
            final Animation anim = AnimationUtils.loadAnimation(context, R.anim.volume_bar_out);
            anim.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // The removal is posted to the current thread's message queue, so it runs
                    // after the animation callback returns rather than inside it.
                    Handler handler = new Handler();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            soundsContainer.removeView(row);
                        }
                    });
                }
            });
            row.startAnimation(anim);
        } else {
            soundsContainer.removeView(row);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void deselectSound(SoundItem sound) {
        getSoundPlayer().removeSound(sound);
        Analytics.logEvent(AnalyticsEvent.SOUND_DESELECTED_FROM_VOLUME_DIALOG,
                sound.toString(), getSoundPlayer().getSoundStates().size());
    }

    private void refreshVolume() {
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Volume 7 puts the bar at 70, and any later drag between 70 and 79 maps back to volume 7.
        volumeBar.setProgress(10 * volume);
        updateVolumeIcons(volume);
    }

    private PlayerManager getSoundPlayer() {
        return ModuleRegistry.getInstance().getPlayer();
    }

    private void setupKeyListener(ContentDialog dialog) {
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only key-down presses of the two volume keys are handled: each steps the music
                // stream, resyncs the bar and returns true so the event counts as consumed. Every
                // other key and every key-up event returns false.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
                        refreshVolume();
                        return true;
                    }
                    if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
                        refreshVolume();
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
