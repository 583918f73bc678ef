/*
 * Builds the navigation action from the favorites list to the details screen, carrying one
 * favorite as a JSON string argument.
 */
package net.zentetor.zentetor.v2.favorites

import android.os.Bundle
import androidx.navigation.NavDirections
import net.zentetor.zentetor.R

class FavoritesNavigation {
    companion object NavigationCompanion {
        fun createToDetails(favoriteJson: String): NavDirections {
            return ActionNavigationFavoritesToDetails(favoriteJson)
        }
    }

    private data class ActionNavigationFavoritesToDetails(private val favoriteJson: String = "") : NavDirections {
        override val actionId: Int = R.id.action_navigation_favorites_to_details

        override val arguments: Bundle
            get() = Bundle().apply {
                // Each read of arguments builds a new Bundle, holding the JSON under the key
                // favorite_json.
                putString("favorite_json", favoriteJson)
            }

    }
}
