package app.notification

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * Network connectivity helpers.
 */
object NetworkUtils {

    /**
     * Returns true if the device has an active network connection
     * over WiFi or cellular.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        // Returns false, not an error, when the service is unavailable, no network is active, or
        // its capabilities are unknown.
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false
        val activeNetwork = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false
        // Only WiFi and cellular count, so a network on any other transport, such as Ethernet,
        // yields false. Internet reachability is not tested.
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
    }
}
