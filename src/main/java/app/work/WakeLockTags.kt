/*
 * Shared map from wake locks to optional tags; weak keys allow collection.
 */
package app.work

import android.os.PowerManager
import java.util.WeakHashMap

internal object WakeLockTags {
    val wakeLockTags = WeakHashMap<PowerManager.WakeLock, String?>()
}
