/*
 * Stores a single optional product id in an app-private SharedPreferences file, looking up the
 * preferences again on each read or write.
 */
package com.torverel.subscriptionsengine.internal

import android.content.Context
import android.content.SharedPreferences

internal object EnforcedProductStore {
    private const val PREF_NAME = "com.torverel.subscriptionsengine.prefs"
    private const val KEY_ENFORCE_PRODUCT_ID = "com.torverel.subscriptionsengine.KEY_ENFORCE_PRODUCT_ID"

    private fun prefs(context: Context): SharedPreferences {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }

    fun getEnforcedProductId(context: Context): String? {
        return prefs(context).getString(KEY_ENFORCE_PRODUCT_ID, null)
    }

    fun setEnforcedProductId(context: Context, productId: String?) {
        // Passing null removes the key, so a later read returns null. apply() commits in memory at
        // once and writes to disk in the background.
        prefs(context).edit().putString(KEY_ENFORCE_PRODUCT_ID, productId).apply()
    }
}
