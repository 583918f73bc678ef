/*
 * Collects log entries on a dedicated lowest-priority worker thread and appends them to a
 * crash-log file in internal storage. Callers share one instance through obtain. enqueueLog and
 * requestFlush post messages that the worker handles in arrival order, so every entry enqueued
 * before a flush request is written by that flush. Trimming and appending hold lock, and
 * exportCrashLogs takes the same lock on the caller's thread to copy the file to app-specific
 * external storage.
 */
package app.logs

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.os.Process
import android.util.Log
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

/*
 * Sets up an async log collector
 * */
class LogsHandler(context: Context) : Handler(createLooper()) {
    /**
     * Zero means nothing has been flushed yet. Otherwise this holds the time of the entry that
     * last started a new group, not of the previous line.
     */
    private var lastLineTime: Long = 0L
    private var lastBlockTime: Long = 0L
    private val appContext: Context
    /**
     * Only the worker thread adds to this list, and it is emptied only after a successful write.
     */
    private val pendingLogs: MutableList<LogItem> = ArrayList()
    private val lock = Any()
    private val appVersion: String?
    private val hasMailApps: Boolean
    private val isLowMemory: Boolean

    init {
        appContext = context
        appVersion = getAppVersion(context)
        // These two values, read once here, choose the smaller file-size limit in flushLogsToFile.
        hasMailApps = hasMailClientInstalled()
        isLowMemory = checkLowMemory()
    }

    /**
     * Checks two fixed package names. getPackageInfo throws NameNotFoundException when a package
     * is absent, which leaves its flag false.
     */
    private fun hasMailClientInstalled(): Boolean {
        val pm = appContext.packageManager ?: return false
        val flags: Int = PackageManager.GET_ACTIVITIES
        var hasOutlook = false
        var hasZoho = false
        try {
            pm.getPackageInfo("com.microsoft.office.outlook", flags)
            hasOutlook = true
        } catch (ignored: PackageManager.NameNotFoundException) {
        } catch (ignored: NullPointerException) {
        }
        try {
            pm.getPackageInfo("com.zoho.mail", flags)
            hasZoho = true
        } catch (ignored: PackageManager.NameNotFoundException) {
        } catch (ignored: NullPointerException) {
        }
        return hasOutlook || hasZoho
    }

