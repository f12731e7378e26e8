/*
 * Decides whether a triggered schedule execution has appeared in a list of execution records, and
 * whether polling for it should go on. baselineKeys turns a record list into the identity set that
 * findTriggeredRecord skips. findTriggeredRecord accepts a record only if it is Running, Completed
 * or Failed, is not in that set, has a session id when one is required, and started no earlier
 * than CLOCK_SKEW_MILLIS before the request time. hasTriggeredRecord and shouldPoll both build on
 * that match, and shouldPoll also caps the attempt count.
 */
package com.elroren.feature.schedule

import com.elroren.domain.schedule.ScheduleExecutionRecord
import com.elroren.domain.schedule.ScheduleStatus

internal object ScheduleTriggerPoll {
    const val POLL_INTERVAL_MILLIS = 1_500L
    const val MAX_ATTEMPTS = 6
    /**
     * The earliest accepted start is the request time minus this; a request at 100_000 ms accepts
     * starts from 90_000 ms.
     */
    const val CLOCK_SKEW_MILLIS = 10_000L

    fun findTriggeredRecord(
        records: List<ScheduleExecutionRecord>,
        requestedAtMillis: Long,
        baselineRecordKeys: Set<String> = emptySet(),
        requireSessionId: Boolean = false,
    ): ScheduleExecutionRecord? {
        // A zero or negative request time matches nothing.
        if (requestedAtMillis <= 0L) return null
        val earliestActualStart = requestedAtMillis - CLOCK_SKEW_MILLIS
        // The first match is taken in the order ScheduleExecutionPresentation.records gives.
        return ScheduleExecutionPresentation.records(records).firstOrNull { record ->
            val actualStart = record.actualStartAtMillis ?: record.startAtMillis ?: 0L
            record.status in setOf(
                ScheduleStatus.Running,
                ScheduleStatus.Completed,
                ScheduleStatus.Failed,
            ) &&
                ScheduleExecutionPresentation.stableIdentity(record) !in baselineRecordKeys &&
                (!requireSessionId || record.sessionId?.isNotBlank() == true) &&
                actualStart > 0L &&
                actualStart >= earliestActualStart
        }
    }

    /**
     * A LinkedHashSet drops duplicate identities and keeps first-seen order.
     */
    fun baselineKeys(records: List<ScheduleExecutionRecord>): Set<String> {
        return records.mapTo(LinkedHashSet()) { record ->
            ScheduleExecutionPresentation.stableIdentity(record)
        }
    }

    fun hasTriggeredRecord(
        records: List<ScheduleExecutionRecord>,
        requestedAtMillis: Long,
        baselineRecordKeys: Set<String> = emptySet(),
        requireSessionId: Boolean = false,
    ): Boolean {
        return findTriggeredRecord(
            records = records,
            requestedAtMillis = requestedAtMillis,
            baselineRecordKeys = baselineRecordKeys,
            requireSessionId = requireSessionId,
        ) != null
    }

    fun shouldPoll(
        attempt: Int,
        records: List<ScheduleExecutionRecord>,
        requestedAtMillis: Long,
        baselineRecordKeys: Set<String> = emptySet(),
        requireSessionId: Boolean = false,
    ): Boolean {
        // Attempts 0 through 5 continue; attempt 6, a negative attempt or a found record stops
        // polling.
        return requestedAtMillis > 0L &&
            attempt in 0 until MAX_ATTEMPTS &&
            !hasTriggeredRecord(
                records = records,
                requestedAtMillis = requestedAtMillis,
                baselineRecordKeys = baselineRecordKeys,
                requireSessionId = requireSessionId,
            )
    }
}
