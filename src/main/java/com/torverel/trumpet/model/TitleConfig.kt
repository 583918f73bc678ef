package com.torverel.trumpet.model

/**
 * Text of the carousel and newsfeed title.
 */
data class TitleConfig(
    val text: String
)
