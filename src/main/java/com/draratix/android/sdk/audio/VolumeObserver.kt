/*
 * Reports the music stream's volume to the owner's shared volume listener each time the observed
 * content changes. The maximum volume is read once, at construction, and reused in every report,
 * while the current volume is read again on every change.
 */
package com.draratix.android.sdk.audio

import android.content.Context
import android.database.ContentObserver
import android.media.AudioManager
import android.os.Handler
import android.os.RemoteException
import androidx.core.content.ContextCompat
import com.draratix.android.sdk.utility.DraraTixLog

internal class VolumeObserver(
    private val owner: SharedVolumeController,
    private val context: Context,
    handler: Handler?
) : ContentObserver(handler) {

    private fun getCurrentVolume(audioManager: AudioManager) =
        try {
            audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        } catch (e: RemoteException) {
            // A failed read reports the volume as 0 instead of throwing.
            DraraTixLog.e("There was an error getting the current volume.")
            0
        }

    private fun getMaxVolume(audioManager: AudioManager) =
        try {
            audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        } catch (e: RemoteException) {
            DraraTixLog.e("There was an error getting stream's max volume.")
            // A failed read falls back to 1, not 0, for the maximum.
            1
        }

    /**
     * Must stay above volumeState, because property initializers run in declaration order and
     * volumeState's initializer reads audioManager, which first resolves this lazy.
     */
    internal val audioManagerLazy = lazy { ContextCompat.getSystemService(context, AudioManager::class.java)!! }
    internal val audioManager by audioManagerLazy

    private val volumeState = VolumeState(
        volume = getCurrentVolume(audioManager),
        maxVolume = getMaxVolume(audioManager)
    )

    override fun onChange(selfChange: Boolean) {
        super.onChange(selfChange)
        // copy replaces only volume and keeps the maximum, so a state of 3 of 15 becomes 7 of 15
        // after the volume is raised to 7.
        owner.sharedAudioManager.onVolumeChanged(
            volumeState.copy(volume = getCurrentVolume(audioManager))
        )
    }
}
