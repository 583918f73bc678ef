/*
 * Asks for the notification permission on launches spaced five apart, skipping the request when
 * the permission is already granted or the API level is below 33, and logs the outcome.
 * requestNotificationPermission stores the next eligible launch in Preferences before calling
 * requestPermissions. onRequestPermissionsResult later stores denied permissions that no longer
 * show a rationale, and wasPermissionRequested reads that stored set to hold back further
 * requests.
 */
package app.appopen

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.torverel.ivorysdk.core.Ivory_Java

object NotificationPermissionHelper {

    const val REQUEST_CODE_NOTIFICATIONS_PERMISSION = 1

    @SuppressLint("InlinedApi")
    @JvmStatic
    fun requestNotificationPermission(activity: Activity) {
        if (!hasNotificationPermission(activity)) {
            val launchNumber = Ivory_Java.Instance.Metrics.GetValueLong(Ivory_Java.SystemMetrics.APPLICATION_LaunchCount)

            // Example: a request at launch 3 stores 8, so launches 4 to 7 skip the request.
            if (launchNumber >= Preferences.getNextPermissionRequestLaunch()) {
                val shouldShowRationale = shouldShowRationale(
                    activity,
                    Manifest.permission.POST_NOTIFICATIONS
                )

                // A permission stored as permanently denied is asked again only while the system
                // still reports a rationale for it.
                if (shouldShowRationale || !wasPermissionRequested(Manifest.permission.POST_NOTIFICATIONS)) {
                    Preferences.setNextPermissionRequestLaunch(launchNumber + 5)
                    Analytics.logNotificationPermissionRequested()
                    activity.requestPermissions(
                        arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                        REQUEST_CODE_NOTIFICATIONS_PERMISSION
                    )
                }
            }
        }
    }

    @JvmStatic
    fun hasNotificationPermission(context: Context) = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
        true
    } else {
        hasAllPermissions(context, Manifest.permission.POST_NOTIFICATIONS)
    }

    private fun hasAllPermissions(context: Context, vararg permissions: String): Boolean {
        return permissions.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
    }

    @JvmStatic
    fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Pairs each grant result with its permission and groups the names by result. zip stops at
        // the shorter array, so an empty result, as from a cancelled request, stores nothing.
        val permissionMap = grantResults.zip(permissions).groupBy(
            { it.first },
            { it.second }
        )
        val granted = permissionMap[PackageManager.PERMISSION_GRANTED].orEmpty()
        val revoked = permissionMap[PackageManager.PERMISSION_DENIED].orEmpty()
        // A denial with no rationale is treated as permanent and stored.
        revoked
            .filterNot { activity.shouldShowRequestPermissionRationale(it) }
            .apply {
                if (isNotEmpty()) {
                    Preferences.addPermanentlyDeniedPermissions(*toTypedArray())
                }
            }

        when (requestCode) {
            REQUEST_CODE_NOTIFICATIONS_PERMISSION -> {
                // The outcome is logged from the current permission state, not from grantResults.
                if (hasNotificationPermission(activity)) {
                    Analytics.logNotificationPermissionGranted()
                } else {
                    Analytics.logNotificationPermissionDenied()
                }
            }
        }
    }

    private fun shouldShowRationale(activity: Activity, vararg permissions: String): Boolean {
        for (permission in permissions) {
            if (activity.shouldShowRequestPermissionRationale(permission)) {
                return true
            }
        }
        return false
    }

    private fun wasPermissionRequested(vararg permissions: String): Boolean {
        // Checks the stored permanently-denied set, and returns false when no set is stored.
        return Preferences.getPermanentlyDeniedPermissions()?.let { stored -> permissions.any { it in stored } } ?: false
    }
}
