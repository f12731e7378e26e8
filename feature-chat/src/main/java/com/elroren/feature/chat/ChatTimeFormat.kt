/*
 * Turns epoch timestamps into wall-clock dates and times at a fixed UTC+8 offset, then formats
 * them as chat labels. A timestamp is normalized so that seconds become milliseconds. It is then
 * shifted by the offset and split by floor division into an epoch day and the milliseconds within
 * that day. The epoch day is then converted into a civil date. formatChatFriendlyTime compares the
 * created and current dates and picks the label: the time alone for today, a yesterday label,
 * month-day within the same year, or year-month-day otherwise.
 */
package com.elroren.feature.chat

internal fun chatLocalDateAt(millis: Long): ChatLocalDate =
    chatLocalDateTimeAt(millis).date

internal fun chatLocalDateTimeAt(millis: Long): ChatLocalDateTime {
    val localMillis = normalizeChatTimestamp(millis) + ChinaOffsetMillis
    // Floor division keeps instants before 1970 on the earlier day: localMillis -1 gives epochDay
    // -1 and dayMillis 86,399,999, not 0 and -1.
    val epochDay = floorDiv(localMillis, MillisPerDay)
    val dayMillis = floorMod(localMillis, MillisPerDay)
    val hour = (dayMillis / 3_600_000L).toInt()
    val minute = ((dayMillis / MillisPerSecond / 60L) % 60L).toInt()
    return ChatLocalDateTime(
        date = civilDateFromEpochDay(epochDay),
        hour = hour,
        minute = minute
    )
}

internal fun formatChatFriendlyTime(createdAtMillis: Long, nowMillis: Long): ChatFriendlyTime? {
    // Zero or negative timestamps get no label.
    if (createdAtMillis <= 0L) return null

    val createdAt = chatLocalDateTimeAt(createdAtMillis)
    val now = chatLocalDateTimeAt(nowMillis)
    val clock = "${createdAt.hour.twoDigits()}:${createdAt.minute.twoDigits()}"
    return when {
        createdAt.date.epochDay == now.date.epochDay -> {
            ChatFriendlyTime(day = null, time = clock)
        }

        // Comparing epoch days also handles month and year boundaries, such as Jan 1 against Dec
        // 31.
        createdAt.date.epochDay == now.date.epochDay - 1L -> {
            ChatFriendlyTime(day = "昨天", time = clock)
        }

        createdAt.date.year == now.date.year -> {
            ChatFriendlyTime(
                day = "${createdAt.date.monthNumber.twoDigits()}-${createdAt.date.dayOfMonth.twoDigits()}",
                time = clock
            )
        }

        else -> {
            ChatFriendlyTime(
                day = "${createdAt.date.year}-${createdAt.date.monthNumber.twoDigits()}-${createdAt.date.dayOfMonth.twoDigits()}",
                time = clock
            )
        }
    }
}

// Converts a count of days since 1970-01-01 into a proleptic Gregorian calendar date.
private fun civilDateFromEpochDay(epochDay: Long): ChatLocalDate {
    // Shifting by 719,468 puts day 0 on 0000-03-01, so each 146,097-day era of 400 years starts in
    // March and its leap day falls at the end of a year.
    val shifted = epochDay + 719_468L
    val era = floorDiv(shifted, 146_097L)
    val dayOfEra = shifted - era * 146_097L
    val yearOfEra = (
            dayOfEra -
                    dayOfEra / 1_460L +
                    dayOfEra / 36_524L -
                    dayOfEra / 146_096L
            ) / 365L
    val dayOfYear = dayOfEra - (
            365L * yearOfEra +
                    yearOfEra / 4L -
                    yearOfEra / 100L
            )
    val monthPrime = (5L * dayOfYear + 2L) / 153L
    val dayOfMonth = dayOfYear - (153L * monthPrime + 2L) / 5L + 1L
    // Months are counted from March as 0, so 0..9 map to 3..12 and 10..11 map to 1..2, and January
    // and February belong to the next year.
    val month = monthPrime + if (monthPrime < 10L) 3L else -9L
    val year = yearOfEra + era * 400L + if (month <= 2L) 1L else 0L
    return ChatLocalDate(
        year = year.toInt(),
        monthNumber = month.toInt(),
        dayOfMonth = dayOfMonth.toInt(),
        epochDay = epochDay
    )
}

private fun floorDiv(value: Long, divisor: Long): Long {
    val quotient = value / divisor
    // Plain division rounds toward zero, so when the signs differ and there is a remainder, the
    // quotient is stepped down: -7/2 gives -3, which becomes -4.
    return if ((value xor divisor) < 0L && divisor * quotient != value) {
        quotient - 1L
    } else {
        quotient
    }
}

private fun floorMod(value: Long, divisor: Long): Long =
    value - floorDiv(value, divisor) * divisor

/**
 * Single digits get a leading zero, so 7 becomes "07".
 */
internal fun Int.twoDigits(): String =
    if (this < 10) "0$this" else toString()

// Positive values below 10^10 are taken as seconds and converted to milliseconds.
internal fun normalizeChatTimestamp(value: Long): Long =
    if (value in 1L..9_999_999_999L) value * MillisPerSecond else value

private const val ChinaOffsetMillis = 8 * 60 * 60 * 1000L

private const val MillisPerSecond = 1000L

private const val MillisPerDay = 24 * 60 * 60 * 1000L
