/*
 * Turns raw timestamps, byte counts and plan-level names into display strings, plus date ranges,
 * and holds a few constants. Some formatters read the local date and time in a given or system
 * time zone through kotlinx-datetime. Others use a fixed UTC+8 offset with their own epoch-day
 * calendar math, and use floor division so instants before 1970 still land on the right day.
 * String timestamps pass through toEpochMillis or toCommerceEpochMillis, which decide between
 * seconds and milliseconds. Input that cannot be parsed gives an empty string or "--:--" rather
 * than an exception.
 */
package com.elroren.launcher

import com.elroren.data.schedule.ScheduleWeekRange
import com.elroren.domain.schedule.ScheduleDate
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * Maps a level name to the set of levels grouped with it; null or unknown names give an empty set.
 * The result need not contain the input: "Team" yields {"EnterpriseBasic", "EnterprisePro"}.
 */
internal fun deployPlanLevelGroup(currentLevel: String?): Set<String> = when (currentLevel) {
    "Free",
    "CozePersonalPlus",
    "ProPersonal",
    "CozePersonalAdvanced",
    "CozePersonalPro",
    "CozePersonalUltra",
    "V1ProInstance",
    -> setOf(
        "Free",
        "CozePersonalPlus",
        "CozePersonalAdvanced",
        "CozePersonalPro",
        "CozePersonalUltra",
    )

    "EnterpriseBasic",
    "Team",
    "EnterprisePro",
    "Enterprise",
    -> setOf("EnterpriseBasic", "EnterprisePro")

    "CozeTeamAdvanced",
    "CozeTeamPro",
    "CozeTeamUltra",
    -> setOf("CozeTeamAdvanced", "CozeTeamPro", "CozeTeamUltra")

    else -> emptySet()
}

/**
 * 86,400,000 ms, used to turn UTC+8-shifted millis into an epoch day.
 */
private const val MILLIS_PER_DAY = 24L * 60L * 60L * 1000L

@JvmOverloads
internal fun formatTransferTime(
    timeMillis: Long,
    timeZone: TimeZone = TimeZone.currentSystemDefault(),
): String {
    // Reads the wall clock in timeZone, so the same instant prints differently on devices set to
    // different zones.
    val time = Instant.fromEpochMilliseconds(timeMillis).toLocalDateTime(timeZone)
    return "${time.hour.twoDigits()}:${time.minute.twoDigits()}"
}

internal fun formatAchievementNextAvailableAt(timeMillis: Long): String {
    val localDate = timeMillis.dateFromEpochMillisAtUtc8()
    // Same minute-of-day math as formatTimeAtUtc8: 0 ms plus 8 h is 480 minutes, giving 08:00.
    // Floor division and modulo keep negative instants within 0..1439.
    val minuteOfDay = Math.floorMod(Math.floorDiv(timeMillis + UTC8_OFFSET_MILLIS, 60_000L), 1440L)
    val hour = (minuteOfDay / 60L).toInt()
    val minute = (minuteOfDay % 60L).toInt()
    // Month and day are not padded, e.g. 3 and 5 rather than 03 and 05.
    return "${localDate.month}月${localDate.day}日 ${hour.twoDigits()}:${minute.twoDigits()}"
}

internal const val ROOT_USER_TYPE: Int = 1
/**
 * Returns a (start, end) pair in epoch seconds covering the last 30 days. For now =
 * 1,700,000,000,000 ms, end is 1,700,000,000 and start is 1,697,408,000.
 */
internal fun defaultCommerceUsageRange(currentTimeMillis: () -> Long): Pair<Long, Long> {
    val endSeconds = currentTimeMillis() / 1_000L
    return (endSeconds - DEFAULT_USAGE_RANGE_SECONDS) to endSeconds
}

internal const val APP_ID: String = "YOUR_APP_ID"

internal const val APP_NAME: String = "coze"

internal const val APP_VERSION_CODE: String = "305020100"

