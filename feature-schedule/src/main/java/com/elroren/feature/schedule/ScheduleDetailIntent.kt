/*
 * Lists every event the schedule detail screen can send: screen appearance and retry, date
 * filtering, paging and retry of the execution history, the pause, resume, trigger and delete
 * actions, opening the conversation of one execution record, and an outside invalidation flagged
 * as a deletion or not.
 */
package com.elroren.feature.schedule

import androidx.compose.runtime.internal.StabilityInferred

import com.elroren.domain.schedule.ScheduleExecutionRecord

sealed interface ScheduleDetailIntent {
    @StabilityInferred(parameters = 1)
    data object ScreenVisible : ScheduleDetailIntent
    @StabilityInferred(parameters = 1)
    data object Retry : ScheduleDetailIntent
    @StabilityInferred(parameters = 1)
    data class ExecutionDateChanged(val range: ScheduleExecutionDateRange?) : ScheduleDetailIntent
    @StabilityInferred(parameters = 1)
    data object LoadMoreExecutions : ScheduleDetailIntent
    @StabilityInferred(parameters = 1)
    data object RetryExecutions : ScheduleDetailIntent

    @StabilityInferred(parameters = 1)
    data object Pause : ScheduleDetailIntent
    @StabilityInferred(parameters = 1)
    data object Resume : ScheduleDetailIntent
    @StabilityInferred(parameters = 1)
    data object Trigger : ScheduleDetailIntent
    @StabilityInferred(parameters = 1)
    data object Delete : ScheduleDetailIntent
    @StabilityInferred(parameters = 0)
    data class ViewConversation(val record: ScheduleExecutionRecord) : ScheduleDetailIntent
    @StabilityInferred(parameters = 1)
    data class ExternalInvalidated(val deleted: Boolean) : ScheduleDetailIntent
}
