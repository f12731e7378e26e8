package com.elroren.data.schedule

import com.elroren.api.claw.CalendarEventInstance
import com.elroren.api.claw.CalendarEventStatus
import com.elroren.api.claw.CalendarRRule
import com.elroren.domain.schedule.ScheduleInvalidationOperation
import com.elroren.domain.schedule.ScheduleInvalidationSurface
import com.elroren.domain.schedule.ScheduleRepository
import com.elroren.domain.schedule.ScheduleStatus
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

class CozeScheduleRepository(
    private val dateTools: ScheduleDateTools,
) : ScheduleRepository {

    private fun CalendarRRule.ruleText(startSeconds: String, endSeconds: String): String {
        // A missing or blank frequency yields the generic label, with no count or end date.
        val freq = freq?.takeIf { it.isNotBlank() } ?: return "循环日程"
        // An absent interval or one below 1 is treated as 1. The weekday of the start time is
        // passed along for weekly rules that have no BYDAY.
        val base = frequencyText(freq, interval?.toInt()?.coerceAtLeast(1) ?: 1, startSeconds.fallbackWeekdayCode())
        val timeSegment = StringBuilder().apply {
            val start = dateTools.timeText(
                startSeconds.toScheduleMillis("rule-dtstart")?.toString(),
            ).trimHourLeadingZero().takeIf { it.isNotBlank() }
            val end = dateTools.timeText(
                endSeconds.toScheduleMillis("rule-dtend")?.toString(),
            ).trimHourLeadingZero().takeIf { it.isNotBlank() }
            if (start != null) {
                append(' ')
                append(start)
                if (end != null) {
                    append('-')
                    append(end)
                }
            }
        }.toString()
        val parts = mutableListOf(
            if ((freq == "DAILY" || freq == "WEEKLY") && timeSegment.isNotBlank()) {
                base + timeSegment
            } else {
                base
            },
        )
        // COUNT takes precedence over UNTIL. A count of zero is not null, so neither a count nor
        // an end date is shown.
        count?.takeIf { it > 0 }?.let { parts += "共${it.toInt()}次" }
        if (count == null) {
            until.toScheduleMillis("rule-until")?.let {
                // Only the date part before the first space of the formatted date-time is kept.
                parts += "至${dateTools.dateTimeText(it.toString()).substringBefore(' ')}"
            }
        }
        return parts.joinToString("，")
    }

    private fun CalendarRRule.frequencyText(frequency: String, interval: Int, fallbackWeekday: String?): String =
        when (frequency) {
            "DAILY" -> if (interval == 1) "每天" else "每${interval}天"
            "WEEKLY" -> weeklyText(interval, fallbackWeekday)
            "MONTHLY" -> monthlyText(interval)
            "YEARLY" -> yearlyText(interval)
            "HOURLY" -> if (interval == 1) "每小时" else "每${interval}小时"
            "MINUTELY" -> if (interval == 1) "每分钟" else "每${interval}分钟"
            else -> frequency
        }

    private fun CalendarRRule.weeklyText(interval: Int, fallbackWeekday: String?): String {
        // If BYDAY is empty and the start cannot be parsed, the day list is empty and the result
        // is "每周" or "每N周".
        val days = byday.orEmpty().ifEmpty { listOfNotNull(fallbackWeekday) }
        val dayText = when {
            // This compares only the count, so any seven codes read as every day.
            days.size == WEEKDAY_CODES.size -> "每天"
            days.toSet() == WORKDAY_CODES -> "工作日"
            days.toSet() == WEEKEND_CODES -> "周末"
            else -> days.joinToString("、") { WEEKDAY_TEXT[it] ?: it }
        }
        return when {
            dayText == "每天" ->
                if (interval == 1) "每天" else "每${interval}周的每天"
            dayText == "工作日" ->
                if (interval == 1) "每个工作日" else "每${interval}周的工作日"
            dayText == "周末" ->
                if (interval == 1) "每周末" else "每${interval}周的周末"
            dayText.isNotBlank() ->
                buildString {
                    append('每')
                    if (interval != 1) append("${interval}周的")
                    append(dayText)
                }
            else ->
                if (interval == 1) "每周" else "每${interval}周"
        }
    }

    private fun CalendarRRule.monthlyText(interval: Int): String {
        val days = (bymonthday ?: emptyList()).joinToString("、") { day ->
            when {
                // -1 means the last day of the month, and -2 becomes "倒数第2天".
                day == -1.0 -> "最后一天"
                day < 0 -> "倒数第${(-day).toInt()}天"
                else -> "${day.toInt()}号"
            }
        }
        return when {
            days.isNotBlank() && interval == 1 ->
                "每月$days"
            days.isNotBlank() ->
                "每${interval}个月的$days"
            interval == 1 ->
                "每月"
            else ->
                "每${interval}个月"
        }
    }

    private fun CalendarRRule.yearlyText(interval: Int): String {
        val times = buildString {
            // Months come first, then days: bymonth [3] and bymonthday [15] give "3月15日", or
            // "每2年的3月15日" for interval 2.
            append((bymonth ?: emptyList()).joinToString("、") { "${it.toInt()}月" })
            append((bymonthday ?: emptyList()).joinToString("、") { "${it.toInt()}日" })
        }
        return when {
            times.isNotBlank() && interval == 1 ->
                "每年$times"
            times.isNotBlank() ->
                "每${interval}年的$times"
            interval == 1 ->
                "每年"
            else ->
                "每${interval}年"
        }
    }

    private fun List<CalendarEventInstance>.isHighFrequency(): Boolean {
        // The minimum gap uses only neighbouring pairs whose starts both parse. With fewer than
        // two instances it stays null, and the decision falls back to the first instance's rule.
        val minGap = zipWithNext {
                previous,
                current,
            ->
            val previousStart = previous.instanceStart.toScheduleMillis("high-frequency-prev-start")
            val currentStart = current.instanceStart.toScheduleMillis("high-frequency-cur-start")
            if (previousStart != null && currentStart != null) {
                currentStart - previousStart
            } else {
                null
            }
        }.filterNotNull().minOrNull()
        // Consecutive starts at most three hours apart count as high frequency.
        return (minGap != null && minGap <= 3 * 60 * 60 * 1000L) || firstOrNull()?.rrule.isHighFrequency()
    }

    private fun CalendarEventStatus?.toDomainStatus(): ScheduleStatus =
        when (this) {
            null -> ScheduleStatus.Unknown
            CalendarEventStatus.EVENTSTATUSPENDING -> ScheduleStatus.Pending
            CalendarEventStatus.EVENTSTATUSRUNNING -> ScheduleStatus.Running
            CalendarEventStatus.EVENTSTATUSCOMPLETED -> ScheduleStatus.Completed
            CalendarEventStatus.EVENTSTATUSPAUSED -> ScheduleStatus.Paused
            CalendarEventStatus.EVENTSTATUSFAILED -> ScheduleStatus.Failed
            else -> ScheduleStatus.Unknown
        }

    private fun List<CalendarEventInstance>.highFrequencyStatus(): CalendarEventStatus {
        val current = dateTools.currentTimeMillis()
        return when {
            any { it.status == CalendarEventStatus.EVENTSTATUSPAUSED } -> CalendarEventStatus.EVENTSTATUSPAUSED
            // A start that cannot be parsed counts as not in the future, so it blocks Pending. An
            // end that cannot be parsed counts as not in the past, so it blocks Completed. A
            // paused instance wins over both time checks. An empty list yields Pending because
            // all() is vacuously true.
            all { (it.instanceStart.toScheduleMillis("high-frequency-status-start") ?: Long.MIN_VALUE) > current } -> CalendarEventStatus.EVENTSTATUSPENDING
            all { (it.instanceEnd.toScheduleMillis("high-frequency-status-end") ?: Long.MAX_VALUE) < current } -> CalendarEventStatus.EVENTSTATUSCOMPLETED
            else -> CalendarEventStatus.EVENTSTATUSRUNNING
        }
    }

    /**
     * Each threshold works out to an interval of under three hours: 180 minutes, 3 hours or 10800
     * seconds. An absent interval counts as 1. The list check above accepts a gap of exactly three
     * hours, but these checks are strict.
     */
    private fun CalendarRRule?.isHighFrequency(): Boolean {
        val rule = this ?: return false
        val frequency = rule.freq ?: return false
        val interval = rule.interval ?: 1.0
        return when (frequency) {
            "MINUTELY" -> interval < 180.0
            "HOURLY" -> interval < 3.0
            "SECONDLY" -> interval < 3 * 60 * 60
            else -> false
        }
    }

    /**
     * Only a five-character "HH:mm" value is changed, so "08:30" becomes "8:30".
     */
    private fun String.trimHourLeadingZero(): String =
        if (length == 5 && this[0] == '0' && this[2] == ':') substring(1) else this

    private fun String.fallbackWeekdayCode(): String? {
        val millis = toScheduleMillis("fallback-weekday-code") ?: return null
        val date = Instant.fromEpochMilliseconds(millis).toLocalDateTime(scheduleTimeZone()).date
        val dayOfWeek = dayOfWeekFromDate(date.year, date.monthNumber, date.dayOfMonth)
        // The index works only if dayOfWeekFromDate returns 1..7, with 1 mapping to "MO". Any
        // other value is out of bounds.
        return WEEKDAY_CODES_IN_ORDER[dayOfWeek - 1]
    }

    private fun scheduleTimeZone(): TimeZone = TimeZone.of(dateTools.timezoneId())

    private fun ScheduleInvalidationOperation.invalidationSurfaces(): Set<ScheduleInvalidationSurface> =
        when (this) {
            // Create and Update throw IllegalStateException, so callers must never route them
            // here.
            ScheduleInvalidationOperation.Create,
            ScheduleInvalidationOperation.Update -> error("Unsupported repository invalidation operation: $this")
            ScheduleInvalidationOperation.Pause,
            ScheduleInvalidationOperation.Resume,
            -> MUTATION_INVALIDATION_SURFACES
            ScheduleInvalidationOperation.Delete -> DELETE_INVALIDATION_SURFACES
            ScheduleInvalidationOperation.Trigger -> TRIGGER_INVALIDATION_SURFACES
        }

    private companion object {
        val WEEKDAY_CODES = WEEKDAY_TEXT.keys
        val WEEKDAY_CODES_IN_ORDER = listOf("MO", "TU", "WE", "TH", "FR", "SA", "SU")
        val WORKDAY_CODES = setOf("MO", "TU", "WE", "TH", "FR")
        val WEEKEND_CODES = setOf("SA", "SU")
        val MUTATION_INVALIDATION_SURFACES = setOf(
            ScheduleInvalidationSurface.Schedule,
            ScheduleInvalidationSurface.Episode,
            ScheduleInvalidationSurface.History,
        )
        val DELETE_INVALIDATION_SURFACES = setOf(
            ScheduleInvalidationSurface.Schedule,
            ScheduleInvalidationSurface.Episode,
        )
        val TRIGGER_INVALIDATION_SURFACES = setOf(
            ScheduleInvalidationSurface.Episode,
            ScheduleInvalidationSurface.History,
        )
    }
}
