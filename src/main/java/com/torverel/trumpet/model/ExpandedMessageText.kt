/*
 * Carries one piece of text with an optional color and link URL.
 */
package com.torverel.trumpet.model

data class ExpandedMessageText(
    val text: String,
    val textColor: Color?,
    val url: String?
)
