/*
 * Gson maps the JSON strings openUrl, openDeeplink and openExpanded onto these action kinds.
 */
package com.torverel.trumpet.model

import com.google.gson.annotations.SerializedName

enum class ActionType {
    @SerializedName("openUrl")
    OPEN_URL,
    @SerializedName("openDeeplink")
    OPEN_DEEPLINK,
    @SerializedName("openExpanded")
    OPEN_EXPANDED
}
