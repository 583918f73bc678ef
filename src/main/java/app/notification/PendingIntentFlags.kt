package app.notification

import android.app.PendingIntent
import android.os.Build

/**
 * Version-aware PendingIntent flag resolution.
 */
object PendingIntentFlags {

    /**
     * Adds the appropriate mutability flag for PendingIntent creation.
     *
     * - API 31+ (Android 12+): adds IMMUTABLE, or MUTABLE when [useMutable] is set
     * - API 30 and below: returns [baseFlags] unchanged
     *
     * @param useMutable Whether to request the mutable flag on API 31+ (default: false)
     * @return [baseFlags], combined with the mutability flag on API 31+
     */
    @JvmStatic
    fun withMutabilityFlag(baseFlags: Int, useMutable: Boolean = false): Int {
        // From API 31, a PendingIntent must carry exactly one mutability flag, or creating it
        // throws IllegalArgumentException.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (useMutable) {
                baseFlags or PendingIntent.FLAG_MUTABLE
            } else {
                // For example, FLAG_UPDATE_CURRENT on API 31 becomes FLAG_UPDATE_CURRENT or
                // FLAG_IMMUTABLE.
                baseFlags or PendingIntent.FLAG_IMMUTABLE
            }
        } else {
            baseFlags
        }
    }
}
