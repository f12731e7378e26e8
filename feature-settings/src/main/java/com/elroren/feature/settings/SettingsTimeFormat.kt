/*
 * Formats epoch-millisecond timestamps as UTC+8 wall-clock strings in several layouts, ignoring
 * the device time zone. Each formatter calls settingsUtc8DateTime, which shifts the timestamp's
 * whole minutes by eight hours and splits the result into a day count and a minute of day. The day
 * count goes to settingsDateFromEpochDay, which walks years and then months forward from 1970.
 * Seconds come straight from the raw timestamp, because the offset is a whole number of minutes.
 * currentSettingsMonthTimestampRange works differently: it uses a kotlinx-datetime time zone, the
 * system default unless one is passed.
 */
package com.elroren.feature.settings

import kotlinx.datetime.TimeZone

/** The wall-clock time in epoch milliseconds that the settings screens stamp and compare against. */
internal fun currentSettingsTimeMillis(): Long = System.currentTimeMillis()

/**
 * Epoch 0 is 00:00 UTC, which is 08:00 in UTC+8, so 0 formats as "1970/01/01".
 */
internal fun formatSettingsUtc8DateSlash(timeMillis: Long): String {
    val dateTime = settingsUtc8DateTime(timeMillis)
    return "${dateTime.year}/${dateTime.month.twoDigits()}/${dateTime.day.twoDigits()}"
}

/**
 * Drops the year; epoch 0 formats as "01-01 08:00".
 */
internal fun formatSettingsUtc8MonthDayTime(timeMillis: Long): String {
    val dateTime = settingsUtc8DateTime(timeMillis)
    return "${dateTime.month.twoDigits()}-${dateTime.day.twoDigits()} " +
        "${dateTime.hour.twoDigits()}:${dateTime.minute.twoDigits()}"
}

internal fun formatSettingsUtc8DateTime(timeMillis: Long): String {
    val dateTime = settingsUtc8DateTime(timeMillis)
    return "${dateTime.year}-${dateTime.month.twoDigits()}-${dateTime.day.twoDigits()} " +
        "${dateTime.hour.twoDigits()}:${dateTime.minute.twoDigits()}"
}

/**
 * A timestamp of 1000 ms formats as "1970/01/01 08:00:01".
 */
internal fun formatSettingsUtc8DateTimeWithSeconds(timeMillis: Long): String {
    val dateTime = settingsUtc8DateTime(timeMillis)
    return "${dateTime.year}/${dateTime.month.twoDigits()}/${dateTime.day.twoDigits()} " +
        "${dateTime.hour.twoDigits()}:${dateTime.minute.twoDigits()}:${dateTime.second.twoDigits()}"
}

internal fun formatSettingsUtc8DateTimeSecondsDots(timeMillis: Long): String {
    val dateTime = settingsUtc8DateTime(timeMillis)
    return "${dateTime.year}.${dateTime.month.twoDigits()}.${dateTime.day.twoDigits()} " +
        "${dateTime.hour.twoDigits()}:${dateTime.minute.twoDigits()}:${dateTime.second.twoDigits()}"
}

private fun settingsUtc8DateTime(timeMillis: Long): SettingsDateTime {
    // floorDiv rounds toward negative infinity, so -1 / 60000 gives -1, not 0.
    val localMinutes = floorDiv(timeMillis, MILLIS_PER_MINUTE) + UTC8_OFFSET_MINUTES
    // floorMod keeps the minute of day in 0..1439, even when the shifted minute count is negative.
    val minuteOfDay = floorMod(localMinutes, MINUTES_PER_DAY)
    val date = settingsDateFromEpochDay(floorDiv(localMinutes, MINUTES_PER_DAY))
    return SettingsDateTime(
        year = date.year,
        month = date.month,
        day = date.day,
        hour = (minuteOfDay / SECONDS_PER_MINUTE).toInt(),
        minute = (minuteOfDay % SECONDS_PER_MINUTE).toInt(),
        second = floorMod(floorDiv(timeMillis, MILLIS_PER_SECOND), SECONDS_PER_MINUTE).toInt(),
    )
}

/**
 * Subtracts whole years, then whole months, and turns the day left over into a 1-based day of
 * month. For example, epoch day 59 in 1970 goes 59−31=28 after January, then 28−28=0 after
 * February, giving March 1. Epoch day 365 lands on January 1, 1971.
 */
private fun settingsDateFromEpochDay(epochDay: Long): SettingsDate {
    var remainingDays = epochDay
    var year = 1970
    while (true) {
        val daysInYear = if (isSettingsLeapYear(year)) 366L else 365L
        if (remainingDays < daysInYear) break
        remainingDays -= daysInYear
        year += 1
    }

    val monthLengths = if (isSettingsLeapYear(year)) LEAP_MONTH_LENGTHS else MONTH_LENGTHS
    var month = 1
    for (daysInMonth in monthLengths) {
        val monthLength = daysInMonth.toLong()
        if (remainingDays < monthLength) {
            return SettingsDate(
                year = year,
                month = month,
                day = remainingDays.toInt() + 1,
            )
        }
        remainingDays -= monthLength
        month += 1
    }

    return SettingsDate(year = year, month = 12, day = 31)
}

private fun isSettingsLeapYear(year: Int): Boolean {
    // Gregorian rule: 2000 is a leap year, 1900 is not.
    return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0
}

private fun floorMod(value: Long, divisor: Long): Long {
    val remainder = value % divisor
    // Kotlin's % keeps the dividend's sign, so −1 % 1440 is −1; adding the divisor gives 1439.
    return if (remainder < 0L) remainder + divisor else remainder
}

private fun Int.twoDigits(): String {
    // Pads only single digits, so 7 becomes "07" and 12 stays "12".
    return if (this < 10) "0$this" else toString()
}

private const val MILLIS_PER_SECOND = 1_000L
private const val MILLIS_PER_MINUTE = 60_000L
private const val SECONDS_PER_MINUTE = 60L
/**
 * The value is 24 × 60 = 1440 minutes.
 */
private const val MINUTES_PER_DAY = 24L * SECONDS_PER_MINUTE
/**
 * The value is 480 minutes, the fixed eight-hour UTC+8 offset.
 */
private const val UTC8_OFFSET_MINUTES = 8L * SECONDS_PER_MINUTE

private val MONTH_LENGTHS = intArrayOf(31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31)
private val LEAP_MONTH_LENGTHS = intArrayOf(31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31)

/** A calendar date in UTC+8; month and day count from 1. */
private data class SettingsDate(val year: Int, val month: Int, val day: Int)

/** A UTC+8 date with its time of day. */
private data class SettingsDateTime(
    val year: Int,
    val month: Int,
    val day: Int,
    val hour: Int,
    val minute: Int,
    val second: Int,
)

/**
 * The current calendar month up to today, as the first and last epoch seconds of the usage range:
 * from the start of the month's first day to the end of today.
 */
internal fun currentSettingsMonthTimestampRange(
    timeZone: TimeZone = TimeZone.currentSystemDefault(),
): Pair<Long, Long> {
    // Unlike the formatters above, today is taken in the given time zone rather than fixed UTC+8.
    val today = PointsUsageDate.fromEpochMillis(currentSettingsTimeMillis(), timeZone)
    // The range runs from the first day of today's month through today, so on the 1st it covers a
    // single day.
    val range = UsageDateRange(today.toMonth().firstDay(), today).toTimestampRange(timeZone)
    return range.start to range.end
}
