/*
 * Extension helpers for fragments and navigation. They find the fragment shown in the primary
 * navigation host, toggle bottom-navigation items, and navigate only from the fragment that
 * matches the current destination. The navigation calls swallow exceptions, so a missing
 * controller or a detached fragment does nothing instead of crashing.
 */
package app.appopen

import android.app.PendingIntent
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import net.zentetor.zentetor.R

/**
 * Returns the first child of the primary navigation fragment, or null when there is none or any
 * lookup throws.
 */
fun FragmentManager.findCurrentChildFragment() = try {
    primaryNavigationFragment?.childFragmentManager?.fragments?.firstOrNull()
} catch (e: Throwable) {
    e.printStackTrace()
    null
}

/**
 * Returns the icon container inside the item with this id, inflating the rail item layout into the
 * item when the container is missing; gives null if no item has that id.
 */
private fun View.ensureNestedView(@IdRes id: Int) =
    findViewById<ViewGroup>(id)?.run {
        findViewById<View>(R.id.nav_rail_item_icon_container)
            ?: LayoutInflater.from(context).inflate(R.layout.m3_navigation_rail_item, this, true)
                .run { findViewById<View>(R.id.nav_rail_item_icon_container) }
    }

fun BottomNavigationView.setNavItemVisible(@IdRes id: Int, visible: Boolean) {
    ensureNestedView(id)?.let { it.visibility = if (visible) View.VISIBLE else View.GONE }
}

// The view tag remembers the destination this fragment was shown for,
// so a fragment that is no longer current does not navigate.
fun Fragment.isCurrentDestination(): Boolean {
    val navController = try {
        findNavController()
    } catch (e: Exception) {
        return false
    }

    val currentDestinationId = navController.currentDestination?.id
    // The first call stores the current destination id in the tag, so that call passes. Later
    // calls compare against the stored id. For example, if the tag holds A and the controller has
    // moved to B, the ids differ and this returns false.
    val viewTag = (view?.getTag(R.id.last_destination_id) ?: currentDestinationId).also {
        view?.setTag(R.id.last_destination_id, it)
    }

    if (currentDestinationId == viewTag) {
        return true
    }

    Log.d(
        "FragmentExtensions",
        "May not navigate: current destination is not the current fragment."
    )

    return false
}

fun Fragment.navigateUp() {
    try {
        findNavController().navigateUp()
    } catch (e: Exception) {

    }
}

fun Fragment.navigateTo(directions: NavDirections, navOptions: NavOptions? = null) {
    if (!isCurrentDestination()) {
        return
    }

    try {
        findNavController().navigate(directions, navOptions)
    } catch (e: Exception) {

    }
}

fun ViewGroup.layoutInflaterOf(): LayoutInflater = LayoutInflater.from(context)

/**
 * From Android 12 (S) up, FLAG_IMMUTABLE is returned; older versions get 0, meaning no extra flag.
 */
fun getPendingIntentFlags() =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        PendingIntent.FLAG_IMMUTABLE
    } else {
        0
    }
