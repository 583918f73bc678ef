/*
 * Extensions that read a network's capabilities and unregister callbacks by delegating to
 * ConnectivityManager and NetworkCapabilities.
 */
package app.work

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

fun ConnectivityManager.getCapabilities(network: Network?): NetworkCapabilities? =
    getNetworkCapabilities(network)

fun NetworkCapabilities.hasCapability(capability: Int) =
    hasCapability(capability)

/**
 * Pairs with registerDefaultCallback for the same callback instance.
 */
fun ConnectivityManager.unregisterCallback(networkCallback: ConnectivityManager.NetworkCallback) =
    unregisterNetworkCallback(networkCallback)