internal fun scheduleWeekRange(date: ScheduleDate): ScheduleWeekRange {
    // Epoch day 0 is a Thursday, so shifting by 3 yields a Monday-based weekday index.
    val dayOfWeekMondayFirst = Math.floorMod(date.toEpochDay() + 3L, 7L)
    val monday = date.toEpochDay() - dayOfWeekMondayFirst
    return ScheduleWeekRange(
        startIso = scheduleDateFromEpochDay(monday).toIsoString(),
        endIso = scheduleDateFromEpochDay(monday + 6L).toIsoString(),
    )
}

@JvmOverloads
internal fun scheduleDateFromEpochMillis(
    timeMillis: Long,
    timeZone: TimeZone = TimeZone.currentSystemDefault(),
): ScheduleDate {
    // Unlike the UTC+8 helpers, this takes its calendar date from the given zone.
    val localDateTime = Instant.fromEpochMilliseconds(timeMillis).toLocalDateTime(timeZone)
    return ScheduleDate(
        year = localDateTime.year,
        month = localDateTime.monthNumber,
        day = localDateTime.dayOfMonth,
    )
}

@JvmOverloads
internal fun formatScheduleTime(
    raw: String?,
    timeZone: TimeZone = TimeZone.currentSystemDefault(),
): String {
    // A null, non-numeric or unparseable raw value leaves time null and shows the "--:--"
    // placeholder.
    val time = raw.toEpochMillis()
        ?.let { timeMillis ->
            Instant.fromEpochMilliseconds(timeMillis).toLocalDateTime(timeZone)
        }
    return if (time == null) {
        "--:--"
    } else {
        "${time.hour.twoDigits()}:${time.minute.twoDigits()}"
    }
}

@JvmOverloads
internal fun formatScheduleDateTime(
    raw: String?,
    timeZone: TimeZone = TimeZone.currentSystemDefault(),
): String {
    val timeMillis = raw.toEpochMillis()
    return if (timeMillis == null) {
        ""
    } else {
        "${scheduleDateFromEpochMillis(timeMillis, timeZone).toIsoString()} ${formatScheduleTime(raw, timeZone)}"
    }
}

internal fun formatMailTime(raw: String?): String {
    val timeMillis = raw.toEpochMillis() ?: return ""
    val date = timeMillis.dateFromEpochMillisAtUtc8()
    return "${date.month}.${date.day}"
}

internal fun formatCommerceTimestamp(
    value: String?,
    includeMinutes: Boolean,
): String {
    // Only positive whole seconds are accepted; "0", "-5" or "1.5" give an empty string.
    val timestampSeconds = value
        ?.toLongOrNull()
        ?.takeIf { seconds -> seconds > 0L }
        ?: return ""
    // runCatching turns a failed conversion or zone lookup into an empty string instead of an
    // exception.
    val localDateTime = runCatching {
        Instant.fromEpochSeconds(timestampSeconds).toLocalDateTime(TimeZone.currentSystemDefault())
    }.getOrNull() ?: return ""
    return buildString {
        append(localDateTime.year)
        append('-')
        // Month, day, hour and minute are zero-padded, e.g. March becomes "03".
        append(localDateTime.monthNumber.toString().padStart(2, '0'))
        append('-')
        append(localDateTime.dayOfMonth.toString().padStart(2, '0'))
        if (includeMinutes) {
            append(' ')
            append(localDateTime.hour.toString().padStart(2, '0'))
            append(':')
            append(localDateTime.minute.toString().padStart(2, '0'))
        }
    }
}

internal fun formatCommerceDateTime(raw: String?): String {
    val timeMillis = raw.toCommerceEpochMillis() ?: return ""
    return "${timeMillis.dateFromEpochMillisAtUtc8().toIsoString()} ${timeMillis.formatTimeAtUtc8()}"
}

