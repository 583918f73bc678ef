/*
 * Holds an image url with its width and height, and each of the three may be null.
 */
package io.torverel.marketing.promo.model

data class ImageInfo(
    val url: String?,
    val width: Int?,
    val height: Int?
)
