package com.draratix.android.sdk.audio

import com.draratix.android.sdk.core.AdSessionHolder
import com.draratix.android.sdk.core.js.JsEngine
import com.draratix.android.sdk.core.js.JsEngineImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Receives audio events from the JS side of the sdk and forwards them to the audio ad listener.
 */
internal class AudioEventPublisher(
    jsEngine: JsEngine,
    private val scope: CoroutineScope
) : AudioEventListener, CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * The cast fails with ClassCastException for any JsEngine other than JsEngineImpl, so only
     * that engine can back this publisher.
     */
    init {
        (jsEngine as JsEngineImpl).registerJavaScriptInterface(
            "HYPRAudioEventPublisherNative",
            this
        )
    }

    /**
     * Called when the Audio starts
     */
    override fun onAudioStart() {
        // Work is handed to the supplied scope, so the JS callback returns at once; a cancelled
        // scope drops the event.
        launch {
            // With no session coordinator set, the start event is silently ignored.
            AdSessionHolder.sessionCoordinator?.onAdAudioStart()
        }
    }

    /**
     * Called when the Audio ends
     */
    override fun onAudioEnd() {
        launch {
            AdSessionHolder.sessionCoordinator?.onAdAudioEnd()
        }
    }
}