internal fun formatFileSize(raw: String?): String {
    val bytes = raw?.toLongOrNull() ?: return ""
    if (bytes <= 0L) return ""
    // Integer division truncates: 500 bytes shows "0 KB", and 1,536,000 bytes is 1500 KB, shown as
    // "1 MB".
    val kiloBytes = bytes / 1024L
    return if (kiloBytes < 1024L) {
        "$kiloBytes KB"
    } else {
        "${kiloBytes / 1024L} MB"
    }
}

internal const val APP_API_BASE_URL: String = "https://space.coze.cn"

internal const val COZE_WEB_BASE_URL: String = "https://www.coze.cn"

internal const val COZE_CODING_BASE_URL: String = "https://code.coze.cn"

internal fun formatMailDetailTime(raw: String?, currentTimeMillis: Long): String {
    val timeMillis = raw.toEpochMillis() ?: return ""
    val date = timeMillis.dateFromEpochMillisAtUtc8()
    val currentDate = currentTimeMillis.dateFromEpochMillisAtUtc8()
    val time = timeMillis.formatTimeAtUtc8()
    return when {
        // Days are compared in UTC+8: the same day shows only the time, and the previous epoch day
        // gets a "yesterday" label.
        date == currentDate -> time
        date.toEpochDay() == currentDate.toEpochDay() - 1L -> "昨天 $time"
        // In the same year the year is left out; otherwise it is included.
        date.year == currentDate.year -> "${date.month}.${date.day} $time"
        else -> "${date.year}.${date.month}.${date.day} $time"
    }
}

internal fun formatMailFullTime(raw: String?): String {
    val timeMillis = raw.toEpochMillis() ?: return ""
    val date = timeMillis.dateFromEpochMillisAtUtc8()
    return "${date.year}年${date.month}月${date.day}日 ${timeMillis.formatTimeAtUtc8()}"
}

internal fun formatEmailFileSize(raw: String?): String {
    val bytes = raw?.toLongOrNull() ?: return ""
    if (bytes <= 0L) return ""
    val units = arrayOf("B", "KB", "MB", "GB", "TB")
    var size = bytes.toDouble()
    var unitIndex = 0
    // The threshold is 1000 but the divisor is 1024: 1500 bytes becomes 1.4648, index 1, so the
    // result is "1.46KB". 999 bytes stays "999B".
    while (size >= 1000.0 && unitIndex < units.lastIndex) {
        size /= 1024.0
        unitIndex++
    }
    if (unitIndex == 0) return "${bytes}${units[unitIndex]}"

    // Rounds to hundredths in integer form so two decimals are always printed, e.g. 1.5 becomes
    // 150, printed as "1.50".
    val scaled = kotlin.math.round(size * 100.0).toLong()
    val whole = scaled / 100L
    val fraction = scaled % 100L
    return "$whole.${fraction.toString().padStart(2, '0')}${units[unitIndex]}"
}

private fun Long.dateFromEpochMillisAtUtc8(): ScheduleDate =
    scheduleDateFromEpochDay((this + UTC8_OFFSET_MILLIS).floorDiv(MILLIS_PER_DAY))

private fun Long.formatTimeAtUtc8(): String {
    // Uses the local floorDiv and floorMod helpers so negative values wrap forward, e.g. -1 minute
    // gives 1439, which is 23:59.
    val minuteOfDay = (this + UTC8_OFFSET_MILLIS).floorDiv(60_000L).floorMod(1_440L)
    val hour = (minuteOfDay / 60L).toInt()
    val minute = (minuteOfDay % 60L).toInt()
    return "${hour.twoDigits()}:${minute.twoDigits()}"
}

public const val COZE_CODING_HOST: String = "code.coze.cn"

/**
 * Counts whole years from 1970 forward or backward, then months, then days. 1968-03-01 gives -365
 * - 366 + 31 + 29 = -671.
 */
