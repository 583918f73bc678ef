/*
 * Wraps one color string that, unlike the other color fields here, cannot be null.
 */
package io.torverel.marketing.promo.model

data class ColorContainer(
    val color: String
)
