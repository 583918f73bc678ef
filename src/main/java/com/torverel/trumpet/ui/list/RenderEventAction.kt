/*
 * Calls onNotificationUpdated on a listener; emitted after a list view's placement is set.
 */
package com.torverel.trumpet.ui.list

import app.trumpet.Trumpet

internal object RenderEventAction : (Trumpet.TrumpetListener) -> Unit {
    override fun invoke(listener: Trumpet.TrumpetListener) {
        listener.onNotificationUpdated()
    }
}
