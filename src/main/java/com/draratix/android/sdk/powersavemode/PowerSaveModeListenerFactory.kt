/*
 * Gives a static factory that builds a DefaultPowerSaveModeListener from a context, a PowerManager
 * and a scope; @JvmStatic lets Java call it without INSTANCE.
 */
package com.draratix.android.sdk.powersavemode

import android.content.Context
import android.os.PowerManager
import kotlinx.coroutines.CoroutineScope

internal object PowerSaveModeListenerFactory {
    @JvmStatic
    fun createListener(
        context: Context,
        powerManager: PowerManager,
        scope: CoroutineScope
    ) = DefaultPowerSaveModeListener(context, powerManager, scope)
}
