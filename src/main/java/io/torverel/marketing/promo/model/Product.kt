/*
 * Product entry whose id is read from the JSON key androidProductId.
 */
package io.torverel.marketing.promo.model

import com.google.gson.annotations.SerializedName

data class Product(
    @SerializedName("androidProductId") val productId: String?,
    val discountPercentage: Int
)
