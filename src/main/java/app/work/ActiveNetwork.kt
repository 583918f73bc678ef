/*
 * Extension returning the connectivity manager's currently active network, or null when there is
 * none.
 */
package app.work

import android.net.ConnectivityManager
import android.net.Network

fun ConnectivityManager.getActiveNetwork(): Network? = getActiveNetwork()
