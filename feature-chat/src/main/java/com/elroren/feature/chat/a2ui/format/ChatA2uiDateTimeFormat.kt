/*
 * Turns a JSON number or string into date text. Numbers are read as epoch milliseconds; strings
 * are tried as an instant, then as a zone-less date-time, then as a bare date. The pattern "ISO"
 * gives a fixed UTC form with milliseconds. Any other pattern is scanned into tokens and quoted
 * literals and rendered in the system zone. A pattern with an unsupported letter falls back to the
 * UTC form, and input that cannot be read gives an empty string.
 */
package com.elroren.feature.chat.a2ui.format

import com.elroren.feature.chat.SimpleJsonValue
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

internal fun formatA2uiDate(value: SimpleJsonValue, pattern: String): String {
    // Values other than numbers or strings, and text that fails every parse, give "" instead of
    // throwing.
    val instant = value.toA2uiInstant() ?: return ""
    if (pattern == "ISO") return instant.toA2uiIsoString()
    // A null result means the pattern held an unsupported letter, so the UTC ISO form is used.
    return instant.toLocalDateTime(TimeZone.currentSystemDefault()).formatA2uiLocalDateTime(pattern)
        ?: instant.toA2uiIsoString()
}

private fun SimpleJsonValue.toA2uiInstant(): Instant? = when (this) {
    is SimpleJsonValue.NumberValue -> value.toLongOrNull()?.let {
        runCatching { Instant.fromEpochMilliseconds(it) }.getOrNull()
    }
    is SimpleJsonValue.StringValue -> value.parseA2uiInstant()
    else -> null
}

private fun String.parseA2uiInstant(): Instant? {
    val value = this
    // Parses are tried from most to least specific; zone-less forms use the system zone, and a
    // bare date becomes that day's start.
    return runCatching { Instant.parse(value) }.getOrNull()
        ?: runCatching { LocalDateTime.parse(value).toInstant(TimeZone.currentSystemDefault()) }.getOrNull()
        ?: runCatching { LocalDate.parse(value).atStartOfDayIn(TimeZone.currentSystemDefault()) }.getOrNull()
}

private fun Instant.toA2uiIsoString(): String {
    val utc = toLocalDateTime(TimeZone.UTC)
    // Nanoseconds are truncated to whole milliseconds, so 5_999_999 ns gives "005".
    val millis = (utc.nanosecond / 1_000_000).toString().padStart(3, '0')

    // Built by hand so the result always has the shape yyyy-MM-ddTHH:mm:ss.SSSZ, with three
    // fraction digits even when they are zero.
    return utc.year.toString().padStart(4, '0') +
        "-" +
        utc.monthNumber.toString().padStart(2, '0') +
        "-" +
        utc.dayOfMonth.toString().padStart(2, '0') +
        "T" +
        utc.hour.toString().padStart(2, '0') +
        ":" +
        utc.minute.toString().padStart(2, '0') +
        ":" +
        utc.second.toString().padStart(2, '0') +
        "." +
        millis +
        "Z"
}

/**
 * Matching takes the first token that fits, so each longer token must precede its own prefixes:
 * "MMMd" matches "MMM", then "d".
 */
private val a2uiDateTokens = listOf(
    "yyyy", "MMMM", "EEEE", "MMM", "EEE", "MM", "dd", "HH", "hh", "yy", "ss", "M", "d", "E", "H", "h", "mm", "a",
)

private fun LocalDateTime.formatA2uiLocalDateTime(pattern: String): String? {
    val result = StringBuilder()
    var index = 0

    while (index < pattern.length) {
        when {
            // A quote starts literal text that is copied until the next lone quote; a doubled
            // quote inside emits one quote, and an unclosed quote runs to the end.
            pattern[index] == '\'' -> {
                index++
                while (index < pattern.length) {
                    if (pattern[index] == '\'') {
                        if (pattern.getOrNull(index + 1) == '\'') {
                            result.append('\'')
                            index += 2
                        } else {
                            index++
                            break
                        }
                    } else {
                        result.append(pattern[index])
                        index++
                    }
                }
            }
            else -> {
                val token = a2uiDateTokens.firstOrNull { pattern.startsWith(it, index) }
                if (token != null) {
                    result.append(a2uiDateToken(token))
                    index += token.length
                } else if (pattern[index].isLetter()) {
                    return null
                } else {
                    // Non-letters such as "-", "/", ":" and spaces are copied unchanged.
                    result.append(pattern[index])
                    index++
                }
            }
        }
    }

    return result.toString()
}

private fun LocalDateTime.a2uiDateToken(token: String): String = when (token) {
    "yyyy" -> year.toString().padStart(4, '0')
    "yy" -> (year % 100).toString().padStart(2, '0')
    "MMMM" -> A2uiMonthNames[monthNumber - 1]
    "MMM" -> A2uiMonthNamesShort[monthNumber - 1]
    "MM" -> monthNumber.toString().padStart(2, '0')
    "M" -> monthNumber.toString()
    "EEEE" -> A2uiWeekdayNames[a2uiWeekdayIndex()]
    "EEE", "E" -> A2uiWeekdayNamesShort[a2uiWeekdayIndex()]
    "dd" -> dayOfMonth.toString().padStart(2, '0')
    "d" -> dayOfMonth.toString()
    "HH" -> hour.toString().padStart(2, '0')
    "H" -> hour.toString()
    "hh" -> a2uiHour12().toString().padStart(2, '0')
    "h" -> a2uiHour12().toString()
    "mm" -> minute.toString().padStart(2, '0')
    "ss" -> second.toString().padStart(2, '0')
    "a" -> if (hour < 12) "AM" else "PM"
    else -> ""
}

/**
 * Hour 0 becomes 12, and hours 13 to 23 become 1 to 11.
 */
private fun LocalDateTime.a2uiHour12(): Int = (hour % 12).takeIf { it != 0 } ?: 12

// Sakamoto's day-of-week (0 = Sunday), shifted so that Monday is 0.
private fun LocalDateTime.a2uiWeekdayIndex(): Int {
    // January and February count as part of the previous year, so the leap day falls at the end of
    // the counted year.
    val year = if (monthNumber < 3) year - 1 else year
    val weekdayMonthOffsets = listOf(0, 3, 2, 5, 0, 3, 5, 1, 4, 6, 2, 4)
    val sakamoto = (year + year / 4 - year / 100 + year / 400 + weekdayMonthOffsets[monthNumber - 1] + dayOfMonth) % 7
    // Adding 6 mod 7 maps Sunday 0 to 6 and Monday 1 to 0, which matches the order of
    // A2uiWeekdayNames.
    return (sakamoto + 6) % 7
}

private val A2uiMonthNames = listOf(
    "January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December",
)

/**
 * Short names keep the first three letters, so "September" becomes "Sep".
 */
private val A2uiMonthNamesShort = A2uiMonthNames.map { it.take(3) }

private val A2uiWeekdayNames = listOf("Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday")

private val A2uiWeekdayNamesShort = A2uiWeekdayNames.map { it.take(3) }
