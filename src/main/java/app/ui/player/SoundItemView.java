/*
 * Drives one sound tile made of an icon, a stop icon, a volume seek bar and a premium badge, all
 * kept in step with a local playing flag. The constructor and bind copy the playing state and
 * volume from an ActiveSound and redraw without animation. A tap instead passes through paywall,
 * interstitial and mute checks before togglePlaying flips the flag, tells the SoundItemListener
 * and animates the controls. Volume changes reach the listener only when the user makes them.
 */
package app.ui.player;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;

import net.zentetor.zentetor.R;
import net.zentetor.zentetor.ads.AdsManager;
import net.zentetor.zentetor.modules.ModuleRegistry;

import upgrade.UpgradeFlow;

import app.sound.ActiveSound;
import app.sound.SoundItem;

import app.appopen.SimpleAnimationListener;

public class SoundItemView {
    private ImageView iconView;
    private ImageView stopIcon;
    private Context context;
    private SeekBar volumeBar;
    private SoundItemListener listener;
    /**
     * Local copy of the playing state: bind overwrites it, and togglePlaying changes it only after
     * a tap passes every check.
     */
    private boolean playing;
    private SoundItem sound;
    private View premiumBadge;

    public SoundItemView(ViewGroup root, SoundItem sound, ActiveSound activeSound, SoundItemListener listener) {
        this.context = root.getContext();
        this.sound = sound;
        this.playing = activeSound.isPlaying();
        this.listener = listener;
        iconView = root.findViewById(net.zentetor.zentetor.R.id.icon);
        iconView.setContentDescription(sound.getLabel());
        stopIcon = root.findViewById(R.id.stopIcon);
        stopIcon.setContentDescription(sound.getLabel());
        volumeBar = root.findViewById(R.id.volumeBar);
        // The progress is set before the change listener is attached, so this first value is never
        // reported.
        volumeBar.setProgress(activeSound.getVolume());
        volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic setProgress calls, as in bind, arrive with fromUser false and are
                // not forwarded.
                if (fromUser && listener != null) {
                    listener.onVolumeChanged(SoundItemView.this.sound, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        root.setBackgroundResource(sound.getTintRes());
        iconView.setImageResource(sound.getIconRes());
        stopIcon.setImageResource(sound.getIconRes());
        premiumBadge = root.findViewById(R.id.premiumBadge);
        ViewGroup button = root.findViewById(R.id.btn_action);
        button.setOnClickListener(root1 -> onPlayClicked(root1));
        // Applies the initial state at once, with no animation.
        updateViews();
    }

    private void showVolumeControls() {
        Animation seekBarAnim = AnimationUtils.loadAnimation(context, R.anim.volume_bar_in);
        volumeBar.setVisibility(View.VISIBLE);
        volumeBar.startAnimation(seekBarAnim);
        stopIcon.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.INVISIBLE);
    }

    private void hideVolumeControls() {
        Animation seekBarAnim = AnimationUtils.loadAnimation(context, R.anim.volume_bar_out);
        volumeBar.startAnimation(seekBarAnim);
        // The bar becomes GONE only when the out animation ends, so the animation stays visible
        // while it plays.
        seekBarAnim.setAnimationListener(new SimpleAnimationListener() {
            @Override public void onAnimationEnd(Animation animation) {
                volumeBar.setVisibility(View.GONE);
            }
        });
        stopIcon.setVisibility(View.INVISIBLE);
        iconView.setVisibility(View.VISIBLE);
    }

    // Locked sounds open the paywall; otherwise an interstitial may be shown before toggling
    private void onPlayClicked(View view) {
        // isLocked is true for a pro sound while ads are not disabled, and a tap on such a sound
        // opens the upgrade flow without toggling playback.
        boolean showAds = isLocked();
        if (showAds) {
            UpgradeFlow.show(view.getContext());
        } else if (AdsManager.isAdsEnabled()) {
            // onAction runs only after the interstitial is dismissed, so the toggle waits for the
            // ad to close.
            AdsManager.showInterstitialAndNotifyOnDismiss(this::onAction);
        } else {
            onAction();
        }
    }

    private void togglePlaying() {
        // The listener gets the new state before the controls start animating.
        playing = !playing;
        if (listener != null) {
            listener.onPlayingChanged(sound, playing);
        }
        if (playing) {
            showVolumeControls();
        } else {
            hideVolumeControls();
        }
    }

    private void updateViews() {
        // The volume bar goes GONE while stopped, but the two icons swap using INVISIBLE so the
        // tile keeps its layout.
        int m = playing ? View.VISIBLE : View.GONE;
        volumeBar.setVisibility(m);
        m = playing ? View.VISIBLE : View.INVISIBLE;
        stopIcon.setVisibility(m);
        m = playing ? View.INVISIBLE : View.VISIBLE;
        iconView.setVisibility(m);
        m = isLocked() ? View.VISIBLE : View.INVISIBLE;
        premiumBadge.setVisibility(m);
    }

    private void onAction() {
        // Stopping is always allowed because canPlay is true while playing; starting also needs
        // the player not to be muted, and otherwise a toast shows instead.
        if (canPlay()) {
            togglePlaying();
        } else {
            ToastHelper.showRemainingToast(context);
        }
    }

    public void bind(ActiveSound activeSound) {
        // Unlike a tap, bind changes the state without notifying the listener or animating.
        this.playing = activeSound.isPlaying();
        volumeBar.setProgress(activeSound.getVolume());
        updateViews();
    }

    private boolean canPlay() {
        return playing || !ModuleRegistry.getInstance().getPlayer().isMuted();
    }

    private boolean isLocked() {
        return sound.isPro() && !AdsManager.isAdsDisabled();
    }

    public interface SoundItemListener {
        void onVolumeChanged(SoundItem sound, int volume);

        void onPlayingChanged(SoundItem sound, boolean playing);
    }
}
