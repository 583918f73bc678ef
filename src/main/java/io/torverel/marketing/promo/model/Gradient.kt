/*
 * Pairs a top color string and a bottom color string for a gradient, and either may be null.
 */
package io.torverel.marketing.promo.model

data class Gradient(
    val topColor: String?,
    val bottomColor: String?
)
