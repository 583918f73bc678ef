/*
 * Calls onError on a listener; emitted when a feed load has no promos.
 */
package com.torverel.trumpet.ui.list

import app.trumpet.Trumpet

internal object DismissEventAction : (Trumpet.TrumpetListener) -> Unit {
    override fun invoke(listener: Trumpet.TrumpetListener) {
        listener.onError()
    }
}
