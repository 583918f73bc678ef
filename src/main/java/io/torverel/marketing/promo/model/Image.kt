/*
 * Pairs image info with an optional color and a type string, which the Type enum spells as
 * "padding" or "full-bleed".
 */
package io.torverel.marketing.promo.model

data class Image(
    val image: ImageInfo,
    val color: String?,
    val type: String?
) {
    companion object {
        enum class Type(val value: String) {
            PADDING("padding"),
            FULL_BLEED("full-bleed"),
        }
    }
}
