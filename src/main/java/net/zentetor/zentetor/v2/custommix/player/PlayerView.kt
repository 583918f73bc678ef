package net.zentetor.zentetor.v2.custommix.player

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import app.appopen.AppContainer
import app.appopen.TimeFormatter
import app.binding.PlayerPanelBinding
import net.zentetor.zentetor.R
import net.zentetor.zentetor.modules.PlayerManager

/**
 * The player header of the sounds screen: play or pause the mix, the sleep timer, save the mix
 * as a favourite, the media volume, and the icons of the sounds in the mix. [refresh] redraws it
 * from the player, the timer and the favourites; while attached it is the player's listener, so a
 * pause or play from anywhere (the notification, the headset, an ad) redraws it too.
 */
class PlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private lateinit var binding: PlayerPanelBinding
    private var onPlayClicked: () -> Unit = {}
    private var onPauseClicked: () -> Unit = {}
    private var onVolumeUpdated: (Int) -> Unit = {}

    var maxVolume: Int
        get() = binding.progressBar.max
        set(value) {
            binding.progressBar.max = value
        }

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = PlayerPanelBinding.bind(this)
        binding.secondIcon.setOnClickListener {
            if (AppContainer.soundModule.isPlaying) onPauseClicked() else onPlayClicked()
        }
        binding.progressBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) onVolumeUpdated(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    private val playerListener = object : PlayerManager.PlayerListener {
        override fun onPlayStarted() = refresh()

        override fun onPlayStopped() = refresh()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        AppContainer.soundModule.addPlayerListener(playerListener)
    }

    override fun onDetachedFromWindow() {
        AppContainer.soundModule.addPlayerListener(null)
        super.onDetachedFromWindow()
    }

    fun setOnPlayClicked(listener: () -> Unit) {
        onPlayClicked = listener
    }

    fun setOnPauseClicked(listener: () -> Unit) {
        onPauseClicked = listener
    }

    fun setOnTimerClicked(listener: () -> Unit) = binding.firstIcon.setOnClickListener { listener() }

    fun setOnFavoriteClicked(listener: () -> Unit) = binding.thirdIcon.setOnClickListener { listener() }

    fun setOnVolumeUpdated(listener: (Int) -> Unit) {
        onVolumeUpdated = listener
    }

    fun setVolume(volume: Int) {
        binding.progressBar.progress = volume
    }

    /** Shows the sleep timer's remaining [seconds]. */
    fun setTime(seconds: Int) {
        binding.trackName.text = TimeFormatter.formatDuration(seconds)
    }

    /** Shows the sleep timer as off. */
    fun setTimerOff() = binding.trackName.setText(R.string.timer_off)

    fun refresh() {
        val player = AppContainer.soundModule
        val sounds = player.soundStates.keys.toList()
        binding.secondIcon.setImageResource(if (player.isPlaying) R.drawable.ic_pause_round else R.drawable.ic_play_round)
        binding.secondIcon.contentDescription =
            context.getString(if (player.isPlaying) R.string.player_pause else R.string.player_play)
        binding.secondIcon.isEnabled = sounds.isNotEmpty()
        binding.thirdIcon.isEnabled = AppContainer.favoritesModule.hasUnsavedMix()
        binding.title.text = AppContainer.favoritesModule.currentMix?.name
            ?: context.resources.getQuantityString(R.plurals.sounds_in_mix, sounds.size, sounds.size)
        val timer = AppContainer.timerModule
        if (timer.isRunning) setTime(timer.remainingTime) else setTimerOff()
        val slots = listOf(
            binding.timerValue0, binding.timerValue1, binding.timerValue2, binding.timerValue3,
            binding.timerValue4, binding.timerValue5, binding.timerValue6, binding.timerValue7,
            binding.timerValue8, binding.timerValue9, binding.timerValue10
        )
        slots.forEachIndexed { index, slot ->
            val sound = sounds.getOrNull(index)
            slot.root.visibility = if (sound == null) View.GONE else View.VISIBLE
            if (sound != null) {
                slot.root.setImageResource(sound.iconRes)
                slot.root.contentDescription = sound.label
            }
        }
    }
}
