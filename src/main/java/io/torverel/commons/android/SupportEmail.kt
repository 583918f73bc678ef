/*
 * Gathers app, device and purchase details and opens the system chooser with a prefilled support
 * email. sendEmailWithOptions hands the work to a new single-thread executor. There,
 * buildAndSendEmail builds the subject, a body made of the reason text plus the app info, and a
 * list of attachment URIs: a written metadata file, an exported crash log when logs are wanted and
 * enabled, and any caller URIs. File URIs come from FileProvider using the authority from
 * MM_FileProvider. The finished intent is posted to the main looper, where startChooser launches
 * it.
 */
package io.torverel.commons.android

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import androidx.core.content.FileProvider
import app.logs.LogPrefs
import app.logs.LogsHandler
import app.logs.requestLogFlush
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.util.concurrent.Executors
import java.util.concurrent.FutureTask

object SupportEmail {

    class SupportCallback;

    /**
     * Null or empty purchase and subscription lists are reported as No, and a null or empty
     * torveRelId is left out of the metadata file.
     */
    data class SupportMetadata(
        val appName: String,
        val inAppPurchases: List<String>?,
        val activeSubscriptions: List<String>?,
        val torveRelId: String?,
    ) {
        override fun toString(): String {
            return "MM_SupportMetadata(appName=$appName, inAppPurchases=$inAppPurchases, activeSubscriptions=$activeSubscriptions, torveRelId=$torveRelId)"
        }
    }

    /**
     * Returns at once: all building, file writing and the wait for the log export run on a newly
     * created single-thread executor.
     */
    @JvmStatic
    fun sendEmailWithOptions(
        context: Context,
        receiverEmail: String,
        metadata: SupportMetadata,
        callback: SupportCallback? = null,
        isOwnApp: Boolean = false,
        specificPackageName: String? = null,
        extraMetadataString: String? = null,
        attachments: List<Uri>? = null,
        reasonText: String? = "Reason for contacting support:",
        includeLogs: Boolean = true,
    ) {
        Executors.newSingleThreadExecutor().execute {
            buildAndSendEmail(
                callback,
                isOwnApp,
                specificPackageName,
                receiverEmail,
                metadata,
                context,
                reasonText,
                extraMetadataString,
                includeLogs,
                attachments
            )
        }
    }

    /**
     * Uses every default: no callback, not an own app, the default reason prompt, and logs
     * included when logging is enabled.
     */
    @JvmStatic
    fun sendSupportEmail(context: Context, receiverEmail: String, metadata: SupportMetadata) {
        sendEmailWithOptions(context, receiverEmail, metadata)
    }


