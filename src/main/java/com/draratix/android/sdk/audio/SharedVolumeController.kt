package com.draratix.android.sdk.audio

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.draratix.android.sdk.core.js.JsEngine

/**
 * Observes the device's volume settings through the [AudioManager] and forwards
 * volume changes to the shared volume listener.
 */

internal class SharedVolumeController(
    private val appContext: Context,
    val sharedAudioManager: VolumeListener,
    jsEngine: JsEngine
) : VolumeListener {

    /**
     * The registrar is built only for its side effects; no reference to it is kept.
     */
    init {
        AudioEventRegistrar(jsEngine, this)
    }

    override fun onVolumeChanged(volume: VolumeState) = sharedAudioManager.onVolumeChanged(volume)

    /**
     * The observer, and its main-thread Handler, is not created until this lazy is first read.
     */
    internal val volumeObserverLazy = lazy {
        VolumeObserver(owner = this, context = appContext, handler = Handler(Looper.getMainLooper()))
    }
    private val volumeObserver: VolumeObserver by volumeObserverLazy
}
