package com.elroren.data.schedule

import com.elroren.api.claw.CalendarEventInstance
import com.elroren.api.claw.CalendarListExecutionsRequest
import com.elroren.api.claw.CalendarListExecutionsResponse
import com.elroren.domain.schedule.ScheduleCommandTarget
import com.elroren.domain.schedule.ScheduleExecutionConversationOrg
import com.elroren.domain.schedule.ScheduleExecutionFilter
import com.elroren.domain.schedule.ScheduleExecutionPage
import com.elroren.domain.schedule.ScheduleExecutionRecord
import com.elroren.domain.schedule.ScheduleInvalidationOperation
import com.elroren.domain.schedule.ScheduleInvalidationOrigin
import com.elroren.domain.schedule.ScheduleInvalidationPublisher
import com.elroren.domain.schedule.ScheduleInvalidationRequest
import com.elroren.domain.schedule.ScheduleQueryScope
import com.elroren.domain.schedule.ScheduleRepository
import com.elroren.domain.schedule.normalizeScheduleQueryScope
import com.elroren.domain.schedule.requireScheduleCommandTarget
import java.util.concurrent.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

// Repository backed by the schedule API that also publishes invalidations. These members read
// execution records, publish invalidations on a best-effort basis, and collapse high-frequency
// calendar instances into groups.
// Members used here and declared elsewhere in the class:
//   private suspend fun nextInvalidationInvocationSequence(): String
//   private fun requireCalendarApi(capability: String): ClawApi
//   private fun assertReadSuccess(code: Number?, msg: String?, fallback: String)
//   private fun <T> Any?.getOrThrowTransport(): T
//   private fun String?.toScheduleMillis(reason: String): Long?
//   private fun List<CalendarEventInstance>.isHighFrequency(): Boolean
//   private fun CalendarEventStatus.toDomainStatus(): ScheduleStatus
//   private fun List<CalendarEventInstance>.highFrequencyStatus(): CalendarEventStatus
//   private fun CalendarRRule.isHighFrequency(): Boolean
//   private fun ScheduleInvalidationOperation.invalidationSurfaces(): Set<ScheduleInvalidationSurface>
class CozeScheduleRepository(
    private val invalidationPublisher: ScheduleInvalidationPublisher? = null,
) : ScheduleRepository {

    override suspend fun getExecutions(filter: ScheduleExecutionFilter): Result<ScheduleExecutionPage> =
        try {
            val api = requireCalendarApi("日程执行记录查询能力")
            val target = filter.commandTarget.requireScheduleCommandTarget()
            // pageSize defaults to 50 and is capped at 50, so a limit of 200 sends 50.0; zero or
            // negative limits pass through unchanged.
            val req = CalendarListExecutionsRequest(
                targetUid = target.uid,
                clawId = target.commandClawId,
                startTime = filter.startDate?.toIsoString(),
                endTime = filter.endDate?.toIsoString(),
                pageToken = filter.cursor,
                pageSize = (filter.limit ?: 50).coerceAtMost(50).toDouble(),
                timezone = filter.timezone,
            )
            val rawResponse = api.calendarListExecutions(req)
            val resp = rawResponse.getOrThrowTransport<CalendarListExecutionsResponse>()
            assertReadSuccess(resp.code, resp.msg, "获取日程执行记录失败")
            // Blank text fields become null, and conversationOrg values other than "dm" or
            // "project" map to null. Each record's command target carries that instance's own
            // start time.
            val items = resp.data?.instances.orEmpty().map { inst ->
                ScheduleExecutionRecord(
                    uid = target.uid,
                    instanceStart = inst.instanceStart.toScheduleMillis("execution-instance-start"),
                    instanceEnd = inst.instanceEnd.toScheduleMillis("execution-instance-end"),
                    instanceRealStart = inst.instanceRealStart.toScheduleMillis("execution-instance-real-start"),
                    status = inst.status.toDomainStatus(),
                    failReason = inst.failReason?.takeIf { it.isNotBlank() },
                    sessionId = inst.sessionId?.takeIf { it.isNotBlank() },
                    conversationId = inst.conversationId?.trim()?.takeIf { it.isNotEmpty() },
                    conversationOrg = when (inst.conversationOrg?.trim()) {
                        "dm" -> ScheduleExecutionConversationOrg.DirectMessage
                        "project" -> ScheduleExecutionConversationOrg.Project
                        else -> null
                    },
                    projectId = inst.projectId?.trim()?.takeIf { it.isNotEmpty() },
                    manualTrigger = inst.isManualTrigger == true,
                    commandTarget = ScheduleCommandTarget(
                        target.commandClawId,
                        target.uid,
                        inst.instanceStart.toScheduleMillis("execution-command-instance-start"),
                        target.queryScope,
                    ),
                )
            }
            // When the server omits totalCount, the size of this page is used, so three items give
            // "3".
            Result.success(
                ScheduleExecutionPage(
                    items = items,
                    totalCount = resp.data?.totalCount ?: items.size.toString(),
                    nextCursor = resp.data?.nextCursor?.takeIf { it.isNotBlank() },
                ),
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown rather than wrapped in Result.failure, so a cancelled
            // caller stops instead of seeing an ordinary error.
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    private suspend fun publishInvalidationBestEffort(
        operation: ScheduleInvalidationOperation,
        commandTarget: ScheduleCommandTarget,
        accountScopeKey: String,
    ) {
        // Runs under NonCancellable so a caller cancelled right after a mutation still gets its
        // invalidation published; without it the publish could be skipped midway.
        withContext(NonCancellable) {
            // With no publisher nothing is sent, but the cancellation check after the block still
            // runs.
            val publisher = invalidationPublisher ?: return@withContext
            try {
                val invocationSeq = nextInvalidationInvocationSequence()
                publisher.publish(
                    ScheduleInvalidationRequest(
                        accountScopeKey = accountScopeKey,
                        origin = ScheduleInvalidationOrigin.RepositoryMutation,
                        operation = operation,
                        surfaces = operation.invalidationSurfaces(),
                        queryScopes = listOf(
                            commandTarget.queryScope?.let { normalizeScheduleQueryScope(it) }
                                ?: ScheduleQueryScope.SingleClaw(commandTarget.commandClawId),
                        ),
                        touchedTargetUids = setOf(commandTarget.uid),
                        transportTraceId = "schedule-repository:${operation.name.lowercase()}:$invocationSeq",
                    ),
                )
            } catch (e: CancellationException) {
                // Cancellation still propagates; every other publish error is dropped so a failed
                // invalidation never fails the mutation that triggered it.
                throw e
            } catch (e: Throwable) {
                // Publishing is best-effort; failures are ignored.
            }
        }
        // Cancellation is rethrown here, after publishing has finished, because NonCancellable
        // kept it from surfacing inside the block.
        currentCoroutineContext().ensureActive()
    }

    /**
     * Instances are grouped by uid, and null or blank uids are discarded (they end up in a group
     * that filtering empties). Each group is sorted by start time, with unparseable starts last
     * via Long.MAX_VALUE.
     */
    private fun collapseHighFrequency(instances: List<CalendarEventInstance>): List<CalendarEventInstanceGroup> =
        instances.groupBy { it.uid.orEmpty() }.values.flatMap { grp ->
            val sorted = grp.filter { !it.uid.isNullOrBlank() }.sortedBy { it.instanceStart.toScheduleMillis("collapse-instance-start") ?: Long.MAX_VALUE }
            when {
                sorted.isEmpty() -> emptyList()
                // A high-frequency group collapses into one entry represented by its earliest
                // instance and flagged true; other groups keep one entry per instance.
                sorted.isHighFrequency() -> listOf(
                    CalendarEventInstanceGroup(sorted.first(), sorted.highFrequencyStatus(), true),
                )
                else -> sorted.map { CalendarEventInstanceGroup(it, it.status, false) }
            }
        }
}
