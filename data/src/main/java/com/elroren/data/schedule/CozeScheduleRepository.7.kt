package com.elroren.data.schedule

import com.elroren.api.claw.CalendarCalendarTriggerRequest
import com.elroren.api.claw.CalendarCalendarTriggerResponse
import com.elroren.api.claw.ClawApi
import com.elroren.api.claw.ClawGetUserClawInfoRequest
import com.elroren.api.claw.ClawGetUserClawInfoResponse
import com.elroren.api.claw.CommonSessionType
import com.elroren.api.claw.ConversationListConversationRequest
import com.elroren.api.claw.ConversationListConversationResponse
import com.elroren.domain.schedule.ScheduleCommandTarget
import com.elroren.domain.schedule.ScheduleDomainError
import com.elroren.domain.schedule.ScheduleDomainErrorKind
import com.elroren.domain.schedule.ScheduleInvalidationOperation
import com.elroren.domain.schedule.ScheduleRepository
import com.elroren.domain.schedule.ScheduleTarget
import java.util.concurrent.CancellationException

internal class CozeScheduleRepository(
    private val clawApi: ClawApi,
    private val runtimeCalendarApi: ClawApi.CalendarApi? = null,
    private val invalidationPublisher: ((ScheduleInvalidationDelta) -> Unit)? = null,
    private val currentAccountScopeKey: (() -> Any?)? = null,
    private val logReport: ((CalendarApiReport) -> Unit)? = null,
) : ScheduleRepository {
    private suspend fun triggerResolved(resolvedTarget: ScheduleCommandTarget): Result<Unit> {
        return try {
            val api = requireCalendarApi("日程触发能力")
            // The account scope is captured before the request, so the invalidation is tagged with
            // the scope at call time, not whatever is current once the response arrives.
            val accountScopeKey = captureInvalidationAccountScopeKey()
            val body = api.calendarTrigger(
                CalendarCalendarTriggerRequest(resolvedTarget.uid, resolvedTarget.commandClawId)
            ).getOrThrowTransport<CalendarCalendarTriggerResponse>()
            val code = body.Code
            if (code == null) return Result.failure(ScheduleDomainError(ScheduleDomainErrorKind.ContractViolation, body.Msg?.takeIf(String::isNotBlank) ?: "试运行接口缺少结果码", "calendar-trigger-missing-code"))
            // Code is a Double, so only exactly 0.0 counts as success. A code of 4001.0 gives the
            // technical code "calendar-trigger-code-4001".
            if (code != 0.0) return Result.failure(ScheduleDomainError(ScheduleDomainErrorKind.CommandRejected, body.Msg?.takeIf(String::isNotBlank) ?: "试运行请求被服务端拒绝", "calendar-trigger-code-${code.toInt()}"))
            // Invalidation is published only after a zero code.
            publishInvalidationBestEffort(ScheduleInvalidationOperation.Trigger, resolvedTarget, accountScopeKey)
            Result.success(Unit)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so it still cancels the coroutine instead of being reported
            // as an unknown trigger outcome.
            throw e
        } catch (e: Throwable) {
            // Any other failure leaves it unclear whether the trigger ran.
            Result.failure(ScheduleDomainError(ScheduleDomainErrorKind.TriggerOutcomeUnknown, "试运行请求结果未知，请稍后查看执行记录，勿重复触发", "calendar-trigger-transport-error", e))
        }
    }

    private suspend fun loadDefaultClaw(): DefaultClaw {
        val userInfo = clawApi.getUserClawInfo(ClawGetUserClawInfoRequest()).getOrThrowTransport<ClawGetUserClawInfoResponse>()
        assertReadSuccess(userInfo.Code, userInfo.Msg, "Agent 信息加载失败")
        val configured = userInfo.Data?.UserClawInfo
        // A blank or whitespace-only configured id falls through to the conversation lookup.
        val configuredClawId = configured?.ClawId?.trim()?.takeIf(String::isNotEmpty)
        if (configuredClawId != null) {
            return DefaultClaw(
                clawId = configuredClawId,
                displayName = configured?.Name?.takeIf(String::isNotBlank) ?: "扣子",
            )
        }
        // Only the first page of up to 20 private conversations is searched. The first one with a
        // non-blank ClawId wins.
        val conversations = clawApi.listConversation(
            ConversationListConversationRequest(
                sessionType = CommonSessionType.Private,
                limit = 20.0,
                cursor = "0",
            )
        ).getOrThrowTransport<ConversationListConversationResponse>()
        assertReadSuccess(conversations.Code, conversations.Msg, "Agent 列表加载失败")
        val fallback = conversations.Data?.Conversations
            .orEmpty()
            .firstNotNullOfOrNull { conversation ->
                val clawId = conversation.ClawId?.takeIf(String::isNotBlank) ?: return@firstNotNullOfOrNull null
                DefaultClaw(
                    clawId = clawId,
                    displayName = conversation.ClawName?.takeIf(String::isNotBlank)
                        ?: conversation.Name?.takeIf(String::isNotBlank)
                        ?: "扣子",
                )
            }
        return fallback ?: throw ScheduleDomainError(
            kind = ScheduleDomainErrorKind.ResourceUnavailable,
            message = "未找到可用 Agent",
            technicalCode = "missing-default-claw",
        )
    }

    private suspend fun loadAllAgentTargets(): List<ScheduleTarget.Agent> {
        val seenCursors = mutableSetOf<String>()
        val targets = linkedMapOf<String, ScheduleTarget.Agent>()
        var cursor: String? = null
        do {
            val page = loadAgentTargetPage(cursor)
            // putIfAbsent keeps the first target seen for a key, and the linked map keeps
            // first-seen order across pages.
            page.items.forEach { targets.putIfAbsent(it.key, it) }
            // nextOffset is ignored once hasMore is false, which ends the loop.
            val next = page.nextOffset.takeIf { page.hasMore }
            if (page.hasMore && next == null) throw ScheduleDomainError(
                kind = ScheduleDomainErrorKind.ContractViolation,
                message = "Agent 目标分页缺少 next_cursor",
                technicalCode = "missing-agent-next-cursor",
            )
            // Every cursor is recorded, so a server that hands back an earlier cursor raises
            // CursorExpired instead of looping forever. The first request's null cursor is not
            // tracked.
            if (next != null && !seenCursors.add(next)) throw ScheduleDomainError(
                kind = ScheduleDomainErrorKind.CursorExpired,
                message = "Agent 目标分页游标重复，请刷新后重试",
                technicalCode = "repeated-agent-cursor",
            )
            cursor = next
        } while (cursor != null)
        return targets.values.toList()
    }

}
