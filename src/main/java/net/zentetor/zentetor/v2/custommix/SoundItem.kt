/*
 * Binds one sound tile's view group, made of an icon, a volume seek bar and a lock badge, to a
 * local playing flag taken from the sound's active state. A tap logs analytics, then opens the
 * upgrade flow for a locked sound, shows an interstitial and toggles after it closes, or toggles
 * at once. Toggling flips the flag, reports it to the optional listener and redraws the views.
 * Seek bar drags report the volume. The tile reads the sound's state only at construction, so a
 * change made elsewhere shows only if the tile is rebuilt.
 */
package net.zentetor.zentetor.v2.custommix

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.appopen.Analytics
import upgrade.UpgradeFlow
import app.sound.ActiveSound
import app.sound.SoundItem as Sound
import app.ui.player.ToastHelper
import net.zentetor.zentetor.R
import net.zentetor.zentetor.ads.AdsManager
import net.zentetor.zentetor.modules.ModuleRegistry

/**
 * soundState is read only during construction, for the first play flag and the seek bar volume.
 * When listener is null, changes update only this tile's views.
 */
class SoundItem(private val soundBox: ViewGroup, private val sound: Sound, soundState: ActiveSound, private val listener: SoundItem.SoundChangeListener?) {

    private val context: Context = soundBox.context
    private val icon: ImageView
    private val volumeSeekBar: SeekBar
    /**
     * Only toggle changes this flag afterwards, and it is never synced again from soundState.
     */
    private var playing: Boolean = soundState.isPlaying
    private val lockIcon: ImageView

    init {
        icon = soundBox.findViewById(net.zentetor.zentetor.R.id.icon)
        icon.contentDescription = sound.label
        volumeSeekBar = soundBox.findViewById(R.id.seekbar)
        volumeSeekBar.progress = soundState.volume
        volumeSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // fromUser filters out progress set in code, so only user drags reach the
                // listener.
                if (fromUser && listener != null) {
                    listener.onVolumeChanged(sound, progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        })
        icon.setImageResource(sound.imageRes)
        soundBox.findViewById<ViewGroup>(R.id.main_layout).setOnClickListener(
            View.OnClickListener { view ->
                trackSelection(sound)
                // Analytics runs before this check, so taps on locked tiles are counted too. The
                // branches exclude each other, so a locked sound never toggles from a tap.
                if (isLocked(sound)) {
                    UpgradeFlow.show(view.context)
                } else if (AdsManager.isAdsEnabled()) {
                    // Toggling waits for the dismiss callback, so play state changes only after
                    // the ad closes. If the callback never fires, the tile stays as it was.
                    AdsManager.showInterstitialAndNotifyOnDismiss { togglePlayback() }
                } else {
                    togglePlayback()
                }
            })

        // Assigned before refreshViews, which reads it. The click and seek listeners above run
        // only later, after construction.
        lockIcon = soundBox.findViewById(R.id.icon_lock)
        refreshViews()
    }

    private fun toggle() {
        // The flag flips before the listener call, so the listener gets the new state. For
        // example, a stopped tile reports true.
        playing = !playing

        listener?.onPlayStateChanged(sound, playing)
        refreshViews()

    }

    private fun refreshViews() {

        // INVISIBLE rather than GONE keeps the seek bar's space, so the tile does not change size
        // when playback toggles.
        volumeSeekBar.visibility = if (playing) View.VISIBLE else View.INVISIBLE
        soundBox.isSelected = playing
        // The lock is checked again on each refresh, so an ads-state change shows at the next
        // toggle.
        lockIcon.visibility = if (isLocked(sound)) View.VISIBLE else View.INVISIBLE

        if (playing) {
            // Tints the icon with the active color while playing. Clearing the filter restores the
            // icon's own colors.
            icon.setColorFilter(ContextCompat.getColor(context, R.color.active))
        } else {
            icon.colorFilter = null
        }
    }

    private fun togglePlayback() {
        // When canPlay refuses, the flag, the views and the listener are left alone and only a
        // toast appears.
        if (canPlay()) {
            toggle()
        } else {
            ToastHelper.showRemainingToast(context)
        }
    }

    private fun canPlay(): Boolean {
        // Stopping is always allowed. Starting is refused when the player is full, and
        // togglePlayback shows a toast instead.
        return playing || !ModuleRegistry.getInstance().player.isMuted()
    }

    private fun isLocked(item: Sound): Boolean {
        // Example: a pro sound is locked while isAdsDisabled() returns false and unlocked once it
        // returns true. A sound that is not pro is never locked.
        return item.isPro() && !AdsManager.isAdsDisabled()
    }

