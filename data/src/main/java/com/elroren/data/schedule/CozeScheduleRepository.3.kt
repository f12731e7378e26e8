package com.elroren.data.schedule

import com.elroren.domain.schedule.ScheduleCommandTarget
import com.elroren.domain.schedule.ScheduleRepository
import com.elroren.domain.schedule.ScheduleTarget
import com.elroren.domain.schedule.ScheduleTargetPage
import java.util.concurrent.CancellationException

class CozeScheduleRepository : ScheduleRepository {
    // Cancellation is rethrown; any other failure becomes a failed Result.
    override suspend fun getAgentTargets(
        all: Boolean,
        offset: String?,
    ): Result<ScheduleTargetPage<ScheduleTarget.Agent>> =
        try {
            Result.success(
                if (all) {
                    // When all is true, offset is ignored and every agent target comes back in a
                    // single page.
                    ScheduleTargetPage(loadAllAgentTargets(), false, null)
                } else {
                    loadAgentTargetPage(offset)
                },
            )
        } catch (e: CancellationException) {
            // Must stay ahead of the Throwable catch. Coroutine cancellation arrives as this
            // exception, and turning it into a failed Result would let a cancelled caller carry
            // on.
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * These clawId overloads return mutateLegacy's Result directly, so their error handling is
     * mutateLegacy's own.
     */
    override suspend fun pause(
        clawId: String?,
        scheduleId: String,
    ): Result<Unit> = mutateLegacy(LegacyCommand.Pause, clawId, scheduleId)

    override suspend fun resume(
        clawId: String?,
        scheduleId: String,
    ): Result<Unit> = mutateLegacy(LegacyCommand.Resume, clawId, scheduleId)

    override suspend fun pause(commandTarget: ScheduleCommandTarget): Result<Unit> =
        try {
            mutate(LegacyCommand.Pause, commandTarget)
            // Reached only if mutate returns without throwing.
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun resume(commandTarget: ScheduleCommandTarget): Result<Unit> =
        try {
            mutate(LegacyCommand.Resume, commandTarget)
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun delete(commandTarget: ScheduleCommandTarget): Result<Unit> =
        try {
            mutate(LegacyCommand.Delete, commandTarget)
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun getTargets(): Result<List<ScheduleTarget>> =
        try {
            // Only agent targets are returned here, typed as the wider ScheduleTarget list.
            Result.success(loadAllAgentTargets())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun delete(
        clawId: String?,
        scheduleId: String,
    ): Result<Unit> = mutateLegacy(LegacyCommand.Delete, clawId, scheduleId)
}
