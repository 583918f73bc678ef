/*
 * Button model read with Gson, where JSON "color" fills textColor and "buttonColor" fills
 * backgroundColor. The nested Action enum pairs each constant with a string, such as
 * "openPaymentTray" for PURCHASE_PRODUCT.
 */
package io.torverel.marketing.promo.model

import com.google.gson.annotations.SerializedName

data class Button(
    val action: String?,
    val actionUrl: String?,
    val text: String?,
    @SerializedName("color")
    val textColor: String?,
    val image: ImageInfo?,
    @SerializedName("buttonColor")
    val backgroundColor: String?,
    val backgroundGradient: Gradient?,
    val cornerRadius: Int?
) {
    companion object {
        enum class Action(val value: String) {
            OPEN_URL("openUrl"),

            PURCHASE_PRODUCT("openPaymentTray")
        }
    }
}
