/*
 * Formats an epoch-millisecond instant as a "yyyy-MM-dd HH:mm" string at a fixed UTC+8 offset,
 * without any time-zone library. The instant is floored to whole minutes and shifted by eight
 * hours. It is then split into a day count and a minute of the day. The day count becomes a
 * calendar date by stepping through Gregorian years and then months.
 */
package com.elroren.feature.schedule

import com.elroren.domain.schedule.ScheduleDate

internal fun formatScheduleUtc8DateTime(timeMillis: Long): String {
    val dateTime = scheduleUtc8DateTime(timeMillis)
    return "${dateTime.year}-${dateTime.month.twoDigits()}-${dateTime.day.twoDigits()} " +
        "${dateTime.hour.twoDigits()}:${dateTime.minute.twoDigits()}"
}

private fun scheduleUtc8DateTime(timeMillis: Long): ScheduleDateTime {
    // Floor division keeps pre-1970 instants correct: -1 ms becomes minute -1, not 0, then +480
    // gives 479, so the result is 07:59 on 1970-01-01.
    val minutes = timeMillis.floorDiv(MillisPerMinute) + Utc8OffsetMinutes
    val minuteOfDay = minutes.mod(MinutesPerDay)
    val date = scheduleUtc8DateFromEpochDay(minutes.floorDiv(MinutesPerDay))

    return ScheduleDateTime(
        year = date.year,
        month = date.month,
        day = date.day,
        hour = (minuteOfDay / 60L).toInt(),
        minute = (minuteOfDay % 60L).toInt(),
    )
}

private fun scheduleUtc8DateFromEpochDay(epochDay: Long): ScheduleDate {
    var remainingDays = epochDay
    var year = 1970
    // Walks whole years backward, then forward, from 1970, so cost grows linearly with the distance.
    while (remainingDays < 0) {
        year -= 1
        remainingDays += if (year.isLeapYearForSchedule()) 366L else 365L
    }
    while (true) {
        val daysInYear = if (year.isLeapYearForSchedule()) 366L else 365L
        if (remainingDays < daysInYear) break
        remainingDays -= daysInYear
        year += 1
    }

    val monthLengths = if (year.isLeapYearForSchedule()) LeapMonthLengths else MonthLengths
    var month = 1
    for (monthLength in monthLengths) {
        val length = monthLength.toLong()
        if (remainingDays < length) {
            // remainingDays counts from zero within the month, so one is added to get the day of
            // month.
            return ScheduleDate(year = year, month = month, day = remainingDays.toInt() + 1)
        }
        remainingDays -= length
        month += 1
    }
    return ScheduleDate(year = year, month = 12, day = 31)
}

private fun Int.isLeapYearForSchedule(): Boolean =
    this % 4 == 0 && (this % 100 != 0 || this % 400 == 0)

private fun Int.twoDigits(): String =
    if (this < 10) "0$this" else this.toString()

internal fun Long.floorDiv(divisor: Long): Long {
    val quotient = this / divisor
    // Plain division rounds toward zero, so when there is a remainder and the signs differ, the
    // quotient is lowered by one: -7 / 2 gives -3 and becomes -4.
    return if (this % divisor != 0L && (this xor divisor) < 0) {
        quotient - 1L
    } else {
        quotient
    }
}

private fun Long.mod(modulus: Long): Long {
    val remainder = this % modulus
    return if (remainder < 0) remainder + modulus else remainder
}

private val MonthLengths = intArrayOf(31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31)
private val LeapMonthLengths = intArrayOf(31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31)
private const val MillisPerMinute = 60_000L
private const val Utc8OffsetMinutes = 8L * 60L
private const val MinutesPerDay = 24L * 60L
