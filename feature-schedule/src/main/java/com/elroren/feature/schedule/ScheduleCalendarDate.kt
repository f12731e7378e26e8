/*
 * Builds and converts the calendar dates used by schedules. scheduleDate and
 * scheduleDateFromEpochDay each produce a ScheduleLocalDate that carries both year-month-day and a
 * day count from 1970-01-01. currentScheduleDate goes through scheduleDate. floorDiv and floorMod
 * round toward negative infinity for the era arithmetic. isLeapYear and the two month-length
 * tables supply the leap rules.
 */
package com.elroren.feature.schedule

import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * The day is clamped into the target month, so moving from day 31 to month 2 yields day 28 or 29
 * instead of overflowing.
 */
internal fun schedulePickerDate(
    current: ScheduleLocalDate,
    year: Int = current.year,
    month: Int = current.monthValue,
    day: Int = current.dayOfMonth,
): ScheduleLocalDate {
    val scheduleMonth = ScheduleMonth(year, month)
    return scheduleMonth.atDay(day = day.coerceIn(1, scheduleMonth.daysInMonth()))
}

/**
 * kotlinx-datetime resolves the local date in the named zone, and scheduleDate then rebuilds it so
 * that epochDay is filled. TimeZone.of throws for an unknown zone id.
 */
internal fun currentScheduleDate(
    timezone: String,
    nowMillis: Long = currentScheduleTimeMillis(),
): ScheduleLocalDate {
    val now = Instant.fromEpochMilliseconds(nowMillis)
        .toLocalDateTime(TimeZone.of(timezone))
        .date
    return scheduleDate(now.year, now.monthNumber, now.dayOfMonth)
}

internal fun currentScheduleUtc8Date(): ScheduleLocalDate = currentScheduleDate(TimeZone.currentSystemDefault().id)

/**
 * Value 1 maps to Monday's label through 6 for Saturday; 7 or any other value falls through to
 * Sunday's label.
 */
internal fun scheduleWeekdayShortName(date: ScheduleLocalDate): String = when (date.dayOfWeekValue) {
    1 -> "周一"
    2 -> "周二"
    3 -> "周三"
    4 -> "周四"
    5 -> "周五"
    6 -> "周六"
    else -> "周日"
}

/**
 * Whole years from 1970 are summed or subtracted, then earlier months and days are added. For
 * example, (1970, 3, 1) gives 31 + 28 + 0 = 59, and (1969, 1, 1) gives -365.
 */
internal fun scheduleDate(
    year: Int,
    month: Int,
    day: Int,
): ScheduleLocalDate {
    var epochDay = 0L
    if (year >= 1970) {
        for (index in 1970 until year) {
            epochDay += daysInYear(index).toLong()
        }
    } else {
        for (index in year until 1970) {
            epochDay -= daysInYear(index).toLong()
        }
    }
    val lengths = if (year.isLeapYear()) LEAP_MONTH_LENGTHS else MONTH_LENGTHS
    for (index in 0 until month - 1) {
        epochDay += lengths[index]
    }
    epochDay += day - 1
    return ScheduleLocalDate(
        year = year,
        monthValue = month,
        dayOfMonth = day,
        epochDay = epochDay,
    )
}

// Converts days since 1970-01-01 to a civil date, counting 400-year eras that start on March 1.
internal fun scheduleDateFromEpochDay(epochDay: Long): ScheduleLocalDate {
    // Worked example for epochDay 0: days 719468, era 4, dayOfEra 135080, yearOfEra 369, dayOfYear
    // 306, monthPrime 10, day 1, month 1. The year 1969 is bumped to 1970 because month ≤ 2, which
    // gives 1970-01-01.
    val days = epochDay + 719468
    val era = floorDiv(days, 146097)
    val dayOfEra = days - era * 146097
    val yearOfEra = (dayOfEra - dayOfEra / 1460 + dayOfEra / 36524 - dayOfEra / 146096) / 365
    val year = yearOfEra + era * 400
    val dayOfYear = dayOfEra - (365 * yearOfEra + yearOfEra / 4 - yearOfEra / 100)
    val monthPrime = (5 * dayOfYear + 2) / 153
    val dayOfMonth = dayOfYear - (153 * monthPrime + 2) / 5 + 1
    val month = monthPrime + if (monthPrime < 10) 3 else -9
    val resolvedYear = year + if (month > 2) 0 else 1
    return ScheduleLocalDate(
        year = resolvedYear.toInt(),
        monthValue = month.toInt(),
        dayOfMonth = dayOfMonth.toInt(),
        epochDay = epochDay,
    )
}

private fun daysInYear(year: Int): Int = if (year.isLeapYear()) 366 else 365

/**
 * The quotient is lowered by one only when the signs differ and there is a remainder, so
 * floorDiv(-7, 2) is -4 instead of -3.
 */
internal fun floorDiv(
    value: Long,
    divisor: Long,
): Long {
    val quotient = value / divisor
    return if ((value xor divisor) < 0 && quotient * divisor != value) quotient - 1 else quotient
}

internal fun floorDiv(
    value: Int,
    divisor: Int,
): Int {
    val quotient = value / divisor
    return if ((value xor divisor) < 0 && quotient * divisor != value) quotient - 1 else quotient
}

/**
 * The result takes the divisor's sign: floorMod(-7, 2) is -7 - (-8) = 1.
 */
internal fun floorMod(
    value: Long,
    divisor: Long,
): Long = value - floorDiv(value, divisor) * divisor

internal fun floorMod(
    value: Int,
    divisor: Int,
): Int = value - floorDiv(value, divisor) * divisor

/**
 * Century years must be divisible by 400, so 1900 is not a leap year and 2000 is.
 */
internal fun Int.isLeapYear(): Boolean = this % 4 == 0 && (this % 100 != 0 || this % 400 == 0)

internal val MONTH_LENGTHS = intArrayOf(31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31)
internal val LEAP_MONTH_LENGTHS = intArrayOf(31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31)
private const val CALENDAR_DAYS_IN_WEEK = 7