private fun ScheduleDate.toEpochDay(): Long {
    var days = 0L
    var year = 1970
    while (year < this.year) {
        days += if (isLeapYear(year)) 366L else 365L
        year++
    }
    while (year > this.year) {
        year--
        days -= if (isLeapYear(year)) 366L else 365L
    }

    val monthDays = if (isLeapYear(this.year)) LEAP_MONTH_LENGTHS else MONTH_LENGTHS
    for (monthIndex in 0 until month - 1) {
        days += monthDays[monthIndex]
    }
    return days + day - 1L
}

private fun scheduleDateFromEpochDay(epochDayArg: Long): ScheduleDate {
    var year = 1970
    var dayOfYear = epochDayArg
    // Steps back a year at a time until dayOfYear is no longer negative. Day -1 becomes 1969 with
    // dayOfYear 364.
    while (dayOfYear < 0L) {
        year--
        dayOfYear += if (isLeapYear(year)) 366L else 365L
    }
    while (true) {
        val yearLength = if (isLeapYear(year)) 366L else 365L
        if (dayOfYear < yearLength) break
        dayOfYear -= yearLength
        year++
    }

    val monthDays = if (isLeapYear(year)) LEAP_MONTH_LENGTHS else MONTH_LENGTHS
    var month = 1
    var remainingDays = dayOfYear
    // Subtracts month lengths until the remainder fits. 364 minus 334 (January to November) is 30,
    // so day -1 is 12-31.
    monthDays.forEach { monthLength ->
        if (remainingDays < monthLength) {
            return ScheduleDate(
                year = year,
                month = month,
                day = remainingDays.toInt() + 1,
            )
        }
        remainingDays -= monthLength
        month++
    }
    return ScheduleDate(year = year, month = 12, day = 31)
}

private fun Long.floorDiv(other: Long): Long {
    val quotient = this / other
    // Truncated division is lowered by one when the signs differ and there is a remainder. -1
    // divided by 1440 gives 0, adjusted to -1.
    return if (this % other != 0L && (this xor other) < 0L) quotient - 1L else quotient
}

/**
 * The result takes the sign of other: -1 floorMod 1440 is 1439.
 */
private fun Long.floorMod(other: Long): Long = this - floorDiv(other) * other

/**
 * Pads single digits with a leading zero, e.g. 7 becomes "07".
 */
private fun Int.twoDigits(): String = if (this < 10) "0$this" else this.toString()

// Ten-digit values are treated as epoch seconds, anything else as epoch milliseconds.
private fun String?.toEpochMillis(): Long? {
    if (this == null) return null
    val value = toLongOrNull() ?: return null
    // The digit count includes any sign. Every other length, such as 13 digits, is taken as
    // milliseconds unchanged.
    return if (length == 10) value * 1_000L else value
}

private fun String?.toCommerceEpochMillis(): Long? {
    val raw = this?.trim()?.takeIf { it.isNotBlank() } ?: return null
    raw.toLongOrNull()?.let { value ->
        if (value <= 0L) return null
        // Fewer than 13 characters means seconds: "1700000000" is multiplied by 1000.
        return if (raw.length < 13) value * 1_000L else value
    }

    // Decimal strings are truncated toward zero. "1700000000.5" becomes 1,700,000,000, which is
    // below 10^10 and so is scaled to milliseconds.
    val decimal = raw.toDoubleOrNull()?.takeIf(Double::isFinite)?.toLong() ?: return null
    if (decimal <= 0L) return null
    return if (decimal < 10_000_000_000L) decimal * 1_000L else decimal
}

private fun isLeapYear(year: Int): Boolean =
    (year % 4 == 0) && ((year % 100 != 0) || (year % 400 == 0))

private const val DEFAULT_USAGE_RANGE_SECONDS = 30L * 24L * 60L * 60L

private const val UTC8_OFFSET_MILLIS: Long = 8L * 60L * 60L * 1000L

/**
 * Index 0 is January; the leap table differs only in February.
 */
private val MONTH_LENGTHS = intArrayOf(31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31)

private val LEAP_MONTH_LENGTHS = intArrayOf(31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31)
