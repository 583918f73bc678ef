/*
 * Models a promo screen and parses it from JSON with Gson. fromJson registers a list deserializer
 * that turns an object of feature entries into Feature values, then parses the whole string,
 * returning null on failure.
 */
package io.torverel.marketing.promo.model

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.annotations.SerializedName

data class Promo(
    val name: String?,

    @SerializedName("message_id")
    val messageId: String?,

    @SerializedName("on_shown_event")
    val onCloseIvoryEvent: String?,

    val id: String?,
    val campaignName: String?,

    val backgroundGradient: Gradient?,

    val close: Button?,
    val restore: Button?,
    val header: Image?,

    val bottomContainer: ColorContainer?,
    val title: Text,
    val subtitle: Text?,

    val features: List<Feature>?,

    val promoTitle: Text?,
    val promoSubtitle: Text?,
    val promoSubtitlePromoPrice: ColorContainer?,
    val promoSubtitleRegularPrice: ColorContainer?,
    val promoButton: Button?,
    val promoProduct: Product?,

    // Legal
    val legalInfo: Text?,
    val termsOfService: Text?,
    val privacyPolicy: Text?,
    val legalInfoLinks: ColorContainer?,
) {
    companion object {
        fun fromJson(promoJson: String): Promo? {
            // Plain Gson without the list adapter, used only to read each feature's nested image.
            val gson = Gson()

            // Features arrive as a JSON object keyed by id; each value becomes one Feature
            val gsonBuilder = GsonBuilder().registerTypeAdapter(List::class.java, JsonDeserializer<List<Feature>> { jsonElement, _, _ ->
                val featuresList = mutableListOf<Feature>()
                val featuresObject = jsonElement.asJsonObject
                val entries = featuresObject.entrySet()
                // Keys are discarded, and features keep the entry order of the JSON object.
                for ((_, entry) in entries) {
                    val entryObject = entry.asJsonObject
                    // Each entry must be an object holding title and subtitle strings; otherwise
                    // this throws.
                    val title = entryObject.get("title").asString
                    val subtitle = entryObject.get("subtitle").asString
                    val imageInfo = gson.fromJson(entryObject.get("image"), ImageInfo::class.java)
                    val feature = Feature(title, subtitle, imageInfo)
                    featuresList.add(feature)
                }
                featuresList
            })

            // Malformed JSON, or any exception thrown by the feature adapter, is caught here and
            // turned into null.
            val parsedPromo = try {
                gsonBuilder.create().fromJson(promoJson, Promo::class.java)
            } catch (e: Exception) {
                null
            }
            return parsedPromo
        }
    }
}
