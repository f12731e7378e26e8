/*
 * Defines the closed set of schedule-detail commands. Two are argument-free singletons, and four
 * data classes each carry a ScheduleCommandTarget and a generation number, plus a date range,
 * cursor, mutation or baseline record keys as the case needs.
 */
package com.elroren.feature.schedule

import com.elroren.domain.schedule.ScheduleCommandTarget

sealed interface ScheduleDetailCommand {
    data object Load : ScheduleDetailCommand

    data object CancelExecutionRefresh : ScheduleDetailCommand

    /**
     * The cursor defaults to null, so callers may omit it, and the range is nullable too.
     */
    data class LoadExecutions(
        val kind: ScheduleExecutionLoadKind,
        val target: ScheduleCommandTarget,
        val range: ScheduleExecutionDateRange?,
        val cursor: String? = null,
        val generation: Long,
    ) : ScheduleDetailCommand

    data class Mutate(
        val mutation: ScheduleDetailMutation,
        val target: ScheduleCommandTarget,
        val generation: Long,
    ) : ScheduleDetailCommand

    /**
     * Beyond Trigger's fields, this adds a nullable range, a trigger request id and a request time
     * in milliseconds.
     */
    data class PollExecutions(
        val target: ScheduleCommandTarget,
        val range: ScheduleExecutionDateRange?,
        val generation: Long,
        val triggerRequestId: Long,
        val requestedAtMillis: Long,
        val baselineRecordKeys: Set<String>,
    ) : ScheduleDetailCommand

    data class Trigger(
        val target: ScheduleCommandTarget,
        val generation: Long,
        val baselineRecordKeys: Set<String>,
    ) : ScheduleDetailCommand
}
