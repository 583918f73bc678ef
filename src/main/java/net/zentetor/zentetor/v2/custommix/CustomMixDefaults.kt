/*
 * Supplies a NavDirections that carries only a fixed action id and no arguments, ready to pass to
 * a NavController.
 */
package net.zentetor.zentetor.v2.custommix

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class CustomMixDefaults {
    companion object {
        fun createStyle(): NavDirections {
            // Navigation action id
            return ActionOnlyNavDirections(2131361901)
        }
    }
}
