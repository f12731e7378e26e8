package com.elroren.data.schedule

import com.elroren.api.claw.CalendarCalendarDeleteRequest
import com.elroren.api.claw.CalendarCalendarPauseRequest
import com.elroren.api.claw.CalendarCalendarResumeRequest
import com.elroren.api.claw.CalendarQueryRangeRequest
import com.elroren.api.claw.ClawApi
import com.elroren.api.claw.CozeAgentAgentDeployType
import com.elroren.api.claw.CozeAgentListAgentsRequest
import com.elroren.domain.schedule.ScheduleCalendarItem
import com.elroren.domain.schedule.ScheduleCommandTarget
import com.elroren.domain.schedule.ScheduleDate
import com.elroren.domain.schedule.ScheduleDomainError
import com.elroren.domain.schedule.ScheduleDomainErrorKind
import com.elroren.domain.schedule.ScheduleQueryScope
import com.elroren.domain.schedule.ScheduleRepository
import com.elroren.domain.schedule.ScheduleTarget
import com.elroren.domain.schedule.ScheduleTargetPage
import java.util.concurrent.CancellationException

class CozeScheduleRepository(
    private val clawApi: ClawApi,
) : ScheduleRepository {
    private suspend fun loadAgentTargetPage(offset: String?): ScheduleTargetPage<ScheduleTarget.Agent> {
        val response = clawApi.listAgents(
            CozeAgentListAgentsRequest(
                deployTypes = listOf(
                    CozeAgentAgentDeployType.Managed,
                    CozeAgentAgentDeployType.Cloud,
                ),
                pageSize = 50.0,
                cursor = offset,
            ),
        ).getOrThrowTransport()
        assertReadSuccess(response.code, response.msg, "Agent 列表加载失败")
        val data = response.data
        val hasNext = data?.hasMore == true
        // The cursor is only kept while hasMore is true, so a cursor sent on the last page becomes
        // null.
        val nextCursor = data?.nextCursor
            ?.takeIf(String::isNotBlank)
            ?.takeIf { hasNext }
        // A next_cursor that is present but blank while more pages exist is reported as an expired
        // cursor. This check must run before the one below, which would otherwise report the same
        // case as a contract violation.
        if (hasNext && data?.nextCursor != null && nextCursor == null) {
            throw ScheduleDomainError(
                kind = ScheduleDomainErrorKind.CursorExpired,
                message = "Agent 目标分页游标已失效，请刷新后重试",
                diagnosticInfo = "empty-agent-cursor",
            )
        }
        // Agents that cannot be mapped are dropped, and for duplicate keys only the first target
        // is kept.
        val items = data?.agents.orEmpty()
            .mapNotNull { agent -> mapAgentTarget(agent) }
            .distinctBy { target -> target.key }
        // A next_cursor that is absent while more pages exist breaks the paging contract. Paging
        // stops here rather than returning a page with no way forward.
        if (hasNext && nextCursor == null) {
            throw ScheduleDomainError(
                kind = ScheduleDomainErrorKind.ContractViolation,
                message = "Agent 目标分页缺少 next_cursor",
                diagnosticInfo = "missing-agent-next-cursor",
            )
        }
        return ScheduleTargetPage(items, hasNext, nextCursor)
    }

    private suspend fun loadCalendarItems(
        clawId: String,
        weekRange: ScheduleWeekRange,
    ): List<ScheduleCalendarItem> {
        val api = requireCalendarApi("日程列表查询能力")
        val response = api.calendarQueryRange(
            CalendarQueryRangeRequest(
                startTime = weekRange.startIso,
                endTime = weekRange.endIso,
                timezone = scheduleTimeZone().id,
                commandClawId = clawId,
            ),
        ).getOrThrowTransport()
        assertReadSuccess(response.code, response.msg, "日程列表加载失败")
        // Items from all days are merged and ordered by start time, and instances that cannot be
        // mapped are dropped.
        return response.data?.instances.orEmpty()
            .flatMap { day ->
                val date = day.date?.let { ScheduleDate.parseIso(it) }
                collapseHighFrequency(day.instances.orEmpty())
                    .mapNotNull { group ->
                        group.first.toCalendarItem(
                            fallbackDate = date,
                            mergedStatus = group.status,
                            highFrequency = group.highFrequency,
                            scope = ScheduleQueryScope.SingleClaw(clawId),
                        )
                    }
            }
            .sortedBy { item -> item.startAt }
    }

    private suspend fun mutateLegacy(
        command: LegacyCommand,
        clawId: String?,
        scheduleId: String?,
    ): Result<Unit> =
        // Cancellation is rethrown; every other failure becomes a failed Result.
        try {
            // A null, empty or whitespace-only claw id is rejected. The schedule id is passed on
            // unchecked.
            val commandClawId = clawId?.trim()?.takeIf(String::isNotEmpty)
                ?: throw ScheduleDomainError(
                    kind = ScheduleDomainErrorKind.MissingCommandTarget,
                    message = "当前接口未返回可验证的日程操作身份，暂不支持该操作",
                    diagnosticInfo = "missing-legacy-command-claw-id",
                )
            mutate(command, ScheduleCommandTarget(commandClawId, scheduleId))
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    private suspend fun mutate(
        command: LegacyCommand,
        commandTarget: ScheduleCommandTarget,
    ) {
        val api = requireCalendarApi("日程写操作能力")
        val clawId = commandTarget.commandClawId
        val localScheduleId = commandTarget.uid
        // The scope key is read before the request is awaited, so invalidation uses the scope from
        // when the command was sent.
        val accountScopeKey = captureInvalidationAccountScopeKey()
        val (code, msg) = when (command) {
            LegacyCommand.Pause -> api.calendarPause(
                CalendarCalendarPauseRequest(
                    commandClawId = clawId,
                    uid = localScheduleId,
                ),
            ).getOrThrowTransport().let { it.code to it.msg }
            LegacyCommand.Resume -> api.calendarResume(
                CalendarCalendarResumeRequest(
                    commandClawId = clawId,
                    uid = localScheduleId,
                ),
            ).getOrThrowTransport().let { it.code to it.msg }
            LegacyCommand.Delete -> api.calendarDelete(
                CalendarCalendarDeleteRequest(
                    commandClawId = clawId,
                    uid = localScheduleId,
                ),
            ).getOrThrowTransport().let { it.code to it.msg }
        }
        // A failed command throws here, so invalidation is only published after a successful
        // command.
        assertCommandSuccess(code, msg, command.failureMessage)
        publishInvalidationBestEffort(
            operation = command.invalidationOperation,
            commandTarget = commandTarget,
            accountScopeKey = accountScopeKey,
        )
    }
}
