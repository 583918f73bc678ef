package app.appopen

import android.content.Context
import android.text.format.DateUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import util.toDayCount

/**
 * Time and duration texts for the player, the notification and analytics.
 */
object TimeFormatter {

    /** Today's weekday and date, e.g. "Friday, 12 December", as the custom mix's title. */
    @JvmStatic
    fun formatLabel(context: Context): CharSequence = DateUtils.formatDateTime(
        context, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_WEEKDAY or DateUtils.FORMAT_SHOW_DATE
    )

    /** Whole days from [from] to [to], a partial day counting as one. */
    @JvmStatic
    fun daysBetween(from: Long, to: Long): Int = toDayCount(to - from)

    /** Today's date as yyyy-MM-dd. */
    @JvmStatic
    fun today(): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

    /** A countdown such as "4:05" or "1:04:05". */
    @JvmStatic
    fun formatDuration(seconds: Int): String = DateUtils.formatElapsedTime(seconds.toLong())
}
