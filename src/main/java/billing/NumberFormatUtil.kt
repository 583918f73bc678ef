/*
 * Converts billing prices given in micro-units to decimal amounts, formats amounts as localized
 * currency strings, and derives a whole-number discount percentage from a product's regular and
 * lowest prices.
 */
package billing

import com.android.billingclient.api.ProductDetails
import java.text.NumberFormat
import java.util.Currency
import kotlin.math.roundToInt

object NumberFormatUtil {
    @JvmStatic
    fun microsToAmount(microAmount: Long) = microAmount / 1_000_000.0

    @JvmStatic
    fun formatPrice(priceAmount: Double, currencyCode: String): String = NumberFormat.getCurrencyInstance().apply {
        try {
            // An unknown currency code leaves the locale's default currency in place.
            currency = Currency.getInstance(currencyCode)
        } catch (e: Exception) { }
    }.format(priceAmount)

    @JvmStatic
    fun discountPercent(details: ProductDetails): Int = calculateDiscountPercent(
        microsToAmount(ProductPricing.getPriceMicros(details)), microsToAmount(ProductPricing.getLowestPriceMicros(details))
    )

    @JvmStatic
    fun calculateDiscountPercent(price: Double, lowestPrice: Double): Int = 100 - (lowestPrice / price * 100).roundToInt()
}
