/*
 * Holds a text colour that, unlike the one in Text, is never null.
 */
package com.torverel.trumpet.model

data class TextConfig(
    val textColor: Color
)
