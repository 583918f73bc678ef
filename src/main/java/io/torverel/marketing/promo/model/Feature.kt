/*
 * Groups a title, subtitle and image, none of which may be null.
 */
package io.torverel.marketing.promo.model

data class Feature(
    val title: String,
    val subtitle: String,
    val image: ImageInfo
)
