/*
 * Shows a saved favorite mix for editing: the favorite arrives as JSON in the navigation
 * arguments, is parsed once, and its sounds fill a list with a delete icon and a volume slider on
 * each row. Deleting a sound or moving its slider goes to the sound module right away, while a new
 * name only reaches the favorites module when the save view is tapped. A top seek bar drives the
 * overall volume through a SoundPlayer that runs between onStart and onStop. The fragment and its
 * nested adapter share one sounds list.
 */
package net.zentetor.zentetor.v2.favorites.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import args.FavoriteStorage
import audio.SoundPlayer
import app.binding.IconSeekBarBinding
import app.binding.FavoriteDetailsBinding
import app.sound.Favorite
import app.sound.SoundConfig as SoundWithVolume
import net.zentetor.zentetor.R
import org.json.JSONObject
import app.appopen.AppContainer
import app.appopen.DialogHelper
import app.appopen.animateViewsIn
import app.appopen.layoutInflaterOf
import app.appopen.navigateUp

class FavoriteDetailsFragment : Fragment() {
    private lateinit var binding: FavoriteDetailsBinding
    private var adapter: SoundAdapter? = null
    private var player: SoundPlayer? = null
    /**
     * The favoriteJson field of these arguments holds the serialized favorite that parseFavorite
     * reads.
     */
    private val favoriteStore: FavoriteStorage by navArgs()
    /**
     * Parsed on first access, which is bindFavorite in onViewCreated, and then reused for the life
     * of the fragment.
     */
    private val favorite: Favorite by lazy { parseFavorite() }
    /**
     * Starts empty and is replaced by the favorite's own list in loadSounds.
     */
    private var sounds: MutableList<SoundWithVolume> = mutableListOf()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FavoriteDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The player is created in setupVolumeBar during onViewCreated, which runs before onStart, so
     * playback follows the visible lifecycle.
     */
    override fun onStart() {
        super.onStart()
        player?.start()
    }

    override fun onStop() {
        super.onStop()
        player?.stop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // setupRecycler must run before loadSounds, because refreshAdapter only reaches the list
        // through the adapter field and does nothing while that is null.
        bindFavorite()
        setupButtons()
        setupVolumeBar()
        setupRecycler()
        loadSounds()
        animateViews()
    }

    private fun animateViews() {
        val views = listOf(
            binding.button,
            binding.title,
            binding.iconView,
            binding.seekBar,
            binding.subtitle,
            binding.timeText
        )

        views.animateViewsIn()
    }

    private fun bindFavorite() {

        binding.title.text = favorite.name

        // Passes the parsed favorite to the shared favorites module as soon as the view is bound.
        AppContainer.favoritesModule.selectMix(favorite)


    }

    private fun loadSounds() {
        // Shares the favorite's own list, so removals below apply to it as well
        sounds = favorite.sounds

        refreshAdapter()
    }

    private fun setupButtons() {
        binding.title.setOnClickListener { showNameDialog() }
        // Leaving this way skips renameMix, so a typed name is dropped, but deletions and volume
        // changes have already been applied.
        binding.button.setOnClickListener { navigateUp() }
        binding.subtitle.setOnClickListener { navigateUp() }
        binding.timeText.setOnClickListener { saveFavorite() }
    }

    private fun setupRecycler() {
        adapter = SoundAdapter(
            {
                onDelete(it)
            },
            { track, volume -> onVolumeChanged(track, volume) }
        )
        binding.list.layoutManager = LinearLayoutManager(requireContext())
        binding.list.adapter = adapter
    }

