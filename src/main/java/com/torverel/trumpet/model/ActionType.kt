package com.torverel.trumpet.model

import qe.SerialName

/**
 * Each constant maps to the camel-case string in the serialized data, so renaming a constant
 * leaves the stored form unchanged.
 */
enum class ActionType {
    @SerialName("openUrl")
    OPEN_URL,
    @SerialName("openDeeplink")
    OPEN_DEEPLINK,
    @SerialName("openExpanded")
    OPEN_EXPANDED
}
