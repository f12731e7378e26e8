/*
 * Formats epoch milliseconds as zero-padded "MM-dd HH:mm" in the given time zone, with no year.
 * Null, zero, negative or throwing conversions give an empty string.
 */
package com.elroren.feature.projectinstruction

import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

fun formatProjectInstructionTime(
    timestampMillis: Long?,
    timeZone: TimeZone = TimeZone.currentSystemDefault(),
): String = timestampMillis?.takeIf { it > 0L }?.let { millis ->
    runCatching {
        Instant.fromEpochMilliseconds(millis).toLocalDateTime(timeZone)
    }.getOrNull()
}?.let { time ->
    "${time.monthNumber.toString().padStart(2, '0')}-" +
        "${time.dayOfMonth.toString().padStart(2, '0')} " +
        "${time.hour.toString().padStart(2, '0')}:" +
        time.minute.toString().padStart(2, '0')
}.orEmpty()
