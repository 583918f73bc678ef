/*
 * Gson maps the JSON strings promotion and evergreen onto these two content kinds.
 */
package com.torverel.trumpet.model

import com.google.gson.annotations.SerializedName

enum class ContentType {
    @SerializedName("promotion")
    PROMOTION,

    @SerializedName("evergreen")
    EVERGREEN,
}
