/*
 * Prepares execution records for display. Every filter and grouping first passes through records,
 * which dedupes by key and sorts newest first. A record's day comes from its scheduled start in
 * the given zone, which defaults to the system zone. Other helpers decide conversation access,
 * pick a failure message, and build or label day ranges.
 */
package com.elroren.feature.schedule

import com.elroren.domain.schedule.ScheduleExecutionRecord
import com.elroren.domain.schedule.ScheduleStatus
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

object ScheduleExecutionPresentation {
    /**
     * Missing times become 0 and a missing session becomes empty, so actual null, start 1000,
     * session s1 gives "0:1000:s1".
     */
    fun key(record: ScheduleExecutionRecord): String =
        listOf(record.actualStartAtMillis ?: 0L, record.startAtMillis ?: 0L, record.sessionId.orEmpty()).joinToString(":")

    /**
     * Prefers the command target's event identity and instance start, falling back to uid and
     * scheduled start, then actual start, then 0.
     */
    fun stableIdentity(record: ScheduleExecutionRecord): String {
        val eventIdentity = record.commandTarget?.eventIdentity ?: record.uid
        val instanceStart = record.commandTarget?.instanceStartMillis ?: record.startAtMillis
        return listOf(eventIdentity, instanceStart ?: record.actualStartAtMillis ?: 0L).joinToString(":")
    }

    /**
     * For a duplicate key the later record's value wins. Records with no scheduled start sort as
     * 0, after all positive starts.
     */
    fun records(records: List<ScheduleExecutionRecord>): List<ScheduleExecutionRecord> =
        records
            .associateBy { key(it) }
            .values
            .sortedByDescending { it.startAtMillis ?: 0L }

    /**
     * Because incoming is appended last, an incoming record replaces a current one with the same
     * key.
     */
    fun merge(
        current: List<ScheduleExecutionRecord>,
        incoming: List<ScheduleExecutionRecord>,
    ): List<ScheduleExecutionRecord> = records(current + incoming)

    /**
     * Records without a resolvable day never match, since a null epochDay is unequal to any day.
     */
    fun recordsForDate(
        records: List<ScheduleExecutionRecord>,
        date: ScheduleLocalDate,
        timeZone: TimeZone = TimeZone.currentSystemDefault(),
    ): List<ScheduleExecutionRecord> =
        records(records).filter { record -> date(record, timeZone)?.epochDay == date.epochDay }

    fun recordsForRange(
        records: List<ScheduleExecutionRecord>,
        range: ScheduleExecutionDateRange?,
        timeZone: TimeZone = TimeZone.currentSystemDefault(),
    ): List<ScheduleExecutionRecord> {
        val sortedRecords = records(records)
        // With no range, every record is kept, including undated ones.
        if (range == null) return sortedRecords
        // Swapping the bounds lets a reversed range such as 7 to 5 still match days 5 through 7
        // inclusive.
        val start = minOf(range.start.epochDay, range.end.epochDay)
        val end = maxOf(range.start.epochDay, range.end.epochDay)
        return sortedRecords.filter { record ->
            val day = date(record, timeZone)?.epochDay ?: return@filter false
            day in start..end
        }
    }

    /**
     * groupBy keeps first-seen order, so date keys follow the descending sort.
     */
    fun recordsByDate(
        records: List<ScheduleExecutionRecord>,
        range: ScheduleExecutionDateRange? = null,
        timeZone: TimeZone = TimeZone.currentSystemDefault(),
    ): Map<ScheduleLocalDate?, List<ScheduleExecutionRecord>> =
        recordsForRange(records, range, timeZone).groupBy { date(it, timeZone) }

    fun groups(
        records: List<ScheduleExecutionRecord>,
        range: ScheduleExecutionDateRange? = null,
        timeZone: TimeZone = TimeZone.currentSystemDefault(),
    ): List<ScheduleExecutionDateGroup> {
        val groupedRecords = recordsByDate(records, range, timeZone)
        return groupedRecords.map { (date, dateRecords) ->
            ScheduleExecutionDateGroup(
                date = date,
                label = date?.let { "${it.monthValue}月${it.dayOfMonth}日" } ?: "时间未知",
                records = dateRecords,
            )
        }
    }

    fun canViewConversation(record: ScheduleExecutionRecord): Boolean =
        record.conversationId?.isNotBlank() == true && record.conversationOrg != null ||
            !record.sessionId.isNullOrBlank()

    /**
     * Only failed records get a reason. A blank reason, or one containing
     * NOTIFICATION_FALLBACK_PATTERN, becomes the fixed fallback text.
     */
    fun failureReason(record: ScheduleExecutionRecord): String? =
        if (record.status == ScheduleStatus.Failed) {
            record.failedReason
                ?.trim()
                ?.takeIf { it.isNotEmpty() && !it.contains(NOTIFICATION_FALLBACK_PATTERN) }
                ?: "暂未返回具体失败原因"
        } else {
            null
        }

    fun dateRangeAt(
        timeMillis: Long?,
        timeZone: TimeZone = TimeZone.currentSystemDefault(),
    ): ScheduleExecutionDateRange? = date(timeMillis, timeZone)?.let { ScheduleExecutionDateRange(it) }

    fun dateRangeLabel(range: ScheduleExecutionDateRange?): String {
        if (range == null) return "全部"
        // Ordering the bounds first keeps the label ascending for reversed ranges, e.g. 3.5-3.7.
        val start = if (range.start.epochDay <= range.end.epochDay) range.start else range.end
        val end = if (range.start.epochDay <= range.end.epochDay) range.end else range.start
        val startLabel = "${start.monthValue}.${start.dayOfMonth}"
        return if (start.epochDay == end.epochDay) {
            startLabel
        } else {
            "$startLabel-${end.monthValue}.${end.dayOfMonth}"
        }
    }

    fun date(
        record: ScheduleExecutionRecord,
        timeZone: TimeZone = TimeZone.currentSystemDefault(),
    ): ScheduleLocalDate? = date(record.startAtMillis, timeZone)

    fun date(
        timeMillis: Long?,
        timeZone: TimeZone = TimeZone.currentSystemDefault(),
    ): ScheduleLocalDate? =
        timeMillis?.takeIf { it > 0L }
            ?.let { Instant.fromEpochMilliseconds(it).toLocalDateTime(timeZone).date }
            ?.let { ScheduleMonth(it.year, it.monthNumber).atDay(it.dayOfMonth) }
}
