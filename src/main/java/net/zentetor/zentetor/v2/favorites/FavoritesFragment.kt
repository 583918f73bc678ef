/*
 * Shows the saved mixes from AppContainer.favoritesModule in a RecyclerView. Its first row is a
 * fixed add entry, and one row follows for each favorite. Row buttons call back into the fragment
 * to play or stop a mix, to edit it by navigating with the favorite as JSON, or to delete it after
 * a confirmation dialog. After any change to the module's list or current mix, the fragment
 * resubmits the list or calls notifyDataSetChanged, so each row rereads isPlaying and redraws its
 * play or pause icon.
 */
package net.zentetor.zentetor.v2.favorites

import analytics.AnalyticsEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.ListTitleBinding
import app.binding.TrumpetPlayerBinding
import app.sound.Favorite
import app.integration.FeatureFlags
import net.zentetor.zentetor.R
import net.zentetor.zentetor.ads.AdsManager
import app.appopen.Analytics
import app.appopen.AppContainer
import app.appopen.DialogHelper
import app.appopen.animateViewsIn
import app.appopen.layoutInflaterOf
import app.appopen.navigateTo
import app.appopen.PauseSoundHelper
import app.appopen.TimeFormatter

class FavoritesFragment : Fragment() {
    /**
     * Set in onCreateView, which runs before onViewCreated and onResume, the first lifecycle calls
     * that read it.
     */
    private lateinit var binding: ListTitleBinding

    /**
     * Only reveals the empty text and never hides it; refreshList does the hiding, so the two are
     * called together to cover both cases.
     */
    private fun updateEmptyState() {
        if (AppContainer.favoritesModule.mixes.isEmpty()) {
            listOf(binding.emptyText).animateViewsIn()
        }
    }

    // region Favorite listeners
    private fun deleteFavorite(favorite: Favorite) {
        AppContainer.favoritesModule.deleteMix(favorite)
        refreshList()
        updateEmptyState()
        // Logs the deleted favorite's age as the days from its createdAt to
        // System.currentTimeMillis().
        Analytics.logEvent(AnalyticsEvent.FAVORITE_DELETED, TimeFormatter.daysBetween(favorite.createdAt, System.currentTimeMillis()))
        Analytics.onFavoritesChanged()
    }

    private fun onDelete(favorite: Favorite) {
        // Deletion runs only from onConfirm, so the list stays untouched unless the user confirms.
        DialogHelper.showMessageDialog(
            requireContext(),
            message = getString(R.string.dialog_message_delete_favorite, favorite.name),
            confirmRes = R.string.dialog_positive_button_title_delete,
            onConfirm = { deleteFavorite(favorite) },
            cancelRes = R.string.dialog_negative_button_title_cancel,
        )
    }

    private fun onEdit(favorite: Favorite) {
        // The favorite is passed as a JSON string, which FavoritesNavigation puts into the
        // destination's arguments.
        navigateTo(FavoritesNavigation.createToDetails(favorite.toJson().toString()))
    }

    private fun onPlay(favorite: Favorite) {
        // Works as a toggle: tapping the current mix stops all sounds and clears the selection,
        // and tapping any other mix starts it.
        if (AppContainer.favoritesModule.currentMix == favorite) {
            AppContainer.favoritesModule.clearCurrentMix()
            AppContainer.soundModule.stopAll()

            // Show ad when stopping playback
            adapter?.notifyDataSetChanged()
            // activity is null once the fragment is detached, and then both the pause helper and
            // the interstitial are skipped.
            activity?.also { activity ->
                PauseSoundHelper.pauseSound(activity) {
                    if (AdsManager.isAdsEnabled()) {
                        AdsManager.showInterstitial()
                    }
                }
            }
        } else {
            if (AdsManager.isAdsEnabled()) {
                // With ads on, playback starts only inside the callback given to
                // showInterstitialAndNotify, not right away.
                AdsManager.showInterstitialAndNotify {
                    startPlayback(favorite)
                }
            } else {
                startPlayback(favorite)
            }
        }
    }

    private fun startPlayback(favorite: Favorite) {
        AppContainer.favoritesModule.selectMix(favorite)
        Analytics.logEvent(AnalyticsEvent.FAVORITE_SELECTED, favorite.sounds.size)
        FeatureFlags.onFavoritePlayed()

        // Rebinds every row, not just this one, so the row that was playing goes back to the play
        // icon while the new one shows pause.
        adapter?.notifyDataSetChanged()
    }

    // endregion

    private var adapter: FavoritesAdapter? = null

    private fun refreshList() {
        // adapter is null until setupRecycler runs, and then only the empty text is updated.
        adapter?.submitFavorites(AppContainer.favoritesModule.mixes)

        if (AppContainer.favoritesModule.mixes.isNotEmpty()) {
            binding.emptyText.visibility = View.GONE
        }
    }

    private fun isPlaying(favorite: Favorite): Boolean {
        // Compares with ==, so a row counts as playing when its favorite equals the module's
        // current mix.
        return AppContainer.favoritesModule.currentMix == favorite
    }

