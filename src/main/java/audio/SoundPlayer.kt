/*
 * Works only on the music stream through the audio manager. The observer watches the whole system
 * settings table and its descendants, so any settings change calls back with the current music
 * level on the main thread.
 */
package audio

import android.content.Context
import android.database.ContentObserver
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings

/**
 * The device's media volume: read and set it, and hear about changes made elsewhere (the volume
 * keys) between [start] and [stop].
 */
class SoundPlayer(context: Context, private val onVolumeChanged: (Int) -> Unit) {

    private val appContext = context.applicationContext
    private val audioManager = appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    private val observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean) = onVolumeChanged(volume)
    }

    val volume: Int
        get() = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)

    fun getMaxVolume(): Int = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)

    /**
     * Flags 0 change the level without showing the system volume panel or playing a sound.
     */
    fun setVolume(volume: Int) = audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)

    fun start() = appContext.contentResolver.registerContentObserver(Settings.System.CONTENT_URI, true, observer)

    /**
     * After this call, changes are no longer reported until start is called again.
     */
    fun stop() = appContext.contentResolver.unregisterContentObserver(observer)
}
