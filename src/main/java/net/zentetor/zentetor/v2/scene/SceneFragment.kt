package net.zentetor.zentetor.v2.scene

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.appopen.AppContainer
import app.appopen.layoutInflaterOf
import app.appopen.navigateUp
import app.binding.IconSeekBarOnlyBinding
import app.binding.MixerControlsBinding
import app.sound.Preset
import app.sound.SoundConfig
import audio.SoundPlayer
import com.squareup.picasso.Picasso
import net.zentetor.zentetor.R

/**
 * A scene: its preset is put on the player, and its sounds are listed with their volumes. Play
 * and pause the mix, go to the next scene, set the media volume, go back.
 */
class SceneFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; code that can run outside that window
     * reads it with safe calls.
     */
    private var binding: MixerControlsBinding? = null
    /**
     * A new player is made each time the view is created; it runs only between onStart and onStop.
     */
    private var volumeController: SoundPlayer? = null
    /**
     * Both branches of onViewCreated set this before bindScene reads it.
     */
    private lateinit var preset: Preset

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MixerControlsBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the destroyed view's binding so it is not kept alive after onDestroyView.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // onCreateView has just set the binding, so this cannot be null here.
        val binding = binding!!
        // The argument must match the id of some Preset, or the first { } calls below throw
        // NoSuchElementException.
        val sceneId = requireArguments().getInt("scene_id")
        binding.backButton.setOnClickListener { navigateUp() }
        binding.playButton.setOnClickListener {
            // The icon is read back from the module after the toggle rather than assumed from the
            // tap.
            if (AppContainer.soundModule.isPlaying) AppContainer.soundModule.pause() else AppContainer.soundModule.play()
            updatePlayButton()
        }
        // Wraps around: with 5 presets, ordinal 4 gives (4 + 1) % 5 = 0, the first scene.
        binding.nextButton.setOnClickListener { showScene(Preset.values()[(preset.ordinal + 1) % Preset.values().size]) }
        binding.list.layoutManager = LinearLayoutManager(requireContext())
        // The callback puts volume changes reported by the player onto the seek bar. The max is
        // set before the progress because a SeekBar clamps progress to its current max.
        volumeController = SoundPlayer(requireContext()) { binding.seekBar.progress = it }.also { player ->
            binding.seekBar.max = player.getMaxVolume()
            binding.seekBar.progress = player.volume
        }
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress set in code, as the player callback does, has fromUser false and is not
                // sent back to the player, so the two cannot feed each other.
                if (fromUser) volumeController?.setVolume(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        // The preset is applied to the player only on first creation. When the view is recreated,
        // the player is left as it is and only the views are rebuilt.
        if (savedInstanceState == null) {
            showScene(Preset.values().first { it.id == sceneId })
        } else {
            preset = Preset.values().first { it.id == sceneId }
            bindScene()
        }
    }

    override fun onStart() {
        super.onStart()
        // The volume player runs only while the fragment is started.
        volumeController?.start()
    }

    override fun onStop() {
        volumeController?.stop()
        super.onStop()
    }

    /**
     * Order matters: the saved-mix selection is cleared and the preset applied before binding, so
     * the sliders read the new preset's sound states.
     */
    private fun showScene(scene: Preset) {
        preset = scene
        // The player no longer holds the saved mix that was selected (applyPreset tells no listener).
        AppContainer.favoritesModule.clearCurrentMix()
        AppContainer.soundModule.applyPreset(scene)
        bindScene()
    }

    private fun bindScene() {
        // Returns quietly when there is no view.
        val binding = binding ?: return
        binding.titleView.setText(preset.nameRes)
        binding.coverImage.contentDescription = getString(preset.nameRes)
        Picasso.get().load(preset.imageUrl).into(binding.coverImage)
        // Each scene gets a fresh adapter, so rows from the old preset are not reused.
        binding.list.adapter = SoundsAdapter(preset.soundConfigs)
        updatePlayButton()
    }

    private fun updatePlayButton() {
        val playing = AppContainer.soundModule.isPlaying
        binding?.playButton?.setImageResource(if (playing) R.drawable.ic_pause_round else R.drawable.ic_play_round)
        binding?.playButton?.contentDescription = getString(if (playing) R.string.player_pause else R.string.player_play)
    }

    private class SoundsAdapter(private val sounds: List<SoundConfig>) : RecyclerView.Adapter<SoundHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            SoundHolder(IconSeekBarOnlyBinding.inflate(parent.layoutInflaterOf(), parent, false))

        override fun onBindViewHolder(holder: SoundHolder, position: Int) = holder.bind(sounds[position])

        override fun getItemCount() = sounds.size
    }

    private class SoundHolder(private val binding: IconSeekBarOnlyBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(config: SoundConfig) {
            binding.icon.setImageResource(config.sound.iconRes)
            binding.icon.contentDescription = config.sound.label
            // Cleared first so that the recycled row's previous listener, which belongs to another
            // sound, is not called for this progress.
            binding.seekBar.setOnSeekBarChangeListener(null)
            // Shows the sound's live volume from the player, and the preset's configured volume
            // when the sound has no state.
            binding.seekBar.progress = AppContainer.soundModule.getSoundState(config.sound)?.volume ?: config.volume
            binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    if (fromUser) AppContainer.soundModule.setSoundVolume(config.sound, progress)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}

                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })
        }
    }
}
