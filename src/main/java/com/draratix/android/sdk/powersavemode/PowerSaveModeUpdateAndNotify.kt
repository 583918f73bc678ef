/*
 * Refreshes the listener's power-save flag the same way as updatePowerSaveModeState. When a
 * WebView is attached, it then launches a coroutine in the listener's own scope that reports the
 * state to that WebView as a hyprDevicePowerState event.
 */
package com.draratix.android.sdk.powersavemode

import android.annotation.SuppressLint
import com.draratix.android.sdk.utility.DraraTixLog
import com.draratix.android.sdk.utility.sendWebViewEvent
import kotlinx.coroutines.launch

@SuppressLint("NewAPI")
internal suspend fun updatePowerSaveModeAndNotify(listener: DefaultPowerSaveModeListener) {
    val isPowerSaveMode = listener.powerManager.isPowerSaveMode
    DraraTixLog.d("isPowerSaveMode set to $isPowerSaveMode")
    listener.powerSaveModeEnabled = isPowerSaveMode
    listener.webview?.let { webView ->
        listener.launch {
            if (listener.sendEvents) {
                DraraTixLog.d("sending hyprDevicePowerState event...")
                listener.webview = webView
                // The flag is read when the coroutine runs, not at launch, so an update made
                // before then decides which event is sent.
                val event = if (listener.powerSaveModeEnabled) "low_power_mode_on" else "low_power_mode_off"
                webView.sendWebViewEvent("hyprDevicePowerState", event)
            }
        }
    }
}