    private fun setupVolumeBar() {
        // The callback reports volume changes from the player, which onVolumeChanged(Int) copies
        // into the seek bar.
        player =
            SoundPlayer(requireContext(),
                { volume -> onVolumeChanged(volume) })

        binding.seekBar.max = player?.getMaxVolume() ?: 0
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Skipping programmatic changes keeps onVolumeChanged(Int) from feeding the same
                // value back into setVolume.
                if (fromUser) {
                    player?.setVolume(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        // Set after max because a SeekBar clamps progress to its max, so an earlier assignment
        // could be cut short.
        binding.seekBar.progress = player?.volume ?: 0
    }

    private fun showNameDialog() {
        DialogHelper.showInputDialog(
            requireContext(),
            binding.title.text.toString(),
            R.string.edit_favorite_name_title,
            R.string.edit_favorite_name_message,
            { onNameChanged(it) },
            2132017182)
    }

    /**
     * Only changes the label; saveFavorite reads it back when saving.
     */
    private fun onNameChanged(name: String) {
        binding.title.text = name
    }

    private fun onVolumeChanged(volume: Int) {
        binding.seekBar.progress = volume
    }

    /**
     * Forwards each slider move straight to the sound module instead of waiting for save.
     */
    private fun onVolumeChanged(track: SoundWithVolume, volume: Int) {
        AppContainer.soundModule.setSoundVolume(track.sound, volume)
    }

    /**
     * Removes the sound from the module, then from the shared list, then redraws, so the list and
     * the module stay in step.
     */
    private fun onDelete(track: SoundWithVolume) {
        AppContainer.soundModule.removeSound(track.sound)
        sounds.remove(track)
        refreshAdapter()

    }

    private fun refreshAdapter() {
        adapter?.setSounds(sounds)
    }

    private fun saveFavorite() {
        AppContainer.favoritesModule
            .renameMix(favorite, binding.title.text.toString())
        navigateUp()
    }

    private fun parseFavorite(): Favorite {
        val favData = favoriteStore.favoriteJson
        // JSONObject throws JSONException on malformed text, which would surface on the first
        // access to favorite.
        return Favorite(JSONObject(favData))
    }

    class SoundAdapter(
        private val onDelete: (SoundWithVolume) -> Unit,
        private val onVolumeChanged: (SoundWithVolume, Int) -> Unit,
    ) : RecyclerView.Adapter<SoundViewHolder>() {
        private var sounds = listOf<SoundWithVolume>()

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): SoundViewHolder {
            val binding =
                IconSeekBarBinding.inflate(parent.layoutInflaterOf(), parent, false)
            return SoundViewHolder(binding, onDelete, onVolumeChanged)
        }

        override fun getItemCount(): Int {
            return sounds.size
        }

        override fun onBindViewHolder(holder: SoundViewHolder, position: Int) {
            holder.bind(sounds[position])
        }

        /**
         * Keeps the list reference it is given and redraws every row, since no per-item change is
         * worked out.
         */
        fun setSounds(sounds: List<SoundWithVolume>) {
            this.sounds = sounds
            this.notifyDataSetChanged()
        }
    }

    class SoundViewHolder(
        private val binding: IconSeekBarBinding,
        onDelete: (SoundWithVolume) -> Unit,
        onVolumeChanged: (SoundWithVolume, Int) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Null until the first bind, so taps that come earlier are ignored.
         */
        private var favTrack: SoundWithVolume? = null

        /**
         * Listeners are attached once per holder and read favTrack when the event fires, so a
         * recycled row acts on whatever it is currently bound to.
         */
        init {
            binding.leftIcon.setOnClickListener {
                favTrack?.let { onDelete(it) }
            }

            binding.seekBar.setOnSeekBarChangeListener(object :
                SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    if (fromUser) {
                        favTrack?.let { onVolumeChanged(it, progress) }
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {}

                override fun onStopTrackingTouch(seekBar: SeekBar?) {}
            })
        }

        fun bind(favTrack: SoundWithVolume) {
            this.favTrack = favTrack
            binding.rightIcon.setImageResource(favTrack.sound.iconRes)
            // Set in code, so fromUser is false and no volume callback fires.
            binding.seekBar.progress = favTrack.volume
        }
    }
}
