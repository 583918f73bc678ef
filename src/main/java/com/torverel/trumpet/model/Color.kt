/*
 * Wraps a colour string without boxing and turns it into an Android colour int when asked.
 */
package com.torverel.trumpet.model

@JvmInline
value class Color(val value: String) {

    /**
     * Parsing runs on every read and throws IllegalArgumentException for an unknown or malformed
     * string.
     */
    val colorInt: Int
        get() = android.graphics.Color.parseColor(value)
}
