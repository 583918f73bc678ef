/*
 * Holds one modal button's action, label and styling as parsed by Gson, where the JSON keys color
 * and buttonColor fill textColor and backgroundColor.
 */
package io.torverel.marketing.promo.model

import com.google.gson.annotations.SerializedName

data class ModalButton(
    val action: String?,
    val actionUrl: ActionUrl?,
    val text: String?,
    @SerializedName("color") val textColor: String?,
    val image: ImageInfo?,
    @SerializedName("buttonColor") val backgroundColor: String?,
    val backgroundGradient: Gradient?,
    val cornerRadius: Int?
) {
    companion object {
        /**
         * Maps each action to its string form, for example PURCHASE_PRODUCT to openPaymentTray.
         */
        enum class Action(val value: String) {
            OPEN_URL("openUrl"),
            OPEN_DEEPLINK("openDeeplink"),
            PURCHASE_PRODUCT("openPaymentTray"),
        }
    }
}
