package ag

/**
 * Where the tray's close control appears: the host's top close button, or the "Not now" text
 * under the purchase button.
 */
enum class CloseButtonPlacement {
    /**
     * valueOf and name() use these exact spellings, so renaming an entry changes both.
     */
    TOP_BUTTON,
    BOTTOM_TEXT,
}
