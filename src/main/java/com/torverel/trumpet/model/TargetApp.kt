package com.torverel.trumpet.model

import json.JsonName

data class TargetApp(
    val name: String,
    @JsonName("package") val packageName: String,
    val tagline: String
)
