package com.torverel.trumpet.model

import java.text.SimpleDateFormat

@JvmInline
value class Date(
    val value: String
) {
    // Epoch millis of a "yyyy-MM-dd" value, or 0 when it cannot be parsed.
    val dateLong: Long
        get() = try {
            // A new formatter per read because SimpleDateFormat is not thread-safe; the default
            // time zone and locale apply.
            SimpleDateFormat("yyyy-MM-dd").parse(value)?.time ?: 0
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            // Unparseable text and a null parse both give 0, the epoch.
            0
        }
}
