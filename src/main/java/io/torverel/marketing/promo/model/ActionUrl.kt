package io.torverel.marketing.promo.model

import com.google.gson.annotations.SerializedName

/**
 * The url property is read from the JSON key "android" via @SerializedName, not from "url".
 */
data class ActionUrl (
    @SerializedName("android")
    val url: String?
)
