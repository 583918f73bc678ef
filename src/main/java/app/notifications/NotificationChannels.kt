/*
 * Registers one low-importance channel, named from a string resource and showing no launcher
 * badge; CHANNEL_SOUNDS is the id that notifications must use to post on it.
 */
package app.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import net.zentetor.zentetor.R

/**
 * Creates the channel that the playback notification is posted on.
 */
object NotificationChannels {
    const val CHANNEL_SOUNDS = "channel_sounds"

    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.O)
    fun create(context: Context, groupName: String) {
        val channel = NotificationChannel(
            CHANNEL_SOUNDS, context.getString(R.string.channel_sounds), NotificationManager.IMPORTANCE_LOW
        )
        channel.setShowBadge(false)
        // Creating a channel whose id already exists only updates its name, so this can run on
        // every start.
        context.getSystemService(NotificationManager::class.java)?.createNotificationChannel(channel)
    }
}
