/*
 * Formats an epoch-millisecond timestamp as a short label relative to today. It gives the bare
 * time for today, a prefixed time for yesterday, month-day plus time within the current year, and
 * a four-digit-year full date otherwise. The one-argument overload reads the system clock and
 * zone. The three-argument overload takes both explicitly, so its output is repeatable.
 */
package com.elroren.feature.search

import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.toLocalDateTime

private const val MAX_DATE_MILLIS = 8_640_000_000_000_000L

fun formatSearchDateTime(timestampMillis: Long): String = formatSearchDateTime(
    timestampMillis = timestampMillis,
    nowMillis = Clock.System.now().toEpochMilliseconds(),
    timeZone = TimeZone.currentSystemDefault()
)

fun formatSearchDateTime(
    timestampMillis: Long,
    nowMillis: Long,
    timeZone: TimeZone
): String {
    // Zero, negatives and values past MAX_DATE_MILLIS yield an empty string rather than a label.
    if (timestampMillis !in 1..MAX_DATE_MILLIS) {
        return ""
    }
    // A conversion failure for either instant also yields an empty string instead of throwing.
    val timestamp = timestampMillis.toLocalDateTimeOrNull(timeZone) ?: return ""
    val now = nowMillis.toLocalDateTimeOrNull(timeZone) ?: return ""
    val time = "${timestamp.hour.twoDigits()}:${timestamp.minute.twoDigits()}"
    val today = now.date
    val eventDate = timestamp.date
    return when {
        eventDate == today -> time

        // Dates are compared as calendar days in the given zone, so 23:59 on the previous day
        // still counts as yesterday.
        eventDate == today.minus(1, DateTimeUnit.DAY) -> "昨天 $time"

        timestamp.year == now.year -> {
            "${timestamp.monthNumber.twoDigits()}-${timestamp.dayOfMonth.twoDigits()} $time"
        }

        else -> {
            "${timestamp.year.toFourDigits()}-" +
                "${timestamp.monthNumber.twoDigits()}-" +
                "${timestamp.dayOfMonth.twoDigits()} " +
                time
        }
    }
}

private fun Long.toLocalDateTimeOrNull(timeZone: TimeZone): LocalDateTime? = runCatching {
    Instant.fromEpochMilliseconds(this).toLocalDateTime(timeZone)
}.getOrNull()

private fun Int.twoDigits(): String = toString().padStart(2, '0')

private fun Int.toFourDigits(): String = toString().padStart(4, '0')
