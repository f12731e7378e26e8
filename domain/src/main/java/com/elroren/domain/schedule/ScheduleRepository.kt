/*
 * Defines the single data-access contract for schedules: claw-scoped list and calendar reads,
 * detail lookup, and pause, resume and delete by id. The ScheduleCommandTarget overloads unpack
 * commandClawId and uid and delegate to the id-based abstract methods, so an implementation only
 * has to supply those. Trigger, target, execution and timeline queries have default bodies that
 * return a failed Result, until an implementation overrides them. Errors travel inside Result
 * values, either as ScheduleDomainError with a kind and reason, or as
 * UnsupportedOperationException.
 */
package com.elroren.domain.schedule

import kotlin.Result

/** 日程仓库：列表/日历/详情/暂停/恢复共用的统一入口 */
interface ScheduleRepository {
    suspend fun getScheduleAgent(clawId: String? = null): Result<ScheduleAgent>

    suspend fun getScheduleManagement(clawId: String): Result<List<ScheduleManagementItem>>

    suspend fun getScheduleCalendar(
        clawId: String,
        selectedDate: ScheduleDate,
    ): Result<List<ScheduleCalendarItem>>

    suspend fun getScheduleDetail(
        clawId: String? = null,
        scheduleId: String,
        instanceStart: String? = null,
        instanceEnd: String? = null,
        instanceRealStart: String? = null,
    ): Result<ScheduleDetailData>

    suspend fun pause(
        clawId: String? = null,
        scheduleId: String,
    ): Result<Unit>

    suspend fun resume(
        clawId: String? = null,
        scheduleId: String,
    ): Result<Unit>

    /**
     * 默认实现无法确认触发结果，始终返回 TriggerOutcomeUnknown 错误。
     */
    suspend fun trigger(commandTarget: ScheduleCommandTarget): Result<Unit> {
        return Result.failure(
            ScheduleDomainError(
                kind = ScheduleDomainErrorKind.TriggerOutcomeUnknown,
                message = "当前无法确认日程触发结果，请稍后查看执行记录",
                reason = "trigger-not-implemented",
            ),
        )
    }

    suspend fun getAgentTargets(
        all: Boolean = false,
        offset: String? = null,
    ): Result<ScheduleTargetPage<ScheduleTarget.Agent>> = Result.failure(
        UnsupportedOperationException("日程 Agent 目标列表能力暂未实现"),
    )

    suspend fun getProjectTargets(offset: String? = null): Result<ScheduleTargetPage<ScheduleTarget.Project>> =
        Result.failure(
            UnsupportedOperationException("日程项目目标列表能力暂未实现"),
        )

    /**
     * 读取全部 Agent 目标列表；失败时不降级到项目目标。
     */
    suspend fun getTargets(): Result<List<ScheduleTarget>> {
        // With the default getAgentTargets this yields the same UnsupportedOperationException
        // failure. On success, map keeps only the page items and drops any paging data, since all
        // = true asks for everything in one call with no offset.
        return getAgentTargets(all = true).map { page -> page.items }
    }

    suspend fun getExecutions(filter: ScheduleExecutionFilter): Result<ScheduleExecutionPage> = Result.failure(
        UnsupportedOperationException("日程执行记录查询能力暂未实现"),
    )

    suspend fun queryTimeline(query: ScheduleTimelineQuery): Result<ScheduleTimelinePage> = Result.failure(
        UnsupportedOperationException("日程时间线查询能力暂未实现"),
    )

    /** 按命令目标查询详情，实例开始时间以毫秒字符串传入。 */
    suspend fun getDetail(commandTarget: ScheduleCommandTarget): Result<ScheduleDetailData> {
        // Only the start of the instance is forwarded: instanceEnd and instanceRealStart stay
        // null. A null instanceStartMillis becomes a null instanceStart rather than the string
        // "null".
        return getScheduleDetail(
            clawId = commandTarget.commandClawId,
            scheduleId = commandTarget.uid,
            instanceStart = commandTarget.instanceStartMillis?.toString(),
        )
    }

    /**
     * Only the claw id and uid reach the id-based pause; instanceStartMillis on the target is
     * ignored here, as in resume and delete.
     */
    suspend fun pause(commandTarget: ScheduleCommandTarget): Result<Unit> = pause(
        clawId = commandTarget.commandClawId,
        scheduleId = commandTarget.uid,
    )

    suspend fun resume(commandTarget: ScheduleCommandTarget): Result<Unit> = resume(
        clawId = commandTarget.commandClawId,
        scheduleId = commandTarget.uid,
    )

    suspend fun delete(commandTarget: ScheduleCommandTarget): Result<Unit> = delete(
        clawId = commandTarget.commandClawId,
        scheduleId = commandTarget.uid,
    )

    /**
     * Abstract target of the delete(commandTarget) overload above; implementers must provide it.
     */
    suspend fun delete(
        clawId: String? = null,
        scheduleId: String,
    ): Result<Unit>

    /** 仅支持单个 claw 范围，其余范围返回 ResourceUnavailable 错误。 */
    suspend fun queryManagement(scope: ScheduleQueryScope): Result<List<ScheduleManagementItem>> =
        when (val norm = normalizeScheduleQueryScope(scope)) {
            is ScheduleQueryScope.SingleClaw ->
                getScheduleManagement(clawId = norm.clawId)

            // The scope is normalized before matching, so the branch depends on the normalized
            // form, not the caller's input. Because this when is an expression with no else
            // branch, any new ScheduleQueryScope subtype must be added here or the code will not
            // compile.
            ScheduleQueryScope.All,
            is ScheduleQueryScope.Claws,
            is ScheduleQueryScope.Projects,
            is ScheduleQueryScope.Combined,
            -> Result.failure(
                ScheduleDomainError(
                    kind = ScheduleDomainErrorKind.ResourceUnavailable,
                    message = "当前管理页查询范围暂不支持",
                    reason = "unsupported-management-scope",
                ),
            )
        }
}
