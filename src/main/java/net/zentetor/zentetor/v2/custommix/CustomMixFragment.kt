/*
 * Drives the custom-mix screen: a three-column grid of sounds plus a header PlayerView with play,
 * pause, timer, favorite and volume controls. Toggling or adjusting a sound in a cell reaches this
 * fragment through SoundItem callbacks, which update AppContainer.soundModule and log analytics.
 * From onStart to onStop the fragment listens to the sound module and the timer module, and the
 * volume controller runs over the same span, so the header refreshes only while the fragment is
 * started. onViewCreated creates the view model and the SoundPlayer before afterViews, which reads
 * both. Mix state is saved on every pause.
 */
package net.zentetor.zentetor.v2.custommix

import analytics.AnalyticsEvent
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import audio.SoundPlayer
import app.binding.PlaylistBinding
import app.sound.SoundItem as Sound
import app.integration.FeatureFlags
import net.zentetor.zentetor.R
import net.zentetor.zentetor.ads.AdsManager
import net.zentetor.zentetor.modules.PlayerManager
import net.zentetor.zentetor.modules.TimerManager
import net.zentetor.zentetor.v2.custommix.player.PlayerView
import ui.soundlist.SoundListAdapter
import ui.soundlist.SoundListViewModel
import app.timer.TimerDialogFragment
import app.appopen.Analytics
import app.appopen.AppContainer
import app.appopen.DialogHelper
import app.appopen.navigateTo
import app.appopen.PauseSoundHelper
import app.appopen.TimeFormatter

class CustomMixFragment : Fragment(), SoundItem.SoundChangeListener, TimerManager.TimerListener {
    /**
     * Assigned in onCreateView and never cleared, so it still points at the last inflated view.
     */
    private lateinit var binding: PlaylistBinding
    private lateinit var viewModel: SoundListViewModel
    private var soundAdapter: SoundListAdapter? = null
    private var volumeController: SoundPlayer? = null

    /**
     * Reads binding, so it throws if used before onCreateView has run.
     */
    private val playerView: PlayerView?
        get() = binding.header.root

    /**
     * Registered in onStart and removed in onStop. The sound module can therefore refresh the
     * header only while the fragment is started.
     */
    private val playerUpdater = PlayerManager.PlayerChangeListener {
        updatePlayerView()
    }

    private fun updatePlayerView() {
        // refresh() runs first. Volume is then pushed only if a SoundPlayer exists, so the header
        // keeps its previous volume when none does.
        playerView?.refresh()
        playerView?.let { view ->
            volumeController?.let { view.setVolume(it.volume) }
        }
    }

    private fun setupPlayerCallbacks() {
        playerView?.setOnPlayClicked {
            // With ads on, playback waits until the interstitial reports back. Otherwise it starts
            // at once.
            if (AdsManager.isAdsEnabled()) {
                AdsManager.showInterstitialAndNotify(::playSounds)
            } else {
                playSounds()
            }
        }
        playerView?.setOnPauseClicked {
            // Pausing stops the sound and the notification service before logging. The helper's
            // callback shows an interstitial only when ads are enabled.
            AppContainer.soundModule.pause()
            AppContainer.serviceNotificationModule.stopService()
            Analytics.logEvent(AnalyticsEvent.PAUSE_CLICKED)
            PauseSoundHelper.pauseSound(requireActivity()) {
                if (AdsManager.isAdsEnabled()) {
                    AdsManager.showInterstitial()
                }
            }
        }
        playerView?.setOnTimerClicked {
            openTimerDialog()
            Analytics.logEvent(AnalyticsEvent.TIMER_CLICKED)
        }
        playerView?.setOnFavoriteClicked {
            // A click does nothing unless the current mix has not been saved yet.
            if (AppContainer.favoritesModule.hasUnsavedMix()) {
                showFavoriteDialog()
            }
        }
        playerView?.setOnVolumeUpdated { volume ->
            volumeController?.setVolume(volume)
        }
        // Falls back to 0 when no SoundPlayer exists, for example if this ran before onViewCreated
        // created it.
        playerView?.maxVolume = volumeController?.getMaxVolume() ?: 0
        updatePlayerView()
    }

