package io.torverel.marketing.promo.model

import qe.c_2

data class Button(
    val action: String?,
    val actionUrl: String?,
    val text: String?,
    @c_2("color")
    val textColor: String?,
    val image: ImageInfo?,
    @c_2("buttonColor")
    val backgroundColor: String?,
    val backgroundGradient: Gradient?,
    val cornerRadius: Int?
) {
    companion object {
        /**
         * Action.value holds the string matched against action; PURCHASE_PRODUCT maps to
         * "openPaymentTray", not its own name.
         */
        enum class Action(val value: String) {
            OPEN_URL("openUrl"),

            PURCHASE_PRODUCT("openPaymentTray")
        }
    }
}
