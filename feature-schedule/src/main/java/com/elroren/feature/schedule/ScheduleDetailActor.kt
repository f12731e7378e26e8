/*
 * Declares what a schedule detail screen needs: a clock, a poll delay, loading detail and paged
 * executions for a target, mutations and manual triggers.
 */
package com.elroren.feature.schedule

import com.elroren.domain.schedule.ScheduleCommandTarget
import com.elroren.domain.schedule.ScheduleDetailData
import com.elroren.domain.schedule.ScheduleExecutionPage

interface ScheduleDetailActor {
    fun nowMillis(): Long

    suspend fun awaitPollInterval()

    suspend fun load(spec: ScheduleDetailSpec): ScheduleDetailData?

    suspend fun loadExecutions(
        target: ScheduleCommandTarget,
        range: ScheduleExecutionDateRange?,
        cursor: String?
    ): ScheduleExecutionPage?

    suspend fun mutate(mutation: ScheduleDetailMutation, target: ScheduleCommandTarget)

    suspend fun trigger(target: ScheduleCommandTarget)

    /**
     * By default this delegates to ScheduleExecutionPresentation, so implementers only supply a
     * range if they override it.
     */
    fun dateRangeAt(timeMillis: Long): ScheduleExecutionDateRange? {
        return ScheduleExecutionPresentation.dateRangeAt(timeMillis)
    }
}
