/*
 * Describes a target app; Gson reads its JSON key "package" into packageName.
 */
package com.torverel.trumpet.model

import com.google.gson.annotations.SerializedName

data class TargetApp(
    val name: String,
    @SerializedName("package") val packageName: String,
    val tagline: String
)