    private fun buildAndSendEmail(
        supportCallback: SupportCallback?,
        isOwnApp: Boolean,
        specificPackageName: String?,
        receiverEmail: String,
        metadata: SupportMetadata,
        context: Context,
        reasonText: String?,
        extraMetadataString: String?,
        includeLogs: Boolean,
        attachments: List<Uri>?,
    ) {
        // The mail goes to receiverEmail for own apps too: a package name is no address.
        val to = receiverEmail
        // Own apps get a priority subject, e.g. appName Notes gives Notes Priority Support Android
        // instead of Notes Support Android.
        val subject = if (isOwnApp) {
            metadata.appName + " Priority Support Android"
        } else {
            metadata.appName + " Support Android"
        }
        // The same info string goes into the email body and, extended, into the metadata file.
        val appInfo = buildAppInfo(context, metadata, supportCallback, isOwnApp)

        val body = combineBody(reasonText, appInfo)
        val fileUris = ArrayList<Uri>()

        // A null result means the file could not be written, and the chain below then adds no
        // metadata attachment.
        val supportDataInfo = writeMetadataFile(
            context,
            appInfo,
            metadata.torveRelId,
            extraMetadataString
        )
        supportDataInfo?.let {
            FileProvider.getUriForFile(
                context,
                MM_FileProvider.getAuthority(context),
                supportDataInfo
            )
        }?.let {
            fileUris.add(
                it
            )
        }

        // Logs are attached only when the caller asks for them and logging is enabled. The export
        // runs on the logs worker after the flush requested before it, and this thread waits for it.
        if (includeLogs && LogPrefs.isEnabled(context)) {
            requestLogFlush(context)

            val logs = LogsHandler.obtain(context)
            // FutureTask.get blocks until the posted export has run, and an exception thrown by
            // exportCrashLogs comes back from get as an ExecutionException.
            val crashLog = FutureTask { logs.exportCrashLogs() }.also { logs.post(it) }.get()
            // A null result or a file that does not exist leaves the crash log out, and the email
            // is still sent.
            if (crashLog != null && crashLog.exists()) {
                val crashUri = FileProvider.getUriForFile(
                    context,
                    MM_FileProvider.getAuthority(context),
                    crashLog,
                )
                fileUris.add(crashUri)
            }
        }

        // Caller URIs are added as given, after the metadata and crash log files.
        if (!attachments.isNullOrEmpty()) {
            fileUris.addAll(attachments)
        }

        // With no attachments this mailto SENDTO intent is sent as is, so only email apps can
        // handle it.
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, arrayOf(to))
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, body)
        }

        // SENDTO carries no streams, so with attachments the action becomes SEND_MULTIPLE and the
        // mailto data is cleared; the read grant lets the chosen app open the content URIs.
        if (fileUris.isNotEmpty()) {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.action = Intent.ACTION_SEND_MULTIPLE
            intent.data = null

            // The chooser resolves apps through this mailto selector, while the launched intent
            // keeps SEND_MULTIPLE and its streams.
            val selectorIntent = Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse("mailto:")
            }
            intent.selector = selectorIntent // Only email apps shown
        }

        // The chooser must start from the main thread, and this method runs on the executor
        // thread.
        Handler(Looper.getMainLooper()).post {
            startChooser(context, intent)
        }
    }


    private fun startChooser(context: Context, intent: Intent) {
        val chooser = Intent.createChooser(intent, null)
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, otherwise
        // startActivity throws.
        if (context !is Activity) {
            chooser.flags = chooser.flags or Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(chooser)
    }

    /**
     * The real size includes system bars, e.g. a 1080 by 2400 panel gives 1080x2400.
     */
    private fun getDisplaySize(context: Context): String {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val size = Point()
        display.getRealSize(size)
        val width = size.x
        val height = size.y
        return "${width}x$height"
    }

    private fun combineBody(reason: String?, info: String): String {
        // A null reason becomes empty, so the body then starts with four line breaks before the
        // info.
        return StringBuilder(reason ?: "").append("\n\n\n\n").append(info).toString()
    }

    private fun buildAppInfo(
        context: Context,
        metadata: SupportMetadata,
        supportCallback: SupportCallback?,
        isOwnApp: Boolean,
    ): String {
        // If the package is not found, info stays null and the App version line reads null.
        val info: PackageInfo? = try {
            context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            null
        }

        // Duplicates are dropped before joining, e.g. gold, gold, pro gives gold, pro, while an
        // empty list joins to an empty string and shows No.
        val inAppPurchases = metadata.inAppPurchases?.distinct()?.joinToString(", ")
        val formattedInApp =
            if (inAppPurchases.isNullOrEmpty()) "No" else inAppPurchases

        val activeSubscriptions =
            metadata.activeSubscriptions?.distinct()?.joinToString(", ")
        val formattedSubs = if (activeSubscriptions.isNullOrEmpty()) {
            "No"
        } else {
            activeSubscriptions
        }
        return StringBuilder().apply {
            append("App ID: ").append(context.packageName).append("\n")
            append("Platform: Android ").append(Build.VERSION.RELEASE)
                .append(", API ").append(Build.VERSION.SDK_INT).append("\n")
            append("Device: ").append(Build.MANUFACTURER).append(" ")
                .append(Build.MODEL).append("\n")
            append("App version: ").append(info?.versionName).append("\n")
            append("IAP: ").append(formattedInApp).append("\n")
            append("Subscriptions: ").append(formattedSubs)
            // Only own apps get the extra Priority Support: true line.
            if (isOwnApp) {
                append("\n\n")
                append("Priority Support: ").append(isOwnApp)
            }
        }.toString()
    }

    /**
     * Writes the app info plus the display size and the optional id and extra lines to
     * Metadata.txt in filesDir, replacing any earlier file; an IOException yields null.
     */
    private fun writeMetadataFile(
        context: Context,
        baseInfo: String,
        torveRelId: String?,
        extraMetadataString: String?,
    ): File? {
        val builder = StringBuilder(baseInfo).append("\n\n")
            .append("Display: ").append(getDisplaySize(context))

        if (!torveRelId.isNullOrEmpty()) {
            builder.append("\n").append("Maple Media ID: ").append(torveRelId)
        }

        if (!extraMetadataString.isNullOrEmpty()) {
            builder.append("\n").append(extraMetadataString)
        }

        return try {
            val file = File(context.filesDir, "Metadata.txt")
            val writer = FileWriter(file)
            writer.append(builder.toString())
            writer.flush()
            writer.close()
            file
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }
}
