package promo

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One of the publisher's other apps in the "More apps" list.
 */
data class CrossPromoApp(
    @DrawableRes val backgroundRes: Int,
    @DrawableRes val iconRes: Int,
    @StringRes val title: Int,
    val packageName: String
)
