/*
 * Turns a push payload into notification fields, posts a system notification whose tap Intent
 * carries them, and later opens the deeplink from that Intent. parseNotificationData builds
 * MM_IvoryNotificationData from JSON. showNotification copies its clickAction and deeplink into
 * the "click_action" and "deeplink" extras of the caller's Intent. openDeeplink reads the same
 * "deeplink" key back when that Intent arrives. The extra names must therefore stay in step
 * between showNotification and openDeeplink. The notification channel is always created before
 * posting, so callers need no separate setup.
 */
package app.notification

import android.Manifest
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import org.json.JSONObject

object NotificationHelper {

    /**
     * A deeplink whose scheme is in this list makes createDeeplinkIntent return null, so
     * openDeeplink returns false and starts nothing for it.
     */
    private val allowedSchemes = listOf("trumpet")

    /**
     * Represents a parsed notification payload containing both the display
     * content (title, body) and optional metadata used for routing (click_action, deeplink).
     *
     * Payload structure expected:
     * ```json
     * { "info": { "notification": { "title": "...", "body": "..." }, "data": { "deeplink": "..." } } }
     * ```
     */
    data class MM_IvoryNotificationData(
        val title: String?,
        val body: String?,
        val clickAction: String?,
        val deeplink: String?,
    )

    /**
     * Creates an Intent that opens the given DeepLink URI.
     *
     * When the deeplink targets the trumpet scheme, no Intent is returned.
     * For all other schemes returns an [Intent.ACTION_VIEW] Intent.
     */
    @JvmStatic
    fun createDeeplinkIntent(context: Context, deeplink: String): Intent? {
        val uri = deeplink.toUri()
        if (uri == null) {
            return null
        }

        if (allowedSchemes.contains(uri.scheme)) {
            return null
        }

        val intent = Intent(Intent.ACTION_VIEW, deeplink.toUri())
        // Starting an activity from a non-Activity context such as an Application or Service
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (context !is android.app.Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return intent
    }

    /**
     * Opens a deeplink if one is present in the given [intent].
     *
     * Returns `true` if the deeplink was found and started successfully.
     */
    @JvmStatic
    fun openDeeplink(context: Context, intent: Intent?): Boolean {
        val deeplink = intent?.getStringExtra("deeplink")
        // A missing or blank extra returns false and leaves the Intent unchanged.
        if (deeplink.isNullOrBlank()) return false

        val deeplinkIntent = createDeeplinkIntent(context, deeplink)
        if (deeplinkIntent != null) {
            // The extra is removed before launching, even if the launch then fails, so a later
            // call with the same Intent finds nothing and returns false.
            intent?.removeExtra("deeplink")
            // Exceptions such as no app handling the URI are caught, so the caller only gets
            // false.
            return try {
                context.startActivity(deeplinkIntent)
                true
            } catch (e: Exception) {
                false
            }
        }
        return false
    }

    /**
     * Parses a notification payload JSON string into a structured
     * [MM_IvoryNotificationData].
     *
     * Extracts the notification fields from the `info.notification` block and the `deeplink` from the `info.data` block.
     *
     * @return The parsed data, or null if parsing fails.
     */
    @JvmStatic
    fun parseNotificationData(rawJsonString: String?): MM_IvoryNotificationData? {
        if (rawJsonString == null || rawJsonString.isBlank()) return null

        try {
            val jsonObject = JSONObject(rawJsonString)

            // "info" is read as text and parsed a second time, which accepts payloads where info
            // holds JSON as a string.
            val infoString = jsonObject.getString("info")
            val infoObject = JSONObject(infoString)

            // A missing "notification" block throws here, and the outer catch turns the whole
            // result into null.
            val notificationObject = infoObject.getJSONObject("notification")

            // "data" is optional, so its absence only leaves deeplink null.
            val dataObject = try {
                infoObject.getJSONObject("data")
            } catch (e: Exception) {
                null
            }

            return MM_IvoryNotificationData(
                title = try {
                    notificationObject.getString("title")
                } catch (e: Exception) {
                    null
                },
                body = try {
                    notificationObject.getString("body")
                } catch (e: Exception) {
                    null
                },
                clickAction = try {
                    notificationObject.getString("click_action")
                } catch (e: Exception) {
                    null
                },
                deeplink = if (dataObject != null) {
                    try {
                        dataObject.getString("deeplink")
                    } catch (e: Exception) {
                        null
                    }
                } else {
                    null
                },
            )
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Shows a system notification via NotificationCompat, with optional deeplink routing.
     */
    @JvmStatic
    fun showNotification(
        context: Context,
        notificationData: MM_IvoryNotificationData,
        @DrawableRes smallIcon: Int,
        @ColorInt notificationColor: Int,
        notificationIntent: Intent,
        notificationId: Int = 1,
    ) {
        // On API 33+ a missing POST_NOTIFICATIONS grant or disabled notifications makes the call
        // return silently; older versions skip this check.
        if (Build.VERSION.SDK_INT >= 33) {
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.POST_NOTIFICATIONS,
                ) != PackageManager.PERMISSION_GRANTED
                || !NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                return
            }
        }

        createNotificationChannel(context)

        // The caller's Intent is modified in place, and NEW_TASK lets the activity start from the
        // notification.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Extras are added only for non-blank values, so openDeeplink sees no key when the payload
        // had none.
        if (!notificationData.clickAction.isNullOrBlank()) {
            notificationIntent.putExtra("click_action", notificationData.clickAction)
        }
        if (!notificationData.deeplink.isNullOrBlank()) {
            notificationIntent.putExtra("deeplink", notificationData.deeplink)
        }

        // With request code 0 and FLAG_UPDATE_CURRENT, Intents that differ only in extras share
        // one PendingIntent, and the newest extras replace the older ones. withMutabilityFlag
        // makes it immutable on API 31+.
        val pendingIntent = PendingIntent.getActivity(
            context, 0, notificationIntent,
            PendingIntentFlags.withMutabilityFlag(PendingIntent.FLAG_UPDATE_CURRENT),
        )

        val channelId = getChannelId(context)
        val notification = NotificationCompat.Builder(context, channelId)
            .setContentTitle(notificationData.title)
            .setContentText(notificationData.body)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setContentIntent(pendingIntent)
            .setSmallIcon(smallIcon)
            .setColor(notificationColor)
            .setAutoCancel(true)
            .build()

        // Posting with an id already shown replaces that notification, so repeated calls with the
        // default id of 1 keep a single notification.
        NotificationManagerCompat.from(context).notify(notificationId, notification)
    }

    private fun createNotificationChannel(context: Context) {
        // Channels exist only on API 26+. Recreating a channel with the same id does not duplicate
        // it, which makes the call from every showNotification harmless.
        if (Build.VERSION.SDK_INT >= 26) {
            val channelId = getChannelId(context)
            val name = "General"
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(channelId, name, importance).apply {
                description = "General notifications"
            }
            val notificationManager: NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    private fun getChannelId(context: Context): String {
        // The id is derived from the package name, so "com.example" gives
        // "com.example.notification.channel.general".
        return context.packageName + ".notification.channel.general"
    }
}