    private fun clearLogsFile() {
        synchronized(lock) {
            try {
                val deleted = logsFile.delete()
                Log.d("LogsHandler", "clearLogsFile: DELETED? $deleted")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun checkLowMemory(): Boolean {
        val activityManager = appContext
            .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        // totalMem is in bytes, and dividing by 2^30 gives GiB, so a device with 1.5 GiB of RAM
        // counts as low memory.
        val totalRam = memoryInfo.totalMem / 1073741824f
        return totalRam < 2
    }

    private fun flushLogsToFile() {
        synchronized(lock) {
            if (pendingLogs.isNotEmpty()) {
                try {
                    val logsFile = logsFile
                    val currentSize = logsFile.length().toFloat()

                    // smaller limit when mail apps are installed or the device has little memory
                    val logsMaxSize: Int =
                        if (hasMailApps || isLowMemory) (1000 * 9500).toFloat().toInt()
                        else (1000 * 18000).toFloat().toInt()
                    Log.d("LogsHandler", "saveLogsIntoFile: logsMaxSize: $logsMaxSize")


                    // The limit is 9,500,000 bytes with either condition and 18,000,000 otherwise.
                    // An 18,500,000-byte file under the larger limit is trimmed to about
                    // 17,500,000 bytes before new entries are appended.
                    if (currentSize > logsMaxSize) {
                        FileUtils.trimFile(logsFile)
                    }
                    val writer = BufferedWriter(FileWriter(logsFile, true))
                    // The first flush of this instance starts with two blank lines that separate
                    // it from earlier output.
                    if (lastLineTime == 0L) {
                        lastLineTime = pendingLogs[0].timestamp
                        lastBlockTime = lastLineTime
                        writer.newLine()
                        writer.newLine()
                    }
                    for (log in pendingLogs) {
                        val currentLineTime = log.timestamp
                        // Gaps are measured from the last group start. Entries at 0 s, 3 s and 6 s
                        // put a blank line before the 6 s entry even though it is only 3 s after
                        // the previous one.
                        if (currentLineTime - lastLineTime > 5000) {
                            lastLineTime = currentLineTime
                            writer.newLine()
                        }

                        // A gap of over five minutes since the last block start adds three more
                        // blank lines.
                        if (currentLineTime - lastBlockTime > 1000 * 60 * 5) {
                            lastBlockTime = currentLineTime
                            writer.newLine()
                            writer.newLine()
                            writer.newLine()
                        }

                        writer.write(log.toString())
                    }

                    writer.close()
                    // If writing throws, this is skipped and the entries stay queued for the next
                    // flush.
                    pendingLogs.clear()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * The timestamp is taken on the calling thread, and the app version is appended to the tag; a
     * null version appears as "null".
     */
    fun enqueueLog(tag: String, level: String, messageText: String) {
        val msg = obtainMessage()
        msg.what = WHAT_ENQUEUE
        msg.obj = LogItem(
            System.currentTimeMillis(),
            "$tag $appVersion",
            messageText,
            level
        )
        sendMessage(msg)
    }

    override fun handleMessage(message: Message) {
        when (message.what) {
            // Adding here on the worker thread keeps entries in posting order.
            WHAT_ENQUEUE -> pendingLogs.add(message.obj as LogItem)
            WHAT_FLUSH -> flushLogsToFile()
            WHAT_CLEAR -> clearLogsFile()
        }
    }

    /**
     * Runs on the calling thread. The lock stops the copy from overlapping a flush or a clear.
     */
    fun exportCrashLogs(): File? {
        synchronized(lock) {
            val logsFile = logsFile
            val zipFile = File(
                appContext.getExternalFilesDir(null),
                "CrashLogs.txt"
            )
            try {
                FileUtils.copyFile(logsFile, zipFile)
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // The target File is returned even when the copy failed.
            return zipFile
        }
    }

    fun requestFlush() {
        val m = Message()
        m.what = WHAT_FLUSH
        sendMessage(m)
    }

    private fun getAppVersion(context: Context): String? {
        try {
            val packageInfo = context.packageManager.getPackageInfo(
                context.packageName, 0
            )
            return packageInfo.versionName
        } catch (e: Exception) {
            return null
        }
    }

    private val logsFile: File
        get() = File(appContext.filesDir, "CrashLogs.txt")

    /**
     * A single log entry, written to the file as one line.
     */
    class LogItem(
        val timestamp: Long,
        private val tag: String,
        private val message: String,
        private val level: String
    ) {
        // Combines all four fields, matching equals.
        override fun hashCode(): Int {
            var hash = timestamp.hashCode()
            hash = 31 * hash + tag.hashCode()
            hash = 31 * hash + message.hashCode()
            hash = 31 * hash + level.hashCode()
            return hash
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }

            if (other !is LogItem) {
                return false
            }
            return (timestamp == other.timestamp
                    && tag == other.tag
                    && message == other.message
                    && level == other.level)
        }

        // Produces one line of the form "MM-dd HH:mm:ss level/tag version: message", with a
        // trailing newline.
        override fun toString(): String {
            return dateFormat.format(Date(timestamp)) + " " + level + "/" + tag + ": " + message + "\n"
        }

        companion object {
            private val dateFormat = SimpleDateFormat("MM-dd HH:mm:ss", Locale.US)
        }
    }

    companion object {
        private const val WHAT_ENQUEUE = 2
        private const val WHAT_FLUSH = 1
        private const val WHAT_CLEAR = 3

        @JvmStatic
        @SuppressLint("StaticFieldLeak")
        var instance: LogsHandler? = null

        /**
         * Synchronized, so concurrent first calls create only one instance. Only the application
         * context of the first caller is kept.
         */
        @Synchronized
        fun obtain(context: Context): LogsHandler {
            if (instance == null) {
                instance = LogsHandler(context.applicationContext)
            }
            return instance!!
        }

        /**
         * Each call starts a new thread. getLooper blocks until that thread's looper is ready, so
         * the Handler constructor receives a live looper.
         */
        fun createLooper(): Looper {
            val thread = HandlerThread(
                "LogsWorkerThread", Process.THREAD_PRIORITY_LOWEST
            )
            thread.start()
            return thread.looper
        }
    }
}
