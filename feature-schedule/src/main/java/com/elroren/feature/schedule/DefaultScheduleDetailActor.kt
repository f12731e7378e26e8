/*
 * Backs a schedule detail screen by passing loads, pause, resume, delete, manual triggers and
 * execution paging to the repository. Each result is unwrapped with getOrThrow, so failures reach
 * the caller as exceptions. One timezone string is used both for execution filters and for
 * dateRangeAt, so both read dates in the same zone.
 */
package com.elroren.feature.schedule

import com.elroren.domain.schedule.ScheduleCommandTarget
import com.elroren.domain.schedule.ScheduleDetailData
import com.elroren.domain.schedule.ScheduleExecutionFilter
import com.elroren.domain.schedule.ScheduleExecutionPage
import com.elroren.domain.schedule.ScheduleRepository
import kotlinx.coroutines.delay
import kotlinx.datetime.TimeZone

class DefaultScheduleDetailActor(
    private val repository: ScheduleRepository,
    private val timezone: String,
) : ScheduleDetailActor {
    override suspend fun load(spec: ScheduleDetailSpec): ScheduleDetailData {
        // Use the command target only when it refers to the requested schedule.
        val target = spec.commandTarget?.takeIf { it.uid == spec.scheduleId }
        // A matching target wins; otherwise the detail is fetched by claw and schedule id plus the
        // spec's instance bounds.
        if (target != null) return repository.getDetail(target).getOrThrow()
        return repository.getScheduleDetail(
            spec.clawId,
            spec.scheduleId,
            spec.instanceStart,
            spec.instanceEnd,
            spec.instanceRealStart,
        ).getOrThrow()
    }

    override suspend fun mutate(mutation: ScheduleDetailMutation, target: ScheduleCommandTarget) {
        when (mutation) {
            ScheduleDetailMutation.Pause -> repository.pause(target).getOrThrow()
            ScheduleDetailMutation.Resume -> repository.resume(target).getOrThrow()
            ScheduleDetailMutation.Delete -> repository.delete(target).getOrThrow()
        }
    }

    /**
     * A null range leaves both dates null, and the cursor passes through unchanged for paging.
     */
    override suspend fun loadExecutions(
        target: ScheduleCommandTarget,
        range: ScheduleExecutionDateRange?,
        cursor: String?,
    ): ScheduleExecutionPage = repository.getExecutions(
        ScheduleExecutionFilter(
            target,
            range?.start?.toScheduleDate(),
            range?.end?.toScheduleDate(),
            timezone,
            cursor,
        ),
    ).getOrThrow()

    override suspend fun trigger(target: ScheduleCommandTarget) {
        repository.trigger(target).getOrThrow()
    }

    override suspend fun awaitPollInterval() {
        // Fixed 1.5 s pause between polls; cancelling the coroutine ends it early.
        delay(1_500L)
    }

    override fun nowMillis(): Long = currentScheduleTimeMillis()

    /**
     * TimeZone.of throws if timezone is not a valid zone id.
     */
    override fun dateRangeAt(timeMillis: Long): ScheduleExecutionDateRange? =
        ScheduleExecutionPresentation.dateRangeAt(timeMillis, TimeZone.of(timezone))
}