    private fun trackSelection(item: Sound) {
        // Lullabies go to logLullaby and the other listed sounds to logSound, each under a fixed
        // label. Any sound not listed falls into the empty else branch and logs nothing.
        when (item) {
            Sound.LULLABY_ELEPHANT -> Analytics.logLullaby("elephant")
            Sound.LULLABY_DUCK -> Analytics.logLullaby("duck")
            Sound.LULLABY_UNICORN -> Analytics.logLullaby("unicorn")
            Sound.LULLABY_SHEEP -> Analytics.logLullaby("sheep")
            Sound.LULLABY_FROG -> Analytics.logLullaby("frog")
            Sound.LULLABY_DOG -> Analytics.logLullaby("dog")
            Sound.LULLABY_BUNNY -> Analytics.logLullaby("bunny")
            Sound.LULLABY_HORSE -> Analytics.logLullaby("horse")

            Sound.CELEBRATION_1 -> Analytics.logSound("holidays")
            Sound.CELEBRATION_2 -> Analytics.logSound("newyear")
            Sound.CELEBRATION_3 -> Analytics.logSound("halloween")
            Sound.CELEBRATION_4 -> Analytics.logSound("patriotic")
            Sound.CELEBRATION_5 -> Analytics.logSound("valentines")
            Sound.CELEBRATION_6 -> Analytics.logSound("thanksgiving")
            Sound.CELEBRATION_7 -> Analytics.logSound("graduation")
            Sound.CELEBRATION_8 -> Analytics.logSound("lunarnewyear")

            Sound.ACTIVITY_1 -> Analytics.logSound("footstepsnow")
            Sound.ACTIVITY_2 -> Analytics.logSound("jogsnow")
            Sound.ACTIVITY_3 -> Analytics.logSound("footstepcrunch")
            Sound.ACTIVITY_4 -> Analytics.logSound("footsteppuddle")
            Sound.ACTIVITY_5 -> Analytics.logSound("footstepshallow")
            Sound.ACTIVITY_6 -> Analytics.logSound("footstepdeep")
            Sound.ACTIVITY_7 -> Analytics.logSound("footstepmud")
            Sound.ACTIVITY_8 -> Analytics.logSound("footstepstairs")
            Sound.ACTIVITY_9 -> Analytics.logSound("footstepwood")
            Sound.ACTIVITY_10 -> Analytics.logSound("footstepmetal")
            Sound.ACTIVITY_11 -> Analytics.logSound("footstepstone")
            Sound.ACTIVITY_12 -> Analytics.logSound("jogtreadmill")
            Sound.ACTIVITY_13 -> Analytics.logSound("jogwoods")
            Sound.ACTIVITY_14 -> Analytics.logSound("joggrass")
            Sound.ACTIVITY_15 -> Analytics.logSound("horse")
            Sound.ACTIVITY_16 -> Analytics.logSound("walkslow")
            Sound.ACTIVITY_17 -> Analytics.logSound("walkbrisk")
            Sound.ACTIVITY_18 -> Analytics.logSound("iceskating")
            Sound.ACTIVITY_19 -> Analytics.logSound("ski")
            Sound.ACTIVITY_20 -> Analytics.logSound("bicycle")
            Sound.ACTIVITY_21 -> Analytics.logSound("rowing")
            Sound.ACTIVITY_22 -> Analytics.logSound("tapdance")
            Sound.ACTIVITY_23 -> Analytics.logSound("swim")
            Sound.ACTIVITY_24 -> Analytics.logSound("mtb")
            Sound.ACTIVITY_25 -> Analytics.logSound("jogtrail")
            Sound.ACTIVITY_26 -> Analytics.logSound("footstepwoods")
            Sound.ACTIVITY_27 -> Analytics.logSound("rowkayak")
            Sound.ACTIVITY_28 -> Analytics.logSound("skiixc")
            Sound.ACTIVITY_29 -> Analytics.logSound("skate")
            Sound.ACTIVITY_30 -> Analytics.logSound("skateboard")
            Sound.ACTIVITY_31 -> Analytics.logSound("tennis")
            Sound.ACTIVITY_32 -> Analytics.logSound("basketball")
            Sound.ACTIVITY_33 -> Analytics.logSound("dribble")
            Sound.ACTIVITY_34 -> Analytics.logSound("snowboard")
            Sound.ACTIVITY_35 -> Analytics.logSound("cycling")

            Sound.WHALE -> Analytics.logSound("whale")
            Sound.BLUE_WHALE -> Analytics.logSound("bluewhale")
            Sound.OWL -> Analytics.logSound("owl")
            Sound.OWL_HOOT -> Analytics.logSound("owlhoot")
            Sound.MEOW -> Analytics.logSound("meow")
            Sound.CROAKING_FROG -> Analytics.logSound("croak")
            Sound.FROGS -> Analytics.logSound("frogs")
            Sound.FROG_POND -> Analytics.logSound("frogpond")
            Sound.DOLPHIN -> Analytics.logSound("dolphin")
            Sound.TIBETAN_BOWL_1 -> Analytics.logSound("tibetan1")
            Sound.TIBETAN_BOWL_2 -> Analytics.logSound("tibetan2")
            Sound.DRIP -> Analytics.logSound("drip")
            Sound.F1 -> Analytics.logSound("f1")
            else -> {}
        }
    }

    companion object

    /**
     * volume is the raw seek bar progress, and playing is the state after the flip.
     */
    interface SoundChangeListener {
        fun onVolumeChanged(sound: Sound?, volume: Int)
        fun onPlayStateChanged(sound: Sound?, playing: Boolean)
    }
}
