package args

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The favourite details screen's navigation argument: the favourite as JSON.
 */
data class FavoriteStorage(val favoriteJson: String) : NavArgs {
    companion object {
        /**
         * Throws IllegalArgumentException when the bundle holds no favorite_json string.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): FavoriteStorage =
            FavoriteStorage(requireNotNull(bundle.getString("favorite_json")) { "favorite_json is missing" })
    }
}
