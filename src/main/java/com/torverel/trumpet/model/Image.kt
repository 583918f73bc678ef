/*
 * Gives an image URL string its own type, usually unboxed at runtime.
 */
package com.torverel.trumpet.model

@JvmInline
value class Image(val url: String)
