@file:JvmName("ElapsedTimeUtil")

package util

import java.util.Calendar

/**
 * Compares calendar dates in the default time zone, not a 24-hour window.
 */
fun isSameDay(time: Long): Boolean {
    val currentCal = Calendar.getInstance()
    val timeCal = Calendar.getInstance().apply {
        this.timeInMillis = time
    }

    return currentCal[Calendar.DAY_OF_MONTH] == timeCal[Calendar.DAY_OF_MONTH] &&
            currentCal[Calendar.MONTH] == timeCal[Calendar.MONTH] &&
            currentCal[Calendar.YEAR] == timeCal[Calendar.YEAR]
}

/**
 * Zero or negative input gives 0.
 */
fun toDayCount(timeInMillis: Long) =
        if (timeInMillis > 0L)
            /**
             * Partial days round up: 90,000,000 ms gives 2.
             */
            Math.ceil(timeInMillis / 86400000.0).toInt()
        else 0

fun millisForDaysAgo(days: Int) = System.currentTimeMillis() - days * 86400000L

/**
 * True once the calendar day of [startMillis] is over, i.e. it is no longer the same day.
 */
fun isElapsed(startMillis: Long) = !isSameDay(startMillis)
