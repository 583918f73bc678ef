/*
 * Reads the current power-save flag from the listener's PowerManager, logs it and stores it on the
 * listener without notifying any WebView.
 */
package com.draratix.android.sdk.powersavemode

import android.annotation.SuppressLint
import com.draratix.android.sdk.utility.DraraTixLog

@SuppressLint("NewAPI")
internal suspend fun updatePowerSaveModeState(listener: DefaultPowerSaveModeListener) {
    val isPowerSaveMode = listener.powerManager.isPowerSaveMode
    DraraTixLog.d("isPowerSaveMode set to $isPowerSaveMode")
    listener.powerSaveModeEnabled = isPowerSaveMode
}
