package com.elroren.data.schedule

import com.elroren.domain.schedule.ScheduleCommandTarget
import com.elroren.domain.schedule.ScheduleDetailData
import com.elroren.domain.schedule.ScheduleDomainError
import com.elroren.domain.schedule.ScheduleDomainErrorKind
import com.elroren.domain.schedule.ScheduleQueryScope
import com.elroren.domain.schedule.ScheduleRepository
import com.elroren.domain.schedule.requireScheduleCommandTarget
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class CozeScheduleRepository(
    private val dateTools: ScheduleDateTools,
) : ScheduleRepository {
    private val triggerInFlightMutex = Mutex()
    private val triggerInFlight = mutableMapOf<String, CompletableDeferred<Result<Unit>>>()
    private val triggerRecentlyCompletedAtMillis = mutableMapOf<String, Long>()

    override suspend fun getScheduleDetail(
        clawId: String?,
        scheduleId: String,
        instanceStart: String?,
        instanceEnd: String?,
        instanceRealStart: String?,
    ): Result<ScheduleDetailData> = try {
        // A null or blank claw id fails before any lookup.
        val detailClawId = clawId?.trim()?.takeIf { it.isNotEmpty() } ?: throw ScheduleDomainError(
            ScheduleDomainErrorKind.MissingCommandTarget,
            "当前接口未返回可验证的日程操作身份，暂不支持该操作",
            "missing-detail-claw-id",
        )
        val wire = batchGetEvent(detailClawId, scheduleId) ?: throw ScheduleDomainError(
            ScheduleDomainErrorKind.ResourceUnavailable,
            "日程不存在",
            "schedule-not-found",
        )
        Result.success(
            wire.toDetailData(
                detailClawId,
                resolveTarget(wire, ScheduleQueryScope.SingleClaw(detailClawId)),
                resolveCommandTarget(wire, ScheduleQueryScope.All),
                instanceStart,
                instanceEnd,
                instanceRealStart,
            )
        )
    } catch (cause: CancellationException) {
        // Cancellation is rethrown rather than wrapped in a failed Result.
        throw cause
    } catch (cause: Throwable) {
        Result.failure(cause)
    }

    private suspend fun nextInvalidationInvocationSequence(): String {
        // The counter lives in the companion object, so it is shared by every repository instance.
        return invalidationSequenceMutex.withLock {
            invalidationInvocationSequence = incrementDecimalSequence(invalidationInvocationSequence)
            invalidationInvocationSequence
        }
    }

    // Concurrent triggers for the same target share one in-flight call; a repeat shortly after a
    // successful trigger is reported as a suppressed duplicate.
    override suspend fun trigger(commandTarget: ScheduleCommandTarget): Result<Unit> {
        val target = try {
            requireScheduleCommandTarget(commandTarget)
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Throwable) {
            return Result.failure(cause)
        }
        val key = target.triggerInFlightKey()
        val now = dateTools.currentTimeMillis()
        val (deferred, waitForExisting, suppressDuplicate) = triggerInFlightMutex.withLock {
            // A completed deferred left in the map counts as absent.
            val existing = triggerInFlight[key]?.takeIf { !it.isCompleted }
            when {
                existing != null -> Triple(existing, true, false)
                // Suppress only within 2 seconds after the last success: completed at 10_000, now
                // 11_999 is suppressed, 12_000 is not. A clock that reads earlier than the stored
                // time never suppresses.
                triggerRecentlyCompletedAtMillis[key]?.takeIf { now >= it && now - it < TriggerDuplicateSuppressionWindowMillis } != null -> {
                    Triple(null, false, true)
                }
                else -> {
                    // A stale timestamp outside the window is dropped before a new call starts.
                    triggerRecentlyCompletedAtMillis.remove(key)
                    CompletableDeferred<Result<Unit>>().also { triggerInFlight[key] = it }.let {
                        Triple(it, false, false)
                    }
                }
            }
        }
        return when {
            suppressDuplicate -> Result.failure(duplicateTriggerSuppressed())
            // A waiter returns the leader's failure unchanged, but a successful shared call is
            // reported to the waiter as a suppressed duplicate, so only the caller that ran the
            // trigger sees success.
            waitForExisting -> requireNotNull(deferred).await().takeIf { it.isFailure } ?: Result.failure(duplicateTriggerSuppressed())
            else -> {
                requireNotNull(deferred)
                try {
                    triggerResolved(target).also { result ->
                        deferred.complete(result)
                        if (result.isSuccess) {
                            // Only success starts the suppression window, timed from completion
                            // rather than from the start of the call.
                            triggerInFlightMutex.withLock { triggerRecentlyCompletedAtMillis[key] = dateTools.currentTimeMillis() }
                        }
                    }
                } catch (cause: CancellationException) {
                    // Waiters awaiting this deferred get the same cancellation thrown from await.
                    deferred.completeExceptionally(cause)
                    throw cause
                } finally {
                    triggerInFlightMutex.withLock {
                        // Identity check so a newer deferred stored under the same key is never
                        // removed.
                        if (triggerInFlight[key] === deferred) triggerInFlight.remove(key)
                    }
                }
            }
        }
    }

    private companion object {
        private const val TriggerDuplicateSuppressionWindowMillis = 2_000L
        private val invalidationSequenceMutex = Mutex()
        private var invalidationInvocationSequence = "0"
    }
}