    private fun setupSoundList() {
        soundAdapter = SoundListAdapter(viewModel.items, ::initSoundBox)
        val layoutManager = GridLayoutManager(requireContext(), 3)
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            // View types 0 and 2 span the full row, sound cells (type 1) take one column
            override fun getSpanSize(position: Int): Int {
                // If soundAdapter is still null, the view type is null and falls into the throwing
                // branch.
                return when (soundAdapter?.getItemViewType(position)) {
                    0, 2 -> 3
                    1 -> 1
                    else -> throw IllegalStateException("Invalid item")
                }
            }
        })
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = soundAdapter
    }

    private fun afterViews() {
        binding.controls.label.setText(TimeFormatter.formatLabel(requireContext()))
        binding.controls.imageViewIcon.setOnClickListener { view ->
            dispatchOpenSoundPicker(view)
        }
        setupSoundList()
        setupPlayerCallbacks()
        startPlayerAnimation()
    }

    private fun dispatchOpenSoundPicker(view: View) {
        navigateTo(CustomMixDefaults.createStyle())
    }

    private fun initSoundBox(sound: Sound, view: View) {
        // The cell gets the sound's current state from the sound module and reports changes back
        // through this fragment's SoundChangeListener methods.
        SoundItem((view as ViewGroup), sound, AppContainer.soundModule.getSoundState(sound), this)
    }

    override fun onVolumeChanged(sound: Sound?, volume: Int) {
        AppContainer.soundModule.setSoundVolume(sound, volume)
    }

    /**
     * The count is logged after the change. For example, deselecting one of two playing sounds
     * logs 1. Removing the last sound also stops the notification service.
     */
    override fun onPlayStateChanged(sound: Sound?, isPlaying: Boolean) {
        if (isPlaying) {
            AppContainer.soundModule.addSound(sound)
            Analytics.logEvent(
                AnalyticsEvent.SOUND_SELECTED,
                sound.toString(),
                AppContainer.soundModule.soundStates.size
            )
            FeatureFlags.onSoundSelected()
        } else {
            AppContainer.soundModule.removeSound(sound)
            if (AppContainer.soundModule.soundStates.isEmpty()) {
                AppContainer.serviceNotificationModule.stopService()
            }
            Analytics.logEvent(
                AnalyticsEvent.SOUND_DESELECTED,
                sound.toString(),
                AppContainer.soundModule.soundStates.size
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PlaylistBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onPause() {
        // A failed save is only printed, so the carousel is still paused and super.onPause still
        // runs.
        try {
            AppContainer.soundModule.saveState()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        soundAdapter?.pauseCarousel()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        updatePlayerView()
        soundAdapter?.resumeCarousel()
    }

    override fun onStart() {
        super.onStart()
        // Each registration here is undone in onStop, so listeners do not pile up across
        // start/stop cycles.
        AppContainer.soundModule.addChangeListener(playerUpdater)
        AppContainer.timerModule.addListener(this)
        volumeController?.start()
    }

    override fun onStop() {
        AppContainer.soundModule.removeChangeListener(playerUpdater)
        AppContainer.timerModule.removeListener(this)
        volumeController?.stop()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this).get(SoundListViewModel::class.java)
        // ::onVolumeChanged resolves to the private one-Int overload, which updates the header
        // volume, not the two-argument SoundChangeListener callback.
        volumeController = SoundPlayer(requireContext(), ::onVolumeChanged)

        // Runs last because setupSoundList reads viewModel.items and setupPlayerCallbacks reads
        // volumeController.
        afterViews()
    }

    private fun playSounds() {
        AppContainer.soundModule.play()
        Analytics.logEvent(AnalyticsEvent.PLAY_CLICKED)
        FeatureFlags.onPlaySounds()
    }

    private fun onFavoriteNameSelected(name: String) {
        AppContainer.favoritesModule.saveMix(name)
        updatePlayerView()
    }

    private fun showFavoriteDialog() {
        DialogHelper.showInputDialog(
            requireContext(),
            hintRes = R.string.save_favorite_input_hint_text,
            confirmRes = R.string.save_favorite_cta_text,
            onInput = ::onFavoriteNameSelected,
            neutralRes = R.string.cancel
        )
    }

    private fun openTimerDialog() {
        TimerDialogFragment.show(requireActivity())
    }

    private fun startPlayerAnimation() {
        binding.header.root.startAnimation(AnimationUtils.loadAnimation(context, R.anim.appear_animation))
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refreshSoundAdapter() {
        // Returns early when the fragment is not attached, before it touches the binding or the
        // view model.
        if (!isAdded) {
            return
        }
        // Stops any fling first so the list does not keep scrolling over items that are about to
        // be replaced.
        binding.recyclerView.stopScroll()
        viewModel.refresh()
        // Hands the adapter the refreshed list, then redraws every row because any position may
        // have changed.
        soundAdapter?.setItems(viewModel.items)
        soundAdapter?.notifyDataSetChanged()
    }

    private fun onVolumeChanged(volume: Int) {
        playerView?.setVolume(volume)
    }

    fun scheduleScrollToLast() {
        // Posted on the root view with a 300 ms delay before the scroll starts.
        binding.root.postDelayed(Runnable { scrollToLastSound() }, 300)
    }

    private fun scrollToLastSound() {
        // Targets the last index, so a list of 10 items scrolls to position 9.
        binding.recyclerView.smoothScrollToPosition(viewModel.items.size - 1)
    }

    override fun onTimerStarted() {
        updatePlayerView()
    }

    override fun onTimerTick(time: Int) {
        // A tick sets only the time and skips a full header refresh.
        playerView?.setTime(time)
    }

    override fun onTimerFinished() {
        updatePlayerView()
        // The timer still counts as running while its listeners are told, so its end shows it off.
        playerView?.setTimerOff()
    }
}
