/*
 * Holds the styling for a call-to-action button, with colours that cannot be null and the text
 * held as a CtaTextConfig.
 */
package com.torverel.trumpet.model

data class CtaButtonConfig(
    val textColor: Color,
    val backgroundColor: Color,
    val text: CtaTextConfig,
)
