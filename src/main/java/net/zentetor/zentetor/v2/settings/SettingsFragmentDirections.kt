/*
 * Supplies the navigation action SettingsFragment uses to open premium settings.
 */
package net.zentetor.zentetor.v2.settings

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class SettingsFragmentDirections {
    companion object {
        fun showPremiumSettings(): NavDirections = ActionOnlyNavDirections(2131361905)
    }
}
