package ui.touch

import ui.geometry.Plan

/**
 * Holds a region and the optional callbacks attached to it.
 */
internal class RegionCallbacks(
        private val onDismiss: (() -> Unit)? = null,
        private var rect: Plan = Plan.default(),
        private var onTouchDown: (() -> Unit)? = null,
        private var onTouchUp: (() -> Unit)? = null,
        private var onMove: (() -> Unit)? = null,
        private var onCancel: (() -> Unit)? = null)