    private fun setupRecycler() {
        adapter = FavoritesAdapter(
            ::onPlay,
            ::onEdit,
            ::onDelete,
            ::isPlaying,
        )
        binding.list.layoutManager = LinearLayoutManager(requireContext())
        binding.list.adapter = adapter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment attaches the returned root view itself.
        binding = ListTitleBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Reloads the list each time the fragment resumes, so changes made while it was away show
        // up.
        refreshList()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupRecycler()
        // When there are favorites, refreshList hides the empty text; when there are none,
        // updateEmptyState reveals it.
        refreshList()
        updateEmptyState()
    }

    open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class FavoritesAdapter(
        private val onPlay: (favorite: Favorite) -> Unit,
        private val onEdit: (favorite: Favorite) -> Unit,
        private val onDelete: (favorite: Favorite) -> Unit,
        private val isPlaying: (favorite: Favorite) -> Boolean,
    ) : RecyclerView.Adapter<BaseViewHolder>() {
        /**
         * Holds only favorites and not the add row, so each adapter position is one ahead of its
         * list index.
         */
        private var favorites = listOf<Favorite>()

        companion object AdapterCompanion {
            private const val TYPE_ADD = 0
            private const val TYPE_FAVORITE = 1
        }

        override fun getItemViewType(position: Int): Int {
            // Position 0 is the add row whether or not any favorites exist.
            return if (position == 0) TYPE_ADD else TYPE_FAVORITE
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            return when (viewType) {
                TYPE_ADD -> AddViewHolder(parent.layoutInflaterOf().inflate(R.layout.item_favorite_add, parent, false))

                TYPE_FAVORITE -> FavoriteViewHolder(
                    TrumpetPlayerBinding.inflate(parent.layoutInflaterOf(), parent, false),
                    onPlay,
                    onEdit,
                    onDelete,
                    isPlaying,
                )

                else -> throw IllegalArgumentException("Unknown viewType $viewType")
            }
        }

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            // AddViewHolder has nothing to bind. A favorite at position 3 reads favorites[2],
            // because the add row takes position 0.
            when (holder) {
                is FavoriteViewHolder -> holder.bind(favorites[position - 1])
            }
        }

        /**
         * The count is one more than the list size because of the add row, so an empty list still
         * shows one row.
         */
        override fun getItemCount() = favorites.size + 1

        fun submitFavorites(favorites: List<Favorite>) {
            this.favorites = favorites
            // Redraws all rows, since no diff is computed between the old and new lists.
            notifyDataSetChanged()
        }
    }

    class AddViewHolder(itemView: View) : BaseViewHolder(itemView)

    class FavoriteViewHolder(
        private val binding: TrumpetPlayerBinding,
        onPlay: (favorite: Favorite) -> Unit,
        onEdit: (favorite: Favorite) -> Unit,
        onDelete: (favorite: Favorite) -> Unit,
        private val isPlaying: (favorite: Favorite) -> Boolean,
    ) : BaseViewHolder(binding.root) {

        /**
         * Null until the first bind. The listeners read it at click time, so a recycled holder
         * acts on the favorite it currently shows.
         */
        private var favorite: Favorite? = null

        init {
            // Listeners are set once per holder in init, not on each bind, and do nothing if
            // clicked before a favorite is bound.
            binding.rightIcon.setOnClickListener { favorite?.also(onPlay) }
            binding.centerIcon.setOnClickListener { favorite?.also(onEdit) }
            binding.leftIcon.setOnClickListener { favorite?.also(onDelete) }
        }

        fun bind(favorite: Favorite) {
            this.favorite = favorite

            binding.titleText.text = favorite.name

            // Reset
            val soundIcons = listOf(
                binding.trackRow1.root,
                binding.trackRow2.root,
                binding.trackRow3.root,
                binding.trackRow4.root,
                binding.trackRow5.root,
                binding.trackRow6.root,
                binding.trackRow7.root,
                binding.trackRow8.root,
            )
            // Holders are reused, so all eight rows are hidden first; otherwise a favorite with
            // fewer sounds would keep icons from the last favorite bound here.
            soundIcons.forEach {
                it.visibility = View.GONE
            }

            // Update sounds
            favorite.sounds.map { it.sound }.take(soundIcons.size).forEachIndexed { index, soundItem ->
                soundIcons[index].setImageResource(soundItem.iconRes)
                // take(soundIcons.size) caps the sounds shown at eight. A favorite with 10 sounds
                // shows its first 8, and one with 3 fills rows 1 to 3 and leaves rows 4 to 8
                // hidden.
                soundIcons[index].visibility = View.VISIBLE
            }

            // The right icon is the play button, so it shows pause for the current mix and play
            // for every other mix.
            if (isPlaying(favorite)) {
                binding.rightIcon.setImageResource(R.drawable.ic_pause_round)
            } else {
                binding.rightIcon.setImageResource(R.drawable.ic_play_round)
            }
        }
    }
}
