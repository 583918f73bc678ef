/*
 * Holds one text item with its colors and an optional URL, all nullable.
 */
package io.torverel.marketing.promo.model

data class Text(val text: String?,
                val color: String?,
                val backgroundColor: String?,
                val url: String?)
