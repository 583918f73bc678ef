/*
 * Describes a promotional modal decoded from JSON by Gson, with SerializedName mapping snake_case
 * keys onto two properties; fromJson builds it and yields null instead of throwing.
 */
package io.torverel.marketing.promo.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class Modal(
    val name: String?,
    @SerializedName("message_id") val messageId: String?,
    @SerializedName("on_shown_event") val onCloseIvoryEvent: String?,
    val id: String?,
    val campaignName: String?,
    val backgroundGradient: Gradient?,
    val close: ModalButton?,
    val image: Image?,
    val header: Text?,
    val title: Text,
    val subtitle: Text?,
    val button: ModalButton,
    val button2: ModalButton?,
    val disclaimer: Text?
) {
    /**
     * True only when a disclaimer exists and its text is neither null nor empty.
     */
    val hasDisclaimer: Boolean
        get() = !disclaimer?.text.isNullOrEmpty()

    companion object {
        fun fromJson(json: String): Modal? {
            return try {
                val gson = Gson()
                gson.fromJson(json, Modal::class.java)
            } catch (e: Exception) {
                // Any exception from Gson, such as malformed JSON, ends here as null.
                null
            }
        }
    }
}
