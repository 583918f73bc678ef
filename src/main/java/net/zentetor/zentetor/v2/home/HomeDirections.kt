/*
 * Builds the navigation actions used from the home screen: a scene action carrying the chosen
 * scene id as an argument, and an argument-free action to the main destination.
 */
package net.zentetor.zentetor.v2.home

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import net.zentetor.zentetor.R

class HomeDirections private constructor() {

    private data class ActionNavigationHomeToScene(val sceneId: Int = 1) : NavDirections {
        override val actionId: Int = R.id.action_navigation_home_to_scene

        override val arguments: Bundle
            get() = Bundle().apply {
                // A new Bundle is built on every read, keyed "scene_id".
                putInt("scene_id", this@ActionNavigationHomeToScene.sceneId)
            }
    }

    companion object {
        fun actionToScene(sceneId: Int): NavDirections = ActionNavigationHomeToScene(sceneId)
        fun toMainAction(): NavDirections = ActionOnlyNavDirections(R.id.toMainAction)
    }
}
