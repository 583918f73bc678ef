/*
 * Describes one button: text that defaults to null, optional colours and hide value, and a
 * required action.
 */
package com.torverel.trumpet.model

data class CTAButton(
    val text: String? = null,
    val textColor: Color?,
    val backgroundColor: Color?,
    val androidAction: CTAAction,
    val hide: Hide?
)
