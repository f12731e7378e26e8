/*
 * Formats epoch milliseconds as dates and clock times at a fixed UTC+8 offset, without a calendar
 * library. Millis are floored to whole minutes, shifted by eight hours and split into days. The
 * day count is then walked forward from 1970 through year lengths and month lengths to reach a
 * CodingDate.
 */
package com.elroren.feature.coding

internal fun formatCodingUtc8DateSlash(timeMillis: Long): String {
    val date = codingUtc8Date(timeMillis)
    return "${date.year}/${date.month.twoDigits()}/${date.day.twoDigits()}"
}

internal fun formatCodingUtc8Time(timeMillis: Long): String {
    // floorDiv and mod keep pre-1970 times inside the day; 0 ms gives minute 480, so "08:00".
    val minuteOfDay = (timeMillis.floorDiv(MILLIS_PER_MINUTE) + UTC8_OFFSET_MINUTES).mod(MINUTES_PER_DAY)
    return "${(minuteOfDay / 60L).toInt().twoDigits()}:${(minuteOfDay % 60L).toInt().twoDigits()}"
}

internal fun currentCodingUtc8DateDash(daysAgo: Long = 0L): String {
    // daysAgo steps back in fixed 24-hour spans, which match calendar days because UTC+8 here is a
    // fixed offset.
    val date = codingUtc8Date(currentCodingTimeMillis() - daysAgo * MILLIS_PER_DAY)
    return "${date.year}-${date.month.twoDigits()}-${date.day.twoDigits()}"
}

private fun codingUtc8Date(timeMillis: Long): CodingDate {
    val utc8Epoch = timeMillis.floorDiv(MILLIS_PER_MINUTE) + UTC8_OFFSET_MINUTES
    return codingDateFromEpochDay(utc8Epoch.floorDiv(MINUTES_PER_DAY))
}

/**
 * Example: epochDay 59 stays in 1970, subtracts January's 31 and February's 28 to reach 0, and so
 * gives March 1, 1970.
 */
private fun codingDateFromEpochDay(epochDay: Long): CodingDate {
    var remaining = epochDay
    var year = 1970
    while (true) {
        val daysInYear = if (isCodingLeapYear(year)) 366L else 365L
        if (remaining < daysInYear) break
        remaining -= daysInYear
        year++
    }
    val monthLengths = if (isCodingLeapYear(year)) LEAP_MONTH_LENGTHS else MONTH_LENGTHS
    var month = 1
    monthLengths.forEach { daysInMonth ->
        val monthLength = daysInMonth.toLong()
        if (remaining < monthLength) return CodingDate(year, month, remaining.toInt() + 1)
        remaining -= monthLength
        month++
    }
    return CodingDate(year, 12, 31)
}

/**
 * Gregorian rule: 1900 is not a leap year, but 2000 is.
 */
private fun isCodingLeapYear(year: Int): Boolean =
    year % 4 == 0 && (year % 100 != 0 || year % 400 == 0)

/** A calendar date in UTC+8; month and day count from 1. */
internal data class CodingDate(val year: Int, val month: Int, val day: Int)

private const val MILLIS_PER_MINUTE = 60_000L
private const val MILLIS_PER_DAY = 86_400_000L
private const val MINUTES_PER_DAY = 1_440L
private const val UTC8_OFFSET_MINUTES = 8 * 60L

private val MONTH_LENGTHS = intArrayOf(31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31)
private val LEAP_MONTH_LENGTHS = intArrayOf(31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31)
