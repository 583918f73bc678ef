/*
 * Holds one onboarding choice: an id, icon and title resources, and a mutable selected flag.
 */
package onboarding

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class OnboardingTopic(
    val id: String,
    @DrawableRes val icon: Int,
    @StringRes val title: Int,
    var selected: Boolean = false
)
