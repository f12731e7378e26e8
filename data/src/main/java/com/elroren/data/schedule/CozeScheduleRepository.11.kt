package com.elroren.data.schedule

import com.elroren.api.claw.CalendarCalType
import com.elroren.api.claw.CalendarEventSummary
import com.elroren.api.claw.CalendarRRule
import com.elroren.domain.schedule.ScheduleCommandTarget
import com.elroren.domain.schedule.ScheduleDetailData
import com.elroren.domain.schedule.ScheduleRepository
import com.elroren.domain.schedule.ScheduleTarget
import com.elroren.domain.schedule.unixSecondsToScheduleMillis
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

class CozeScheduleRepository(
    private val dateTools: ScheduleDateTools,
) : ScheduleRepository {
    /**
     * Anything repeating more often than every three hours counts as high frequency; a missing
     * interval means 1.
     */
    private fun CalendarRRule?.isManagementHighFrequency(): Boolean {
        val freq = this?.freq ?: return false
        val interval = this.interval ?: 1.0
        return when (freq) {
            "SECONDLY" -> interval < 10_800.0
            "MINUTELY" -> interval < 180.0
            "HOURLY" -> interval < 3.0
            else -> false
        }
    }

    private fun ManagementWire.managementGroup(): String =
        when {
            // Expiry takes precedence over any frequency. A rule with no frequency groups as ONCE.
            expired -> "EXPIRED"
            else -> event.managementFrequency() ?: "ONCE"
        }

    /**
     * Blank, non-numeric, zero or negative seconds give null.
     */
    private fun String?.toPositiveScheduleMillisOrNull(): Long? =
        this?.trim()?.toLongOrNull()?.takeIf { it > 0L }?.unixSecondsToScheduleMillis()

    private fun List<ManagementWire>.sortedForManagement(group: String): List<ManagementWire> {
        // These groups keep the order they arrive in.
        if (group == "CONTINUE" || group == "OTHER") return this
        val timeZone = scheduleTimeZone()
        // The original index breaks ties, so events with equal keys keep their incoming order.
        return mapIndexed { index, wire ->
            ManagementSortEntry(
                index = index,
                event = wire,
                key = wire.event.managementSortKey(group, timeZone),
            )
        }.sortedWith { left, right ->
            left.key.compareTo(right.key).takeIf { it != 0 } ?: left.index.compareTo(right.index)
        }.map { it.event }
    }

    private fun CalendarEventSummary.managementSortKey(group: String, timeZone: TimeZone): ManagementSortKey {
        val start = startDateTime(timeZone)
        // For example, 09:30 gives 570.
        val minuteOfDay = start.hour * 60 + start.minute
        // ONCE sorts by ascending start, with an unparsable start as 0. EXPIRED sorts by negated
        // end, or by start when the end is blank, so the latest-ending comes first.
        return when (group) {
            "MINUTELY", "HOURLY" -> {
                // A non-finite or non-positive interval counts as 1. Shorter intervals sort first,
                // then by time of day.
                val interval = rrule?.interval?.takeIf { it.isFinite() && it > 0.0 } ?: 1.0
                ManagementSortKey(interval, minuteOfDay)
            }
            "DAILY" -> {
                ManagementSortKey(minuteOfDay.toDouble())
            }
            "WEEKLY" -> {
                val dayOfWeek = dayOfWeek(
                    dayOfWeekFromDate(start.year, start.monthNumber, start.dayOfMonth),
                )
                ManagementSortKey(dayOfWeek.toDouble(), minuteOfDay)
            }
            "MONTHLY" -> {
                ManagementSortKey(dayOfMonth(start.dayOfMonth).toDouble(), minuteOfDay)
            }
            "YEARLY" -> {
                ManagementSortKey(
                    monthOfYear(start.monthNumber).toDouble(),
                    dayOfMonth(start.dayOfMonth),
                    minuteOfDay,
                )
            }
            "ONCE" -> ManagementSortKey(dtstart.toPositiveScheduleMillisOrNull()?.toDouble() ?: 0.0)
            "EXPIRED" -> ManagementSortKey(-((dtend?.ifBlank { null } ?: dtstart).toPositiveScheduleMillisOrNull()
                ?.toDouble() ?: 0.0))
            else -> ManagementSortKey()
        }
    }

    private fun dayOfWeekFromDate(year: Int, month: Int, dayOfMonth: Int): Int {
        // Zeller's congruence, mapped so that Monday is 1 and Sunday is 7.
        val q = dayOfMonth
        // January and February count as months 13 and 14 of the previous year.
        val m = if (month < 3) month + 12 else month
        val y = if (month < 3) year - 1 else year
        val h = (q + 13 * (m + 1) / 5 + y + y / 4 - y / 100 + y / 400) % 7
        // For 2024-01-01, h is 2550 % 7 = 2, which maps to 1, Monday.
        return ((h + 5) % 7) + 1
    }

    /**
     * Uses the earliest BYDAY weekday; one unknown code falls back to the start date's weekday for
     * the whole rule.
     */
    private fun CalendarEventSummary.dayOfWeek(fallback: Int): Int =
        rrule?.byday?.takeIf { it.isNotEmpty() }
            ?.fold(7) { earliest, day ->
                minOf(earliest, WEEKDAY_ORDER[day] ?: return@dayOfWeek fallback)
            }
            ?: fallback

    private fun CalendarEventSummary.dayOfMonth(fallback: Int): Int =
        rrule?.bymonthday?.takeIf { it.isNotEmpty() }
            ?.fold(Int.MAX_VALUE) { earliest, day ->
                val validDay = day.takeIf {
                    // One fractional, zero or out-of-range entry drops the whole list and uses the
                    // start date's day instead.
                    it.isFinite() && it % 1.0 == 0.0 && it != 0.0 && it in -31.0..31.0
                } ?: return@dayOfMonth fallback
                // A negative day maps to 32 minus itself, so -1 becomes 33 and -31 becomes 63; the
                // last day sorts before earlier end-relative days.
                var dayNumber = validDay.toInt()
                // Days counted from the month's end sort after all positive days.
                if (dayNumber < 0) dayNumber = 32 - dayNumber
                minOf(earliest, dayNumber)
            }
            ?: fallback

    private fun CalendarEventSummary.monthOfYear(fallback: Int): Int =
        rrule?.bymonth?.takeIf { it.isNotEmpty() }
            ?.fold(12) { earliest, month ->
                val validMonth = month.takeIf {
                    // One invalid month drops the whole list and uses the start month.
                    it.isFinite() && it % 1.0 == 0.0 && it in 1.0..12.0
                } ?: return@monthOfYear fallback
                minOf(earliest, validMonth.toInt())
            }
            ?: fallback

    private fun CalendarEventSummary.startDateTime(timeZone: TimeZone): LocalDateTime =
        runCatching {
            // A missing or failing start becomes the epoch instant in this zone, so sorting never
            // throws.
            Instant.fromEpochMilliseconds(dtstart.toScheduleMillis("management-sort-dtstart") ?: 0L)
                .toLocalDateTime(timeZone)
        }.getOrElse { Instant.fromEpochMilliseconds(0L).toLocalDateTime(timeZone) }

    private fun CalendarEventSummary.toDetailData(
        clawId: String,
        target: ScheduleTarget,
        commandTarget: ScheduleCommandTarget,
        instanceStartOverride: String?,
        instanceEndOverride: String?,
        instanceRealStartOverride: String?,
    ): ScheduleDetailData {
        // A blank override counts as absent.
        val detailStart = instanceStartOverride?.ifBlank { null } ?: dtstart.toScheduleMillis("detail-dtstart")?.toString()
        val detailEnd = instanceEndOverride?.ifBlank { null } ?: dtend.toScheduleMillis("detail-dtend")?.toString()
        return ScheduleDetailData(
            clawId = clawId,
            uid = uid.orEmpty(),
            title = summary?.ifBlank { null } ?: "未命名日程",
            description = description.orEmpty(),
            status = status.toDomainStatus(),
            startTimeText = dateTools.dateTimeText(detailStart),
            endTimeText = dateTools.dateTimeText(detailEnd),
            recurrenceText = rrule?.ruleText(dtstart, dtend),
            cycleText = rrule?.cycleText(dtstart),
            notifyTypeText = notifyTypeStr?.ifBlank { null },
            createSourceText = createSource?.ifBlank { null },
            projectName = projectName?.ifBlank { null },
            rawStartTimeText = detailStart,
            rawEndTimeText = detailEnd,
            instanceRealStartTimeText = instanceRealStartOverride?.ifBlank { null },
            hasRecurrence = calType == CalendarCalType.CALTYPEHEARTBEAT || rrule != null,
            isHighFrequency = calType == CalendarCalType.CALTYPEHEARTBEAT || rrule.isHighFrequency(),
            isExpired = isExpired == true,
            target = target,
            commandTarget = commandTarget,
        )
    }

    private fun CalendarEventSummary.ruleText(): String =
        rrule?.ruleText(dtstart, dtend) ?: "循环日程"

    private fun CalendarRRule.cycleText(startSeconds: String?): String {
        val startMillis = startSeconds.toScheduleMillis("cycle-start-seconds")
        val dtstartText = dateTools.dateTimeText(startMillis?.toString())
            .ifBlank { return "未指定" }
        // UNTIL wins. Otherwise a fixed-step rule with a positive COUNT ends at start plus
        // interval times (count - 1); for example, DAILY with count 3 ends two days after the
        // start.
        val dtendText = (until.toScheduleMillis("cycle-until")
            ?: fixedIntervalMillis()?.let { interval ->
                count?.toLong()?.takeIf { it > 0L }?.let { occurrences ->
                    startMillis?.plus(interval * (occurrences - 1L))
                }
            })?.let { dateTools.dateTimeText(it.toString()) }
            .orEmpty()
            .ifBlank { "长期" }
        return "$dtstartText ~ $dtendText"
    }

    private fun CalendarRRule.fixedIntervalMillis(): Long? {
        // A fractional interval is truncated and anything below 1 becomes 1. MONTHLY and YEARLY
        // have no fixed length and return null.
        val step = interval?.toLong()?.coerceAtLeast(1L) ?: 1L
        val unit = when (freq) {
            "SECONDLY" -> 1_000L
            "MINUTELY" -> 60_000L
            "HOURLY" -> 60 * 60_000L
            "DAILY" -> 24 * 60 * 60_000L
            "WEEKLY" -> 7 * 24 * 60 * 60_000L
            else -> null
        } ?: return null
        return unit * step
    }

}
