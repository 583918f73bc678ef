package com.torverel.trumpet.model

import qe.SerialName

/**
 * The serialized names are lowercase, so incoming values must match "promotion" or "evergreen"
 * exactly.
 */
enum class ContentType {
    @SerialName("promotion")
    PROMOTION,

    @SerialName("evergreen")
    EVERGREEN,
}
