package com.elroren.data.schedule

import com.elroren.api.claw.ClawApi
import com.elroren.domain.schedule.ScheduleAgent
import com.elroren.domain.schedule.ScheduleCalendarItem
import com.elroren.domain.schedule.ScheduleDate
import com.elroren.domain.schedule.ScheduleInvalidationPublisher
import com.elroren.domain.schedule.ScheduleInvalidationSurface
import com.elroren.domain.schedule.ScheduleManagementItem
import com.elroren.domain.schedule.ScheduleQueryScope
import com.elroren.domain.schedule.ScheduleRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.sync.Mutex

/**
 * Schedule repository backed by the claw API.
 */
class CozeScheduleRepository(
    private val clawApi: ClawApi,
    private val dateTools: ScheduleDateTools,
    private val calendarApi: ClawApi? = null,
    private val invalidationPublisher: ScheduleInvalidationPublisher? = null,
    private val accountScopeKeyProvider: () -> String = { defaultAccountScopeKey() },
) : ScheduleRepository {

    private val triggerInFlightMutex = Mutex()

    /** Trigger requests currently running, keyed so that concurrent duplicates share one result. */
    private val triggerInFlight: MutableMap<String, CompletableDeferred<Result<Unit>>> = LinkedHashMap()

    private val triggerRecentlyCompletedAtMillis: MutableMap<String, Long> = LinkedHashMap()

    override suspend fun getScheduleAgent(clawId: String?): Result<ScheduleAgent> {
        return try {
            val defaultClaw = loadDefaultClaw()
            // A null, empty or whitespace-only id falls back to the default claw's id. The name
            // always comes from the default claw, and its load runs, and can fail, even when an id
            // is given.
            val targetClawId = clawId?.trim()?.takeIf { it.isNotEmpty() } ?: defaultClaw.id
            Result.success(ScheduleAgent(id = targetClawId, name = defaultClaw.name))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun getScheduleCalendar(
        clawId: String,
        selectedDate: ScheduleDate,
    ): Result<List<ScheduleCalendarItem>> {
        return try {
            // A blank id is reported as Result.failure, like any other error here, before any week
            // range is computed.
            if (clawId.isBlank()) throw IllegalArgumentException("Agent 信息加载失败")
            val weekRange = dateTools.weekRange(selectedDate)
            Result.success(loadCalendarItems(clawId, weekRange))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun getScheduleManagement(clawId: String): Result<List<ScheduleManagementItem>> =
        queryManagement(ScheduleQueryScope.SingleClaw(clawId))

    private fun ScheduleAgentDto?.requireIdentity(): ScheduleAgentIdentityDto {
        val identity = this
        // require throws IllegalArgumentException, so a null response or a null or blank id fails
        // loudly, unlike toProjectionAgentOrNull.
        require(identity != null) { "定时任务 Claw 身份响应为空" }
        require(identity.id?.takeIfNotBlank() != null) { "定时任务 Claw 身份缺少服务端主键" }
        return identity
    }

    private fun ScheduleAgentDto?.toProjectionAgentOrNull(): ScheduleAgent? {
        val agent = this ?: return null
        // A missing or blank id drops the agent entirely. The name below falls back from name to
        // atName to nickname and may end up empty.
        val id = agent.id?.takeIfNotBlank() ?: return null
        val name = agent.name.orEmpty()
            .ifBlank { agent.atName.orEmpty() }
            .ifBlank { agent.nickname.orEmpty() }
        return ScheduleAgent(id = id, name = name)
    }

    private data class ManagementQueryRequest(
        val cacheKey: String,
        val multiClaw: Boolean,
        val accountId: String?,
        val agentIds: List<String>,
        val clawGroups: List<ClawItemDto>,
    )

    private data class ManagementPageResult(
        val groups: List<ScheduleTaskGroupDto>,
        val nextNotifyDate: Int?,
        val nextCursor: String?,
        val opaqueCursor: Boolean,
        val hasMore: Boolean,
    )

    private data class ParsedCursor(
        val notifyDate: Int,
        val pageCursor: String,
        val opaqueCursor: Boolean,
    )

    private data class TriggerInvocationSubmission(
        val invocationKey: String,
        val response: ScheduleTaskTriggerResponseDto,
    )

    private enum class TriggerResponseDisposition { Succeeded, Pending, Duplicate }

    private sealed interface ManagementGroupIntent

    private data object ManagedDefaultGroup : ManagementGroupIntent

    private data object ExactClawGroup : ManagementGroupIntent

    private data object UnmanagedGroup : ManagementGroupIntent

    private class ManagementAdapterException(message: String) : IllegalArgumentException(message)

    // Subclassing CancellationException means the rethrow branches pass this through instead of
    // returning it as a failed Result.
    private class ManagementQuerySuperseded : CancellationException(
        "定时任务管理查询已被刷新后的新请求取代",
    )

    private class AgentIdentityFailure : IllegalStateException("Agent 信息加载失败")

    private class TaskDetailAccessUnavailable : IllegalStateException("定时任务操作信息不可用，请刷新后重试")

    private class ExecutionHistoryAccessUnavailable : IllegalStateException(
        "定时任务执行记录信息不可用，请刷新后重试",
    )

    private class PreparedExecutionCursor(
        val method: String,
        val wireCursor: String?,
        val opaqueCursor: Boolean,
    )

    private data class ProjectionResult(
        val items: List<ScheduleManagementItem>,
        val accountId: String?,
        val cursor: String?,
        val hasMore: Boolean,
        val opaqueCursor: Boolean,
    )

    private companion object {
        const val CURSOR_VERSION_PREFIX = "v1:"
        const val CURSOR_LENGTH_SEPARATOR = ':'

        const val EXHAUSTED_CURSOR_LENGTH = -1

        private fun defaultAccountScopeKey(): String =
            "${ScheduleAccountSelection.ImplicitCurrentPrincipal}\u0000"

        const val TARGET_PAGE_SIZE = 50

        const val DAYS_PER_WEEK = 7
        const val DEFAULT_INTERVAL = 1.0
        /**
         * 10_800_000 ms is 3 hours, which matches the 3.0 hours, 180.0 minutes and 10_800.0
         * seconds limits below; change them together.
         */
        const val HIGH_FREQUENCY_WINDOW_MILLIS = 10_800_000L
        const val MAX_DAYS_IN_MONTH = 31
        const val MAX_HIGH_FREQ_HOURS = 3.0
        const val MAX_HIGH_FREQ_MINUTES = 180.0
        const val MAX_HIGH_FREQ_SECONDS = 10_800.0
        /**
         * 24 × 60 × 60 × 1000 = 86_400_000.
         */
        const val MILLIS_PER_DAY = 86_400_000L
        const val MINUTES_PER_HOUR = 60
        const val MONTHS_PER_YEAR = 12
        /**
         * 2_000 ms is 2 seconds.
         */
        const val TRIGGER_DUPLICATE_SUPPRESSION_WINDOW_MILLIS = 2_000L

        private val MANAGEMENT_GROUP_ORDER = listOf(
            "ONCE",
            "CONTINUE",
            "DAILY",
            "WEEKLY",
            "MONTHLY",
            "OTHER",
            "EXPIRED",
        )
        /**
         * These names must match entries in MANAGEMENT_GROUP_ORDER exactly.
         */
        const val MANAGEMENT_ONCE_GROUP = "ONCE"
        const val MANAGEMENT_CONTINUOUS_GROUP = "CONTINUE"
        const val MANAGEMENT_OTHER_GROUP = "OTHER"
        const val MANAGEMENT_EXPIRED_GROUP = "EXPIRED"
        const val MANAGEMENT_TIME_PENDING_TEXT = "执行时间待定"

        /**
         * Monday = 1 through Sunday = 7, the same numbering as java.time.DayOfWeek.
         */
        private val WEEKDAY_ORDER = mapOf(
            "MO" to 1,
            "TU" to 2,
            "WE" to 3,
            "TH" to 4,
            "FR" to 5,
            "SA" to 6,
            "SU" to 7,
        )
        private val WEEKDAY_TEXT = mapOf(
            "MO" to "周一",
            "TU" to "周二",
            "WE" to "周三",
            "TH" to "周四",
            "FR" to "周五",
            "SA" to "周六",
            "SU" to "周日",
        )
        /**
         * This is derived from WEEKDAY_TEXT, so a code added there becomes valid here too.
         */
        private val WEEKDAY_CODES: Set<String> = WEEKDAY_TEXT.keys
        /**
         * Keep this in the same order as the values in WEEKDAY_ORDER.
         */
        private val WEEKDAY_CODES_IN_ORDER = listOf("MO", "TU", "WE", "TH", "FR", "SA", "SU")
        private val WORKDAY_CODES = setOf("MO", "TU", "WE", "TH", "FR")
        private val WEEKEND_CODES = setOf("SA", "SU")

        /**
         * These live in the companion, so all repository instances share one sequence and one
         * mutex.
         */
        private val invalidationSequenceMutex = Mutex()
        private var invalidationInvocationSequence = "0"

        /** Surfaces to refresh after a schedule is changed, deleted or triggered. */
        private val MUTATION_INVALIDATION_SURFACES = setOf(
            ScheduleInvalidationSurface.Timeline,
            ScheduleInvalidationSurface.Management,
            ScheduleInvalidationSurface.Detail,
        )
        /**
         * A delete also refreshes Executions. A trigger refreshes only Detail and Executions,
         * because the schedule itself is unchanged.
         */
        private val DELETE_INVALIDATION_SURFACES =
            MUTATION_INVALIDATION_SURFACES + ScheduleInvalidationSurface.Executions
        private val TRIGGER_INVALIDATION_SURFACES = setOf(
            ScheduleInvalidationSurface.Detail,
            ScheduleInvalidationSurface.Executions,
        )
    }
}
