/*
 * Implements ScheduleRepository on two ClawApi handles: clawApi serves user, conversation and
 * agent lookups, and every calendar endpoint goes through the optional calendarApi, which fails
 * with ResourceUnavailable when it is absent. Reads turn wire responses into domain items. The
 * week calendar collapses high-frequency instances, the timeline merges per-scope pages under one
 * composite "v1:" cursor, and the management list drains every recurring-event page before
 * deduplicating, grouping and sorting. Pause, resume, delete and trigger check the response code,
 * then publish a best-effort invalidation keyed by a process-wide sequence. Trigger also shares
 * in-flight calls per target and suppresses repeats shortly after a success. The overriding
 * methods return Result and rethrow cancellation; helpers throw ScheduleDomainError carrying a
 * kind and a reason tag.
 */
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
import com.elroren.domain.schedule.ScheduleCommandTarget
import com.elroren.domain.schedule.ScheduleDetailData
import com.elroren.domain.schedule.ScheduleDomainError
import com.elroren.domain.schedule.ScheduleDomainErrorKind
import com.elroren.domain.schedule.requireScheduleCommandTarget
import kotlinx.coroutines.sync.withLock
import com.elroren.domain.schedule.ScheduleTarget
import com.elroren.domain.schedule.ScheduleTargetPage
import com.elroren.api.claw.CalendarQueryTimelineRequest
import com.elroren.api.claw.CalendarQueryTimelineResponse
import com.elroren.api.claw.CommonSessionType
import com.elroren.api.claw.ConversationListConversationRequest
import com.elroren.api.claw.ConversationListConversationResponse
import com.elroren.domain.schedule.ScheduleTimelineDirection
import com.elroren.domain.schedule.ScheduleTimelineOccurrence
import com.elroren.domain.schedule.ScheduleTimelinePage
import com.elroren.domain.schedule.ScheduleTimelineQuery
import com.elroren.api.claw.CalendarBatchGetEventsRequest
import com.elroren.api.claw.CalendarEventSummary
import com.elroren.api.claw.CalendarListRecurringEventsRequest
import com.elroren.domain.schedule.scheduleEventIdentity
import com.elroren.api.claw.CalendarEventInstance
import com.elroren.api.claw.CalendarListExecutionsRequest
import com.elroren.api.claw.CalendarListExecutionsResponse
import com.elroren.domain.schedule.ScheduleExecutionConversationOrg
import com.elroren.domain.schedule.ScheduleExecutionFilter
import com.elroren.domain.schedule.ScheduleExecutionPage
import com.elroren.domain.schedule.ScheduleExecutionRecord
import com.elroren.domain.schedule.ScheduleInvalidationOperation
import com.elroren.domain.schedule.ScheduleInvalidationOrigin
import com.elroren.domain.schedule.ScheduleInvalidationRequest
import com.elroren.domain.schedule.normalizeScheduleQueryScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import com.elroren.api.claw.CalendarCalendarTriggerRequest
import com.elroren.api.claw.CalendarCalendarTriggerResponse
import com.elroren.api.claw.ClawGetUserClawInfoRequest
import com.elroren.api.claw.ClawGetUserClawInfoResponse
import com.elroren.api.claw.CalendarCalendarDeleteRequest
import com.elroren.api.claw.CalendarCalendarPauseRequest
import com.elroren.api.claw.CalendarCalendarResumeRequest
import com.elroren.api.claw.CalendarQueryRangeRequest
import com.elroren.api.claw.CozeAgentAgentDeployType
import com.elroren.api.claw.CozeAgentListAgentsRequest
import com.elroren.api.claw.CalendarCalType
import com.elroren.api.claw.CalendarTimelineEventGroup
import com.elroren.api.claw.ConversationConversationItem
import com.elroren.api.claw.CozeAgentAgentDetailInfo
import com.elroren.domain.schedule.normalizeScheduleInvalidationAccountScopeKey
import com.elroren.api.claw.CalendarEventStatus
import com.elroren.domain.schedule.ScheduleTimelineCursor
import com.elroren.domain.schedule.unixSecondsToScheduleMillis
import kotlinx.datetime.Instant
import kotlinx.datetime.toLocalDateTime
import com.elroren.api.claw.CalendarRRule
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import com.elroren.domain.schedule.ScheduleStatus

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
    // Guards both triggerInFlight and triggerRecentlyCompletedAtMillis. Every read or write of
    // either map inside trigger happens while holding this lock, so the check-then-register step
    // cannot interleave between two callers.
    private val triggerInFlightMutex = Mutex()

    /** Trigger requests currently running, keyed so that concurrent duplicates share one result. */
    private val triggerInFlight: MutableMap<String, CompletableDeferred<Result<Unit>>> = LinkedHashMap()

    // Maps a triggerInFlightKey to the clock reading taken when a trigger for that target last
    // succeeded. trigger reads it to suppress repeats inside
    // TriggerDuplicateSuppressionWindowMillis and removes it only when a later call for the same
    // key starts outside that window.
    private val triggerRecentlyCompletedAtMillis: MutableMap<String, Long> = LinkedHashMap()

    // The default claw is always loaded, even when clawId is given. A non-blank trimmed clawId
    // replaces only the id; the name still comes from the default claw. Any non-cancellation
    // failure of the lookup becomes a failed Result.
    override suspend fun getScheduleAgent(clawId: String?): Result<ScheduleAgent> {
        return try {
            val defaultClaw = loadDefaultClaw()
            val targetClawId = clawId?.trim()?.takeIf { it.isNotEmpty() } ?: defaultClaw.id
            Result.success(ScheduleAgent(clawId = targetClawId, clawName = defaultClaw.name))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    // Loads one week of calendar items for a single claw: dateTools.weekRange turns selectedDate
    // into the ISO start and end sent to calendarQueryRange.
    override suspend fun getScheduleCalendar(
        clawId: String,
        selectedDate: ScheduleDate,
    ): Result<List<ScheduleCalendarItem>> {
        return try {
            // A blank id fails here, before any request is sent, with the same message that
            // loadDefaultClaw uses when the user lookup fails.
            if (clawId.isBlank()) throw IllegalArgumentException("Agent 信息加载失败")
            val weekRange = dateTools.weekRange(selectedDate)
            Result.success(loadCalendarItems(clawId, weekRange))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    // Same path as a management query whose scope is SingleClaw(clawId), so the request carries
    // only the single clawId field.
    override suspend fun getScheduleManagement(clawId: String): Result<List<ScheduleManagementItem>> =
        queryManagement(ScheduleQueryScope.SingleClaw(clawId))

    private data class ParsedCursor(
        val notifyDate: Int,
        val pageCursor: String,
        val opaqueCursor: Boolean,
    )

    private enum class TriggerResponseDisposition { Succeeded, Pending, Duplicate }

    private sealed interface ManagementGroupIntent

    private data object ManagedDefaultGroup : ManagementGroupIntent

    private data object ExactClawGroup : ManagementGroupIntent

    private data object UnmanagedGroup : ManagementGroupIntent

    private class ManagementAdapterException(message: String) : IllegalArgumentException(message)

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

        /**
         * Default for accountScopeKeyProvider. Whatever the provider returns is passed through
         * normalizeScheduleInvalidationAccountScopeKey before it is placed in an invalidation
         * request.
         */
        private fun defaultAccountScopeKey(): String =
            "${ScheduleAccountSelection.ImplicitCurrentPrincipal}\u0000"

        const val TARGET_PAGE_SIZE = 50

        const val DAYS_PER_WEEK = 7
        const val DEFAULT_INTERVAL = 1.0
        const val HIGH_FREQUENCY_WINDOW_MILLIS = 10_800_000L
        const val MAX_DAYS_IN_MONTH = 31
        const val MAX_HIGH_FREQ_HOURS = 3.0
        const val MAX_HIGH_FREQ_MINUTES = 180.0
        const val MAX_HIGH_FREQ_SECONDS = 10_800.0
        const val MILLIS_PER_DAY = 86_400_000L
        const val MINUTES_PER_HOUR = 60
        const val MONTHS_PER_YEAR = 12
        const val TRIGGER_DUPLICATE_SUPPRESSION_WINDOW_MILLIS = 2_000L

        /**
         * Fixed order in which queryManagement emits groups. Every value managementGroup can
         * return appears here, so no management item is dropped by the flatMap over this list.
         */
        private val MANAGEMENT_GROUP_ORDER = listOf(
            "ONCE",
            "CONTINUE",
            "DAILY",
            "WEEKLY",
            "MONTHLY",
            "OTHER",
            "EXPIRED",
        )
        const val MANAGEMENT_ONCE_GROUP = "ONCE"
        const val MANAGEMENT_CONTINUOUS_GROUP = "CONTINUE"
        const val MANAGEMENT_OTHER_GROUP = "OTHER"
        const val MANAGEMENT_EXPIRED_GROUP = "EXPIRED"
        const val MANAGEMENT_TIME_PENDING_TEXT = "执行时间待定"

        /**
         * Numbers weekday codes on the same scale as dayOfWeekFromDate, Monday 1 through Sunday 7,
         * so BYDAY codes and the weekday of dtstart compare directly in managementSortKey.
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
        /**
         * Labels used by weeklyText. A code missing from this map is shown as the raw code.
         */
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
         * Its size of 7 is what weeklyText compares against to decide that every weekday is
         * listed.
         */
        private val WEEKDAY_CODES: Set<String> = WEEKDAY_TEXT.keys
        /**
         * Indexed by day number minus one in fallbackWeekdayCode, so day 1 gives "MO" and day 7
         * gives "SU".
         */
        private val WEEKDAY_CODES_IN_ORDER = listOf("MO", "TU", "WE", "TH", "FR", "SA", "SU")
        /**
         * weeklyText compares these sets against toSet() of the BYDAY list, so order and repeated
         * codes in the rule do not change the match.
         */
        private val WORKDAY_CODES = setOf("MO", "TU", "WE", "TH", "FR")
        private val WEEKEND_CODES = setOf("SA", "SU")

        /**
         * Lives in the companion object, so the lock and the sequence below are shared by every
         * repository instance in the process, not per instance.
         */
        private val invalidationSequenceMutex = Mutex()
        /**
         * A decimal digit string rather than a number. incrementDecimalSequence grows it one digit
         * at a time, so it has no numeric overflow limit.
         */
        private var invalidationInvocationSequence = "0"

        /** Surfaces to refresh after a schedule is changed, deleted or triggered. */
        private val MUTATION_INVALIDATION_SURFACES = setOf(
            ScheduleInvalidationSurface.Timeline,
            ScheduleInvalidationSurface.Management,
            ScheduleInvalidationSurface.Detail,
        )
        /**
         * A delete additionally refreshes the Executions surface on top of the Timeline,
         * Management and Detail surfaces.
         */
        private val DELETE_INVALIDATION_SURFACES =
            MUTATION_INVALIDATION_SURFACES + ScheduleInvalidationSurface.Executions
        /**
         * A trigger changes neither the event nor its listing, so only Detail and Executions are
         * refreshed.
         */
        private val TRIGGER_INVALIDATION_SURFACES = setOf(
            ScheduleInvalidationSurface.Detail,
            ScheduleInvalidationSurface.Executions,
        )
        /**
         * The 2-second window that trigger reads; suppression applies only while now minus the
         * recorded success time is below this value.
         */
        private const val TriggerDuplicateSuppressionWindowMillis = 2_000L
    }

    // Reads one event through batchGetEvent. The display target is resolved against
    // SingleClaw(detailClawId), so it is never null and never a project. The command target is
    // resolved against All, so it exists only when the event carries an executor claw id.
    override suspend fun getScheduleDetail(
        clawId: String?,
        scheduleId: String,
        instanceStart: String?,
        instanceEnd: String?,
        instanceRealStart: String?,
    ): Result<ScheduleDetailData> = try {
        // A null or blank claw id fails with MissingCommandTarget before any request is made.
        val detailClawId = clawId?.trim()?.takeIf { it.isNotEmpty() } ?: throw ScheduleDomainError(
            ScheduleDomainErrorKind.MissingCommandTarget,
            "当前接口未返回可验证的日程操作身份，暂不支持该操作",
            "missing-detail-claw-id",
        )
        // Null here means the response held no event whose uid equals scheduleId exactly.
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
        throw cause
    } catch (cause: Throwable) {
        Result.failure(cause)
    }

    // The increment and read happen under one lock, so concurrent callers each receive a distinct
    // value; the first call turns "0" into "1".
    private suspend fun nextInvalidationInvocationSequence(): String {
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
        // The decision runs under the lock and yields the deferred to use, whether to wait on
        // another caller, and whether to suppress outright. Exactly one case applies per call.
        val (deferred, waitForExisting, suppressDuplicate) = triggerInFlightMutex.withLock {
            // Only an uncompleted deferred counts as in flight; a completed one still present in
            // the map is treated as absent.
            val existing = triggerInFlight[key]?.takeIf { !it.isCompleted }
            when {
                existing != null -> Triple(existing, true, false)
                // Example: a success recorded at 10_000 with now at 11_500 gives a 1_500 ms gap,
                // under 2_000, so the call is suppressed. At 12_000 the gap equals the window and
                // a new request is made. A clock reading earlier than the record never suppresses.
                triggerRecentlyCompletedAtMillis[key]?.takeIf { now >= it && now - it < TriggerDuplicateSuppressionWindowMillis } != null -> {
                    Triple(null, false, true)
                }
                else -> {
                    // An old success timestamp outside the window is dropped, so the key no longer
                    // suppresses anything.
                    triggerRecentlyCompletedAtMillis.remove(key)
                    // The new deferred is registered before the lock is released, so any caller
                    // arriving during the request finds it and waits instead of sending a second
                    // request.
                    CompletableDeferred<Result<Unit>>().also { triggerInFlight[key] = it }.let {
                        Triple(it, false, false)
                    }
                }
            }
        }
        return when {
            suppressDuplicate -> Result.failure(duplicateTriggerSuppressed())
            // A waiter returns the first call's failure unchanged. If the first call succeeded,
            // the waiter gets a duplicate-suppressed failure, so only the caller that sent the
            // request sees success. If the first call was cancelled, await throws that
            // cancellation.
            waitForExisting -> requireNotNull(deferred).await().takeIf { it.isFailure } ?: Result.failure(duplicateTriggerSuppressed())
            else -> {
                requireNotNull(deferred)
                try {
                    // The deferred is completed before the success time is recorded, so waiters
                    // resume even while this caller is still waiting for the lock.
                    triggerResolved(target).also { result ->
                        deferred.complete(result)
                        if (result.isSuccess) {
                            // The timestamp is read again after the request finishes, so the
                            // suppression window starts at completion rather than at the call.
                            triggerInFlightMutex.withLock { triggerRecentlyCompletedAtMillis[key] = dateTools.currentTimeMillis() }
                        }
                    }
                } catch (cause: CancellationException) {
                    // Completing exceptionally keeps waiters from hanging on a deferred that would
                    // otherwise never finish.
                    deferred.completeExceptionally(cause)
                    throw cause
                } finally {
                    // NonCancellable lets the cleanup take the lock even when the coroutine is
                    // being cancelled. The identity check removes only this call's deferred, never
                    // a newer one registered for the same key.
                    withContext(NonCancellable) {
                        triggerInFlightMutex.withLock {
                            if (triggerInFlight[key] === deferred) triggerInFlight.remove(key)
                        }
                    }
                }
            }
        }
    }

    // Cancellation is rethrown; any other failure becomes a failed Result.
    override suspend fun getAgentTargets(
        all: Boolean,
        offset: String?,
    ): Result<ScheduleTargetPage<ScheduleTarget.Agent>> =
        try {
            // With all set, every page is drained through loadAllAgentTargets and returned as one
            // page with hasMore false and no offset; otherwise only the page at offset is read.
            Result.success(
                if (all) {
                    ScheduleTargetPage(loadAllAgentTargets(), false, null)
                } else {
                    loadAgentTargetPage(offset)
                },
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    // Builds a command target from the raw clawId and scheduleId; a blank clawId fails with
    // MissingCommandTarget.
    override suspend fun pause(
        clawId: String?,
        scheduleId: String,
    ): Result<Unit> = mutateLegacy(LegacyCommand.Pause, clawId, scheduleId)

    override suspend fun resume(
        clawId: String?,
        scheduleId: String,
    ): Result<Unit> = mutateLegacy(LegacyCommand.Resume, clawId, scheduleId)

    // Passes commandTarget straight to mutate. A rejected or failed command becomes a failed
    // Result, while cancellation, including the check after invalidation publishing, is rethrown.
    override suspend fun pause(commandTarget: ScheduleCommandTarget): Result<Unit> =
        try {
            mutate(LegacyCommand.Pause, commandTarget)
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

    // Deleting also refreshes the Executions surface through DELETE_INVALIDATION_SURFACES after
    // the server accepts the command.
    override suspend fun delete(commandTarget: ScheduleCommandTarget): Result<Unit> =
        try {
            mutate(LegacyCommand.Delete, commandTarget)
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    // Returns only agent targets, drained across all pages with the first target kept per key.
    override suspend fun getTargets(): Result<List<ScheduleTarget>> =
        try {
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

    /**
     * Repository that reads schedule project targets and timeline pages from the Claw API.
     */

    override suspend fun getProjectTargets(offset: String?): Result<ScheduleTargetPage<ScheduleTarget.Project>> = try {
        // Project targets come from clawApi's conversation list of type Project, 50 per page, with
        // offset forwarded unchanged.
        val api = clawApi
        val data: ConversationListConversationResponse = api.listConversation(
            ConversationListConversationRequest(
                type = CommonSessionType.Project,
                limit = 50.0,
                offset = offset,
            ),
        ).getOrThrowTransport()
        assertReadSuccess(data.code, data.msg, "项目列表加载失败")
        // Conversations without a non-blank sessionId are dropped. When two share a key, the first
        // in response order is kept.
        val items = data.data?.conversations
            .orEmpty()
            .mapNotNull { project -> mapProjectTarget(project) }
            .distinctBy(ScheduleTarget.Project::key)
        val response = data.data
        // A blank next_offset counts as missing, so a page with hasMore true and a blank offset
        // fails with ContractViolation.
        val nextCursor = response?.nextOffset?.takeIf(String::isNotBlank)
        val hasMore = response?.hasMore == true
        // A page that claims more results must carry the offset to fetch them.
        if (hasMore && nextCursor == null) {
            throw ScheduleDomainError(
                ScheduleDomainErrorKind.ContractViolation,
                "项目目标分页缺少 next_offset",
                "missing-project-next-offset",
            )
        }
        Result.success(
            ScheduleTargetPage(
                items = items,
                hasMore = hasMore,
                nextOffset = nextCursor,
            ),
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun queryTimeline(query: ScheduleTimelineQuery): Result<ScheduleTimelinePage> = try {
        // Fails with ResourceUnavailable before any request when calendarApi was not supplied.
        val api = requireCalendarApi("日程时间线查询能力")
        // The normalized scopes are used both for the requests and for the cursor keys, so a
        // cursor matches only the same scopes in the same normalized form.
        val normalizedScopes = query.scopes.map(::normalizeScopeForApi)
        // A null cursor gives an empty map, meaning every scope is read from its first page. A
        // non-null cursor must list every scope key or decoding fails with CursorExpired.
        val decodedCursorState = decodeTimelineCursorState(query.cursor, normalizedScopes)
        val anchor = query.anchorTimeMillis

        val fetchedResponses = normalizedScopes.map { scope ->
            val requestCursor = query.cursor
            val key = scope.scopeKey()
            // Scopes without a stored cursor are exhausted in the paging direction.
            if (requestCursor != null && decodedCursorState[key] == null) {
                scope to null
            } else {
                // The stored per-scope cursor goes into beforeCursor or afterCursor by the
                // requested direction; on a first page both are null. The limit is capped at 50:
                // null or 80 becomes 50, while 20 stays 20.
                val response: CalendarQueryTimelineResponse = api.calendarQueryTimeline(
                    CalendarQueryTimelineRequest(
                        clawIds = scope.toTimelineClawIds(),
                        projectIds = scope.toTimelineProjectIds(),
                        beforeCursor = if (requestCursor?.direction == ScheduleTimelineDirection.Previous) decodedCursorState.getValue(key) else null,
                        afterCursor = if (requestCursor?.direction == ScheduleTimelineDirection.Next) decodedCursorState.getValue(key) else null,
                        limit = (query.limit ?: 50).coerceAtMost(50).toDouble(),
                        timezone = query.timezone,
                    ),
                ).getOrThrowTransport()
                // A non-zero code fails the whole query, even when other scopes already answered.
                assertReadSuccess(response.code, response.msg, "获取日程时间线失败")
                scope to response.data
            }
        }

        // Insertion-ordered maps keep the encoded cursor's scope order stable. Skipped scopes
        // enter with null data, so they stay exhausted in the cursors built from these maps.
        val nextBefore = linkedMapOf<String, String?>()
        val nextAfter = linkedMapOf<String, String?>()
        val rawEvents = fetchedResponses.flatMap { (scope, data) ->
            val key = scope.scopeKey()
            nextBefore[key] = data?.beforeCursor?.takeIf { it.isNotBlank() }
            nextAfter[key] = data?.afterCursor?.takeIf { it.isNotBlank() }
            // A scope skipped as exhausted contributes no groups. Each group expands to one
            // occurrence per instance.
            data?.groups.orEmpty().flatMap { group -> mapTimelineGroup(scope, group) }
        }

        val filteredEvents = rawEvents
            .filter { event ->
                val requestCursor = query.cursor
                when (requestCursor?.direction) {
                    // Paging backward keeps only starts before the anchor. An occurrence without a
                    // start is treated as Long.MAX_VALUE and dropped whenever an anchor is set.
                    ScheduleTimelineDirection.Previous -> anchor == null || (event.startMillis?.toLong() ?: Long.MAX_VALUE) < anchor
                    // Paging forward keeps starts at or after the anchor; an occurrence without a
                    // start is dropped when an anchor is set. With anchor 1_000, a start of 1_000
                    // is kept and 999 is not.
                    ScheduleTimelineDirection.Next -> anchor == null || event.startMillis?.let { it.toLong() >= anchor } == true
                    null -> true
                }
            }
            .distinctBy(ScheduleTimelineOccurrence::stableIdentity)
            .sortedWith(
                compareBy<com.elroren.domain.schedule.ScheduleTimelineOccurrence> {
                    // Sorted by start with missing starts last, then by title. distinctBy runs
                    // before sorting, so the first occurrence per stableIdentity in scope order
                    // survives.
                    it.startMillis?.toLong() ?: Long.MAX_VALUE
                }.thenBy { it.title },
            )

        // Each direction's cursor is encoded separately. If every scope returned no cursor for a
        // direction, that cursor is null, which ends paging that way.
        Result.success(
            ScheduleTimelinePage(
                occurrences = filteredEvents,
                previousCursor = encodeTimelineCursorState(nextBefore),
                nextCursor = encodeTimelineCursorState(nextAfter),
            ),
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    // 全部日程按固定分组顺序返回，组内排序由 sortedForManagement 决定。
    // 取消异常直接抛出，其余异常包装为失败结果。
    override suspend fun queryManagement(
        scope: ScheduleQueryScope,
    ): Result<List<ScheduleManagementItem>> = try {
        // Drains every recurring-event page before building any item, so the result is complete or
        // the call fails.
        val api = requireCalendarApi("全部日程查询能力")
        val readScope = normalizeScopeForApi(scope)
        // Cursors seen so far; a server that hands back an earlier cursor would otherwise loop
        // forever.
        val seenCursors = mutableSetOf<String>()
        // Identities from scheduleEventIdentity. A duplicate identity across pages keeps only the
        // first occurrence.
        val seenIdentities = mutableSetOf<String>()
        val wires = mutableListOf<CalendarEventSummary>()
        var cursor: String? = null
        do {
            val page = api.calendarListRecurringEvents(
                CalendarListRecurringEventsRequest(
                    readScope.toRecurringClawId(),
                    readScope.toRecurringClawIds(),
                    readScope.toRecurringProjectIds(),
                    true,
                    cursor,
                    50.0,
                ),
            ).getOrThrowTransport()
            assertReadSuccess(page.code, page.msg, "获取全部日程失败")
            val pageEvents = page.data?.events.orEmpty()
            wires += pageEvents
            val nextCursor = page.data?.nextCursor?.takeIf { it.isNotBlank() }
            // A next_cursor present but blank is treated as an expired cursor, not as the end of
            // the list.
            if (page.data?.nextCursor != null && nextCursor == null) {
                throw ScheduleDomainError(
                    ScheduleDomainErrorKind.CursorExpired,
                    "全部日程分页游标已失效，请刷新后重试",
                    "empty-manage-cursor",
                )
            }
            // Seeing any cursor a second time aborts with CursorExpired instead of fetching it
            // again.
            if (nextCursor != null && !seenCursors.add(nextCursor)) {
                throw ScheduleDomainError(
                    ScheduleDomainErrorKind.CursorExpired,
                    "全部日程分页游标重复，请刷新后重试",
                    "repeated-manage-cursor",
                )
            }
            cursor = nextCursor
        } while (cursor != null)
        val items = wires.mapNotNull { wire ->
            val target = resolveTarget(wire, readScope)
            val commandTarget = resolveCommandTarget(wire, readScope)
            val identity = scheduleEventIdentity(commandTarget, wire.uid.orEmpty(), target)
            if (!seenIdentities.add(identity)) return@mapNotNull null
            ManagementWire(
                wire,
                target,
                commandTarget,
                wire.isExpired == true,
            )
        }
        // Groups come from managementGroup. Expired events go to EXPIRED whatever their rule; the
        // others go to CONTINUE, DAILY, WEEKLY, MONTHLY, OTHER or ONCE.
        val seeded = items.groupBy { it.managementGroup() }
        // Emits groups in MANAGEMENT_GROUP_ORDER, sorting each one on its own; groups with no
        // items add nothing.
        val ordered = MANAGEMENT_GROUP_ORDER.flatMap { group ->
            seeded[group].orEmpty()
                .sortedForManagement(group)
        }
        // toManagementItem throws for an event with a blank uid, which fails the whole query
        // rather than skipping that item.
        Result.success(ordered.map { it.toManagementItem() })
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    // 按 uid 读取单个日程详情，未找到时返回 null。
    private suspend fun batchGetEvent(clawId: String, uid: String): CalendarEventSummary? {
        // Requests one uid with the given claw id and matches the returned list by exact uid, so
        // an event with a different uid in the response is ignored.
        val api = requireCalendarApi("日程详情查询能力")
        return api.calendarBatchGetEvents(
            CalendarBatchGetEventsRequest(
                listOf(uid),
                clawId,
                true,
            ),
        ).getOrThrowTransport().let { response ->
            assertReadSuccess(response.code, response.msg, "日程详情加载失败")
            response.data?.events.orEmpty().firstOrNull { it.uid == uid }
        }
    }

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

    override suspend fun getExecutions(filter: ScheduleExecutionFilter): Result<ScheduleExecutionPage> =
        try {
            // Fails with ResourceUnavailable before any request when calendarApi was not supplied.
            val api = requireCalendarApi("日程执行记录查询能力")
            val target = requireScheduleCommandTarget(filter.commandTarget)
            // Dates are sent as ISO strings and the cursor is forwarded unchanged. The limit is
            // capped at 50, so null or any larger value becomes 50.
            val req = CalendarListExecutionsRequest(
                uid = target.uid,
                clawId = target.commandClawId,
                startDate = filter.startDate?.toIsoString(),
                endDate = filter.endDate?.toIsoString(),
                cursor = filter.cursor,
                limit = (filter.limit ?: 50).coerceAtMost(50).toDouble(),
                timezone = filter.timezone,
            )
            val rawResponse = api.calendarListExecutions(req)
            val resp = rawResponse.getOrThrowTransport<CalendarListExecutionsResponse>()
            assertReadSuccess(resp.code, resp.msg, "获取日程执行记录失败")
            // Each returned instance becomes one record. Timestamps go through toScheduleMillis,
            // so a non-numeric value fails the page. conversationOrg maps "dm" and "project" after
            // trimming; any other value becomes null. Each record gets its own command target
            // carrying the instance start.
            val items = resp.data?.instances.orEmpty().map { inst ->
                ScheduleExecutionRecord(
                    uid = target.uid,
                    startAtMillis = inst.instanceStart.toScheduleMillis("execution-instance-start"),
                    endAtMillis = inst.instanceEnd.toScheduleMillis("execution-instance-end"),
                    actualStartAtMillis = inst.instanceRealStart.toScheduleMillis("execution-instance-real-start"),
                    status = inst.status.toDomainStatus(),
                    failedReason = inst.failReason?.takeIf { it.isNotBlank() },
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
            // When totalCount is absent it falls back to the number of records on this page, as a
            // string. A blank next cursor becomes null.
            Result.success(
                ScheduleExecutionPage(
                    records = items,
                    totalCount = resp.data?.totalCount ?: items.size.toString(),
                    nextCursor = resp.data?.nextCursor?.takeIf { it.isNotBlank() },
                ),
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    // Runs after a server-accepted command. The publish itself cannot be interrupted, but
    // cancellation of the caller is surfaced afterwards.
    private suspend fun publishInvalidationBestEffort(
        operation: ScheduleInvalidationOperation,
        commandTarget: ScheduleCommandTarget,
        accountScopeKey: String,
    ) {
        // NonCancellable lets the publish finish even when the calling coroutine was cancelled
        // during the command.
        withContext(NonCancellable) {
            // Without a publisher nothing is sent, and the cancellation check below still runs.
            val publisher = invalidationPublisher ?: return@withContext
            try {
                // The sequence value makes the dedupe key unique per call, for example
                // "schedule-repository:delete:7".
                val invocationSeq = nextInvalidationInvocationSequence()
                publisher.publish(
                    ScheduleInvalidationRequest(
                        accountScopeKey = accountScopeKey,
                        origin = ScheduleInvalidationOrigin.RepositoryMutation,
                        operation = operation,
                        surfaces = operation.invalidationSurfaces(),
                        scopes = listOf(
                            commandTarget.queryScope?.let { normalizeScheduleQueryScope(it) }
                                ?: ScheduleQueryScope.SingleClaw(commandTarget.commandClawId),
                        ),
                        uids = setOf(commandTarget.uid),
                        dedupeKey = "schedule-repository:${operation.name.lowercase()}:$invocationSeq",
                    ),
                )
            } catch (e: CancellationException) {
                // Cancellation is rethrown, and a non-cancellation failure is swallowed. This
                // includes the error that invalidationSurfaces raises for Create or Update.
                throw e
            } catch (e: Throwable) {
                // Publishing is best-effort; failures are ignored.
            }
        }
        // Rethrows cancellation that arrived while publishing, so a command the server accepted
        // can still reach the caller as a cancellation.
        currentCoroutineContext().ensureActive()
    }

    // Instances are grouped by uid, with null and blank uids dropped. Each group is sorted by
    // start, with a missing start last.
    private fun collapseHighFrequency(instances: List<CalendarEventInstance>): List<CalendarEventInstanceGroup> =
        instances.groupBy { it.uid.orEmpty() }.values.flatMap { grp ->
            val sorted = grp.filter { !it.uid.isNullOrBlank() }.sortedBy { it.instanceStart.toScheduleMillis("collapse-instance-start") ?: Long.MAX_VALUE }
            when {
                // A group whose instances all lacked a uid yields nothing.
                sorted.isEmpty() -> emptyList()
                // A high-frequency group collapses to one entry: its earliest instance with a
                // merged status. Otherwise each instance keeps its own entry and status.
                sorted.isHighFrequency() -> listOf(
                    CalendarEventInstanceGroup(sorted.first(), sorted.highFrequencyStatus(), true),
                )
                else -> sorted.map { CalendarEventInstanceGroup(it, it.status, false) }
            }
        }

    // The account scope key is captured before the request, so the invalidation names the account
    // that issued the trigger.
    private suspend fun triggerResolved(resolvedTarget: ScheduleCommandTarget): Result<Unit> {
        return try {
            val api = requireCalendarApi("日程触发能力")
            val accountScopeKey = captureInvalidationAccountScopeKey()
            val body = api.calendarTrigger(
                CalendarCalendarTriggerRequest(resolvedTarget.uid, resolvedTarget.commandClawId)
            ).getOrThrowTransport<CalendarCalendarTriggerResponse>()
            val code = body.code
            // A missing result code is a ContractViolation, and the server message is used when it
            // is not blank.
            if (code == null) return Result.failure(ScheduleDomainError(ScheduleDomainErrorKind.ContractViolation, body.msg?.takeIf(String::isNotBlank) ?: "试运行接口缺少结果码", "calendar-trigger-missing-code"))
            // A non-zero code is CommandRejected and its reason embeds the integer code; code 5.0
            // gives "calendar-trigger-code-5".
            if (code != 0.0) return Result.failure(ScheduleDomainError(ScheduleDomainErrorKind.CommandRejected, body.msg?.takeIf(String::isNotBlank) ?: "试运行请求被服务端拒绝", "calendar-trigger-code-${code.toInt()}"))
            // Invalidation is published only after a zero code; cancellation during publishing
            // propagates as cancellation.
            publishInvalidationBestEffort(ScheduleInvalidationOperation.Trigger, resolvedTarget, accountScopeKey)
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // Any other failure leaves it unclear whether the trigger ran.
            Result.failure(ScheduleDomainError(ScheduleDomainErrorKind.TriggerOutcomeUnknown, "试运行请求结果未知，请稍后查看执行记录，勿重复触发", "calendar-trigger-transport-error", e))
        }
    }

    // Resolves the claw used when no id is given: first the configured user claw, then the first
    // private conversation that names a claw.
    private suspend fun loadDefaultClaw(): DefaultClaw {
        val userInfo = clawApi.getUserClawInfo(ClawGetUserClawInfoRequest()).getOrThrowTransport<ClawGetUserClawInfoResponse>()
        assertReadSuccess(userInfo.code, userInfo.msg, "Agent 信息加载失败")
        val configured = userInfo.data?.userClawInfo
        val configuredClawId = configured?.clawId?.trim()?.takeIf(String::isNotEmpty)
        // A configured id wins; a blank configured name falls back to the built-in default label.
        if (configuredClawId != null) {
            return DefaultClaw(
                id = configuredClawId,
                name = configured?.name?.takeIf(String::isNotBlank) ?: "扣子",
            )
        }
        // Only the first 20 private conversations are examined; a conversation without a claw id
        // is skipped.
        val conversations = clawApi.listConversation(
            ConversationListConversationRequest(
                type = CommonSessionType.Private,
                limit = 20.0,
                offset = "0",
            )
        ).getOrThrowTransport<ConversationListConversationResponse>()
        assertReadSuccess(conversations.code, conversations.msg, "Agent 列表加载失败")
        val fallback = conversations.data?.conversations
            .orEmpty()
            .firstNotNullOfOrNull { conversation ->
                val clawId = conversation.clawId?.takeIf(String::isNotBlank) ?: return@firstNotNullOfOrNull null
                DefaultClaw(
                    id = clawId,
                    name = conversation.clawName?.takeIf(String::isNotBlank)
                        ?: conversation.name?.takeIf(String::isNotBlank)
                        ?: "扣子",
                )
            }
        // No configured claw and no conversation with a claw id fails with ResourceUnavailable.
        return fallback ?: throw ScheduleDomainError(
            kind = ScheduleDomainErrorKind.ResourceUnavailable,
            message = "未找到可用 Agent",
            reason = "missing-default-claw",
        )
    }

    // Drains agent pages until no next cursor is returned, keeping targets in first-seen order.
    private suspend fun loadAllAgentTargets(): List<ScheduleTarget.Agent> {
        val seenCursors = mutableSetOf<String>()
        val targets = linkedMapOf<String, ScheduleTarget.Agent>()
        var cursor: String? = null
        do {
            val page = loadAgentTargetPage(cursor)
            // putIfAbsent keeps the first target seen for a key across all pages.
            page.items.forEach { targets.putIfAbsent(it.key, it) }
            val next = page.nextOffset.takeIf { page.hasMore }
            if (page.hasMore && next == null) throw ScheduleDomainError(
                kind = ScheduleDomainErrorKind.ContractViolation,
                message = "Agent 目标分页缺少 next_cursor",
                reason = "missing-agent-next-cursor",
            )
            // A repeated cursor aborts with CursorExpired instead of fetching the same page in a
            // loop.
            if (next != null && !seenCursors.add(next)) throw ScheduleDomainError(
                kind = ScheduleDomainErrorKind.CursorExpired,
                message = "Agent 目标分页游标重复，请刷新后重试",
                reason = "repeated-agent-cursor",
            )
            cursor = next
        } while (cursor != null)
        return targets.values.toList()
    }

    // Asks for managed and cloud agents, 50 per page, starting at offset (null for the first
    // page).
    private suspend fun loadAgentTargetPage(offset: String?): ScheduleTargetPage<ScheduleTarget.Agent> {
        val response = clawApi.listAgents(
            CozeAgentListAgentsRequest(
                deployTypesEnum = listOf(
                    CozeAgentAgentDeployType.Managed,
                    CozeAgentAgentDeployType.Cloud,
                ),
                pageSize = 50.0,
                cursor = offset,
            ),
        ).getOrThrowTransport()
        assertReadSuccess(response.code, response.msg, "Agent 列表加载失败")
        val data = response.data
        // The next cursor is kept only when hasMore is true, so a cursor returned with hasMore
        // false ends paging.
        val hasNext = data?.hasMore == true
        val nextCursor = data?.nextCursor
            ?.takeIf(String::isNotBlank)
            ?.takeIf { hasNext }
        // hasMore with a present but blank cursor is an expired cursor; hasMore with no cursor at
        // all is caught below as a ContractViolation.
        if (hasNext && data?.nextCursor != null && nextCursor == null) {
            throw ScheduleDomainError(
                kind = ScheduleDomainErrorKind.CursorExpired,
                message = "Agent 目标分页游标已失效，请刷新后重试",
                reason = "empty-agent-cursor",
            )
        }
        // Agents with a blank trimmed id are dropped; duplicate keys keep the first.
        val items = data?.agents.orEmpty()
            .mapNotNull { agent -> mapAgentTarget(agent) }
            .distinctBy { target -> target.key }
        if (hasNext && nextCursor == null) {
            throw ScheduleDomainError(
                kind = ScheduleDomainErrorKind.ContractViolation,
                message = "Agent 目标分页缺少 next_cursor",
                reason = "missing-agent-next-cursor",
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
                startDate = weekRange.startIso,
                endDate = weekRange.endIso,
                timezone = scheduleTimeZone().id,
                clawId = clawId,
            ),
        ).getOrThrowTransport()
        assertReadSuccess(response.code, response.msg, "日程列表加载失败")
        // Each day's instances are collapsed first, then converted; the day's parsed date is the
        // fallback when an instance lacks a start.
        return response.data?.instances.orEmpty()
            .flatMap { day ->
                val date = day.date?.let { ScheduleDate.parseIso(it) }
                // Items with a blank uid return null from toCalendarItem and are dropped before
                // the final sort.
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
            .sortedWith(CozeScheduleRepositoryLoadCalendarItemsComparator())
    }

    private suspend fun mutateLegacy(
        command: LegacyCommand,
        clawId: String?,
        scheduleId: String,
    ): Result<Unit> =
        // Cancellation is rethrown; every other failure becomes a failed Result.
        try {
            // A null or blank claw id fails with MissingCommandTarget before any request.
            val commandClawId = clawId?.trim()?.takeIf(String::isNotEmpty)
                ?: throw ScheduleDomainError(
                    kind = ScheduleDomainErrorKind.MissingCommandTarget,
                    message = "当前接口未返回可验证的日程操作身份，暂不支持该操作",
                    reason = "missing-legacy-command-claw-id",
                )
            // The legacy target carries only claw id and uid, so the published invalidation falls
            // back to SingleClaw of that claw.
            mutate(command, ScheduleCommandTarget(commandClawId, scheduleId))
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    // Sends one pause, resume or delete request, requires a zero result code, then publishes
    // invalidation.
    private suspend fun mutate(
        command: LegacyCommand,
        commandTarget: ScheduleCommandTarget,
    ) {
        val api = requireCalendarApi("日程写操作能力")
        val clawId = commandTarget.commandClawId
        val localScheduleId = commandTarget.uid
        // Captured before the request, so the invalidation names the account that issued the
        // command.
        val accountScopeKey = captureInvalidationAccountScopeKey()
        // Each branch reduces its response to the code and message pair that assertCommandSuccess
        // checks.
        val (code, msg) = when (command) {
            LegacyCommand.Pause -> api.calendarPause(
                CalendarCalendarPauseRequest(
                    clawId = clawId,
                    uid = localScheduleId,
                ),
            ).getOrThrowTransport().let { it.code to it.msg }
            LegacyCommand.Resume -> api.calendarResume(
                CalendarCalendarResumeRequest(
                    clawId = clawId,
                    uid = localScheduleId,
                ),
            ).getOrThrowTransport().let { it.code to it.msg }
            LegacyCommand.Delete -> api.calendarDelete(
                CalendarCalendarDeleteRequest(
                    clawId = clawId,
                    uid = localScheduleId,
                ),
            ).getOrThrowTransport().let { it.code to it.msg }
        }
        // Unlike reads, a missing code counts as failure here; the command's failureMessage is the
        // fallback text.
        assertCommandSuccess(code, msg, command.failureMessage)
        publishInvalidationBestEffort(
            operation = command.invalidationOperation,
            commandTarget = commandTarget,
            accountScopeKey = accountScopeKey,
        )
    }

    // Reads the provider anew on each call, so a change of account is seen by the next command.
    private fun captureInvalidationAccountScopeKey(): String {
        return normalizeScheduleInvalidationAccountScopeKey(accountScopeKeyProvider())
    }

    // Trims both parts, so " c1 " and "u1" give "c1:u1"; targets differing only in surrounding
    // spaces share one in-flight entry.
    private fun ScheduleCommandTarget.triggerInFlightKey(): String {
        return listOf(commandClawId.trim(), uid.trim()).joinToString(":")
    }

    // A fresh error on each call; both the waiting path and the suppression-window path of trigger
    // return it.
    private fun duplicateTriggerSuppressed(): ScheduleDomainError {
        return ScheduleDomainError(
            kind = ScheduleDomainErrorKind.DuplicateTriggerSuppressed,
            message = "重复试运行请求已忽略",
            reason = "calendar-trigger-duplicate-suppressed",
        )
    }

    // Adds one to a string of decimal digits, carrying over trailing nines.
    private fun incrementDecimalSequence(sequence: String): String {
        // Walks from the last digit leftwards, turning each 9 into 0 until a non-9 digit can be
        // incremented.
        val chars = sequence.toCharArray()
        var index = chars.lastIndex
        while (index >= 0 && chars[index] == '9') {
            chars[index] = '0'
            index -= 1
        }
        // All digits were 9: "999" becomes "000" here and "1000" after the prefix.
        if (index < 0) {
            return "1" + String(chars)
        }
        // Adding 1 to the char code: "199" stops at index 0, where '1' becomes '2', giving "200".
        chars[index] = chars[index] + 1
        return String(chars)
    }

    // Expands one timeline group into occurrences, one per instance, each merged with the group's
    // event.
    private fun mapTimelineGroup(
        commandScope: ScheduleQueryScope,
        group: CalendarTimelineEventGroup,
    ): List<ScheduleTimelineOccurrence> {
        // A group without an event yields nothing; a group with an event but no instances also
        // yields nothing.
        val baseEvent = group.event ?: return emptyList()
        val instances = group.instances.orEmpty()
        val hasSplitInstances = instances.size > 1

        // Target and command target are resolved from the merged wire, so an instance's executor
        // claw overrides the event's.
        return instances.map { instance ->
            val wire = mergeTimelineWire(baseEvent, instance)
            val target = resolveTarget(wire, commandScope)
            val command = resolveCommandTarget(wire, commandScope)
            ScheduleTimelineOccurrence(
                uid = wire.uid.orEmpty(),
                title = wire.summary?.takeIf { it.isNotBlank() },
                description = wire.description?.takeIf { it.isNotBlank() },
                status = wire.status.toDomainStatus(),
                startMillis = wire.instanceStart.toScheduleMillis("timeline-instance-start"),
                endMillis = wire.instanceEnd.toScheduleMillis("timeline-instance-end"),
                actualStartMillis = wire.instanceRealStart
                    .toScheduleMillis("timeline-instance-real-start"),
                recurrenceId = wire.recurrenceId,
                recurring = wire.isRecurring == true || wire.rrule != null,
                highFrequency = wire.calType == CalendarCalType.CALTYPEHEARTBEAT || wire.rrule.isHighFrequency(),
                exception = wire.isException == true,
                failedReason = wire.failReason?.takeIf { it.isNotBlank() },
                sessionId = wire.sessionId?.takeIf { it.isNotBlank() },
                target = target,
                commandTarget = command,
                ruleText = wire.rrule?.ruleText(wire.instanceStart, wire.instanceEnd),
            )
        }
    }

    // Instance fields take precedence; missing ones fall back to the parent event.
    private fun mergeTimelineWire(
        baseEvent: CalendarEventSummary,
        instance: CalendarEventInstance,
    ): CalendarEventInstance {
        // Start, end, real start, recurring and exception flags, fail reason, session id and
        // manual-trigger flag come only from the instance. Every other field falls back to the
        // event when the instance's is null.
        return CalendarEventInstance(
            uid = instance.uid ?: baseEvent.uid,
            instanceStart = instance.instanceStart,
            instanceEnd = instance.instanceEnd,
            summary = instance.summary ?: baseEvent.summary,
            description = instance.description ?: baseEvent.description,
            status = instance.status ?: baseEvent.status,
            calType = instance.calType ?: baseEvent.calType,
            isRecurring = instance.isRecurring,
            isException = instance.isException,
            rrule = instance.rrule ?: baseEvent.rrule,
            createSource = instance.createSource ?: baseEvent.createSource,
            instanceRealStart = instance.instanceRealStart,
            notifyTypeStr = instance.notifyTypeStr ?: baseEvent.notifyTypeStr,
            projectId = instance.projectId ?: baseEvent.projectId,
            projectName = instance.projectName ?: baseEvent.projectName,
            failReason = instance.failReason,
            recurrenceId = instance.recurrenceId ?: baseEvent.recurrenceId,
            sessionId = instance.sessionId,
            executorClawId = instance.executorClawId ?: baseEvent.executorClawId,
            executorClawName = instance.executorClawName ?: baseEvent.executorClawName,
            executorClawAvatarUrl = instance.executorClawAvatarUrl.normalizedAvatarUrl()
                ?: baseEvent.executorClawAvatarUrl.normalizedAvatarUrl(),
            isManualTrigger = instance.isManualTrigger,
        )
    }

    // An agent with a blank trimmed id is dropped. The key prefix "agent:" keeps agent keys apart
    // from project keys.
    private fun mapAgentTarget(agent: CozeAgentAgentDetailInfo): ScheduleTarget.Agent? {
        val resolvedAgentId = agent.agentId?.trim().orEmpty()
        if (resolvedAgentId.isEmpty()) {
            return null
        }
        return ScheduleTarget.Agent(
            key = "agent:$resolvedAgentId",
            label = agent.agentName?.takeIf { it.isNotBlank() } ?: "未命名 Agent",
            avatar = agent.icon.normalizedAvatarUrl(),
            clawId = resolvedAgentId,
            sessionId = agent.mainSessionId?.takeIf { it.isNotBlank() },
            isMain = agent.isMain == true,
        )
    }

    // The non-blank session id serves as key suffix, project id and conversation id; a project
    // without one is dropped.
    private fun mapProjectTarget(project: ConversationConversationItem): ScheduleTarget.Project? {
        val resolvedSessionId = project.sessionId?.takeIf { it.isNotBlank() } ?: return null
        return ScheduleTarget.Project(
            key = "project:$resolvedSessionId",
            projectId = resolvedSessionId,
            label = project.name?.takeIf { it.isNotBlank() } ?: "未命名项目",
            avatar = project.clawAvatarUri.normalizedAvatarUrl(),
            description = project.description.orEmpty(),
            conversationId = resolvedSessionId,
            scope = ScheduleTarget.Project.Scope.Project,
        )
    }

    // Picks a display target in priority order: executor claw, then project, then the claw of a
    // SingleClaw scope, else null.
    private fun resolveTarget(wire: CalendarEventSummary, commandScope: ScheduleQueryScope): ScheduleTarget? {
        wire.executorClawId?.trim()?.takeIf { it.isNotEmpty() }?.let { clawId ->
            return ScheduleTarget.Agent(
                key = "agent:$clawId",
                label = wire.executorClawName?.takeIf { it.isNotBlank() } ?: "未命名 Agent",
                avatar = wire.executorClawAvatarUrl.normalizedAvatarUrl(),
                clawId = clawId,
            )
        }
        // A project target is produced only for Projects, Combined or All scopes; under Claws a
        // project-only event gets no target.
        wire.projectId?.trim()?.takeIf { it.isNotEmpty() }?.let { rawProjectId ->
            if (commandScope is ScheduleQueryScope.Projects ||
                commandScope is ScheduleQueryScope.Combined ||
                commandScope is ScheduleQueryScope.All
            ) {
                return ScheduleTarget.Project(
                    key = "project:$rawProjectId",
                    projectId = rawProjectId,
                    label = wire.projectName?.takeIf { it.isNotBlank() } ?: "未命名项目",
                    avatar = null,
                    description = "",
                    conversationId = rawProjectId,
                    scope = ScheduleTarget.Project.Scope.Project,
                )
            }
        }
        // Fallback for events without an executor claw: the queried claw, with a generic label and
        // no avatar.
        if (commandScope is ScheduleQueryScope.SingleClaw) {
            return ScheduleTarget.Agent(
                key = "agent:${commandScope.clawId}",
                label = "Agent",
                avatar = null,
                clawId = commandScope.clawId,
            )
        }
        return null
    }

    private fun String?.normalizedAvatarUrl(): String? {
        val rawUrl = this?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        // A protocol-relative value starting with "//" gets "https:" prepended; a blank value
        // becomes null.
        return if (rawUrl.startsWith("//")) "https:$rawUrl" else rawUrl
    }

    // Copies the fields resolveTarget reads into a summary and delegates, so instances and events
    // resolve identically.
    private fun resolveTarget(wire: CalendarEventInstance, commandScope: ScheduleQueryScope): ScheduleTarget? {
        return resolveTarget(
            CalendarEventSummary(
                uid = wire.uid,
                summary = wire.summary,
                description = wire.description,
                rrule = wire.rrule,
                status = wire.status,
                calType = wire.calType,
                recurrenceId = wire.recurrenceId,
                createSource = wire.createSource,
                notifyTypeStr = wire.notifyTypeStr,
                projectId = wire.projectId,
                projectName = wire.projectName,
                executorClawId = wire.executorClawId,
                executorClawName = wire.executorClawName,
                executorClawAvatarUrl = wire.executorClawAvatarUrl,
            ),
            commandScope,
        )
    }

    // A command needs a non-blank uid and a claw id, taken from the executor or else from a
    // SingleClaw scope. Under any other scope an event without an executor yields null.
    private fun resolveCommandTarget(
        wire: CalendarEventSummary,
        commandScope: ScheduleQueryScope,
    ): ScheduleCommandTarget? {
        val resolvedUid = wire.uid?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        val commandClawId = wire.executorClawId?.trim()?.takeIf { it.isNotEmpty() }
            ?: (commandScope as? ScheduleQueryScope.SingleClaw)?.clawId
            ?: return null
        return ScheduleCommandTarget(
            commandClawId = commandClawId,
            uid = resolvedUid,
            queryScope = normalizeScopeForApi(commandScope),
        )
    }

    // Same resolution as for events, plus the instance start in millis; a non-numeric start throws
    // ContractViolation.
    private fun resolveCommandTarget(
        wire: CalendarEventInstance,
        commandScope: ScheduleQueryScope,
    ): ScheduleCommandTarget? {
        val resolvedUid = wire.uid?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        val commandClawId = wire.executorClawId?.trim()?.takeIf { it.isNotEmpty() }
            ?: (commandScope as? ScheduleQueryScope.SingleClaw)?.clawId
            ?: return null
        return ScheduleCommandTarget(
            commandClawId = commandClawId,
            uid = resolvedUid,
            instanceStartMillis = wire.instanceStart.toScheduleMillis("timeline-command-instance-start"),
            queryScope = normalizeScopeForApi(commandScope),
        )
    }

    private fun normalizeScopeForApi(scope: ScheduleQueryScope): ScheduleQueryScope {
        return normalizeScheduleQueryScope(scope)
    }

    // Order-sensitive encoding of a scope; Claws of "a" and "b" gives "claws:a,b". These strings
    // key the composite timeline cursor.
    private fun ScheduleQueryScope.scopeKey(): String {
        return when (this) {
            ScheduleQueryScope.All -> "all"
            is ScheduleQueryScope.SingleClaw -> "single:$clawId"
            is ScheduleQueryScope.Claws -> "claws:${clawIds.joinToString(",")}"
            is ScheduleQueryScope.Projects -> "projects:${projectIds.joinToString(",")}"
            is ScheduleQueryScope.Combined ->
                "combined:claws=${clawIds.joinToString(",")};projects=${projectIds.joinToString(",")}"
        }
    }

    // All and Projects send no claw list; SingleClaw becomes a one-element list.
    private fun ScheduleQueryScope.toTimelineClawIds(): List<String>? {
        return when (this) {
            ScheduleQueryScope.All -> null
            is ScheduleQueryScope.SingleClaw -> listOf(clawId)
            is ScheduleQueryScope.Claws -> clawIds
            is ScheduleQueryScope.Combined -> clawIds
            is ScheduleQueryScope.Projects -> null
        }
    }

    // Only Projects and Combined send project ids; every other scope sends none.
    private fun ScheduleQueryScope.toTimelineProjectIds(): List<String>? {
        return when (this) {
            is ScheduleQueryScope.Projects -> projectIds
            is ScheduleQueryScope.Combined -> projectIds
            else -> null
        }
    }

    // Only a SingleClaw scope fills the single clawId field of the recurring-events request.
    private fun ScheduleQueryScope.toRecurringClawId(): String? {
        return (this as? ScheduleQueryScope.SingleClaw)?.clawId
    }

    // Claws and Combined fill the claw list; under All none of the three filter fields is set.
    private fun ScheduleQueryScope.toRecurringClawIds(): List<String>? = when (this) {
        is ScheduleQueryScope.Claws -> clawIds
        is ScheduleQueryScope.Combined -> clawIds
        else -> null
    }

    private fun ScheduleQueryScope.toRecurringProjectIds(): List<String>? = when (this) {
        is ScheduleQueryScope.Projects -> projectIds
        is ScheduleQueryScope.Combined -> projectIds
        else -> null
    }

    // Cursor format: "v1:" followed by entries "<keyLength>:<key><valueLength>:<value>"; a value length of -1 stands for null.
    private fun decodeTimelineCursorState(cursor: ScheduleTimelineCursor?, scopes: List<ScheduleQueryScope>): Map<String, String?> {
        // No cursor means a first page, so no scope has a stored position.
        if (cursor == null) return emptyMap()
        val raw = cursor.value.trim()
        // A blank cursor and an unknown version prefix both fail as CursorExpired rather than
        // being read as a first page.
        if (raw.isEmpty()) throw ScheduleDomainError(ScheduleDomainErrorKind.CursorExpired, "时间线分页游标已失效，请刷新后重试", "empty-composite-timeline-cursor")
        if (!raw.startsWith("v1:")) throw ScheduleDomainError(ScheduleDomainErrorKind.CursorExpired, "时间线分页游标已失效，请刷新后重试", "unknown-composite-timeline-cursor-version")
        val parsed = mutableMapOf<String, String?>()
        var cursorIndex = "v1:".length
        while (cursorIndex < raw.length) {
            // Every entry starts with a decimal key length ended by ':'; the check rejects an
            // empty length field.
            val keyDelimiter = raw.indexOf(':', startIndex = cursorIndex)
            if (keyDelimiter <= cursorIndex) throw malformedTimelineCursor("malformed-timeline-key-length")
            val keyLength = raw.substring(cursorIndex, keyDelimiter).toIntOrNull() ?: throw malformedTimelineCursor("non-numeric-timeline-key-length")
            val keyStart = keyDelimiter + 1
            val keyEnd = keyStart + keyLength
            // A negative length or one past the end is rejected. The key is cut by length, so keys
            // containing ':' still parse.
            if (keyLength < 0 || keyEnd > raw.length) throw malformedTimelineCursor("out-of-range-timeline-key-length")
            val valueDelimiter = raw.indexOf(':', startIndex = keyEnd)
            // The value length must follow the key immediately; for "v1:10:single:abc3:xyz" the
            // search from the key's end finds "3".
            if (valueDelimiter <= keyEnd) throw malformedTimelineCursor("malformed-timeline-value-length")
            val valueLength = raw.substring(keyEnd, valueDelimiter).toIntOrNull() ?: throw malformedTimelineCursor("non-numeric-timeline-value-length")
            cursorIndex = valueDelimiter + 1
            val value = when {
                // "-1:" marks a scope with no cursor and consumes no value characters.
                valueLength == -1 -> null
                valueLength >= 0 -> {
                    val valueEnd = cursorIndex + valueLength
                    if (valueEnd > raw.length) throw malformedTimelineCursor("out-of-range-timeline-value-length")
                    // Advances past the value, so "3:xyz" yields "xyz" and the next entry starts
                    // after it.
                    raw.substring(cursorIndex, valueEnd).also { cursorIndex = valueEnd }
                }
                else -> throw malformedTimelineCursor("unsupported-timeline-value-length")
            }
            // A key repeated in the cursor keeps its last value.
            parsed[raw.substring(keyStart, keyEnd)] = value
        }
        val validKeys = scopes.asSequence().map { it.scopeKey() }.toSet()
        // Every requested scope must appear; extra keys are tolerated, but a missing one fails as
        // CursorExpired.
        if (validKeys.any { key -> !parsed.containsKey(key) }) {
            throw ScheduleDomainError(ScheduleDomainErrorKind.CursorExpired, "时间线分页游标已失效，请刷新后重试", "missing-scope-in-composite-timeline-cursor")
        }
        return parsed
    }

    // The inverse of decodeTimelineCursorState. Scope "single:abc" with value "xyz" gives
    // "v1:10:single:abc3:xyz", and a null value is written as "-1:". All-null or empty state gives
    // null.
    private fun encodeTimelineCursorState(state: Map<String, String?>): String? =
        if (state.isEmpty() || state.values.all { it == null }) null else state.entries.joinToString(separator = "", prefix = "v1:") { entry ->
            val key = entry.key
            val value = entry.value
            "${key.length}:$key${value?.length ?: -1}:${value.orEmpty()}"
        }

    private fun parseMillisString(value: String?): Long? =
        value?.trim()?.takeIf(String::isNotEmpty)?.toLongOrNull()

    // Every calendar endpoint goes through this check; the message names the missing capability.
    private fun requireCalendarApi(capability: String): ClawApi = calendarApi
        ?: throw ScheduleDomainError(ScheduleDomainErrorKind.ResourceUnavailable, "$capability 未注入", "missing-calendar-api")

    private fun assertReadSuccess(code: Number?, msg: String?, fallback: String) {
        // A null code counts as success for reads. Code 1.0 fails with reason
        // "calendar-response-code-1" and the server message, or the fallback when the message is
        // blank.
        if (code != null && code.toDouble() != 0.0) {
            throw ScheduleDomainError(ScheduleDomainErrorKind.ResourceUnavailable, msg?.takeIf(String::isNotBlank) ?: fallback, "calendar-response-code-${code.toInt()}")
        }
    }

    private fun assertCommandSuccess(code: Number?, msg: String?, fallback: String) {
        // A null code is a ContractViolation and a non-zero code is CommandRejected; each kind
        // gets its own reason tag.
        if (code == null || code.toDouble() != 0.0) {
            throw ScheduleDomainError(
                if (code == null) ScheduleDomainErrorKind.ContractViolation else ScheduleDomainErrorKind.CommandRejected,
                msg?.takeIf(String::isNotBlank) ?: if (code == null) "$fallback：接口缺少结果码" else fallback,
                if (code == null) "calendar-response-missing-code" else "calendar-response-code-${code.toInt()}"
            )
        }
    }

    private suspend fun <T> resultOf(block: suspend () -> T): Result<T> =
        try { Result.success(block()) } catch (error: CancellationException) { throw error } catch (error: Throwable) { Result.failure(error) }

    private fun malformedTimelineCursor(reason: String): ScheduleDomainError =
        ScheduleDomainError(ScheduleDomainErrorKind.CursorExpired, "时间线分页游标已失效，请刷新后重试", reason)

    // Unwraps a transport Result. Cancellation and ScheduleDomainError pass through unchanged, and
    // any other throwable becomes a Transport error with the cause attached.
    private fun <T> Result<T>.getOrThrowTransport(): T = try {
        getOrThrow()
    } catch (error: CancellationException) {
        throw error
    } catch (error: ScheduleDomainError) {
        throw error
    } catch (error: Throwable) {
        throw ScheduleDomainError(ScheduleDomainErrorKind.Transport, error.message ?: "日程请求失败", "calendar-transport-error", error)
    }

    // Null or blank yields null. Digits are converted through unixSecondsToScheduleMillis;
    // anything non-numeric throws ContractViolation tagged with reason.
    private fun String?.toScheduleMillis(reason: String): Long? = this?.trim()?.let { raw ->
        if (raw.isEmpty()) null
        else raw.toLongOrNull()?.let(::unixSecondsToScheduleMillis)
            ?: throw ScheduleDomainError(ScheduleDomainErrorKind.ContractViolation, "日程接口返回了非法秒级时间戳", reason)
    }

    private fun CalendarEventInstance.toCalendarItem(
        fallbackDate: ScheduleDate?,
        mergedStatus: CalendarEventStatus?,
        highFrequency: Boolean,
        scope: ScheduleQueryScope
    ): ScheduleCalendarItem? {
        // A blank uid drops the item. A non-numeric timestamp throws, failing the whole calendar
        // load.
        val uid = uid?.takeIf(String::isNotBlank) ?: return null
        val start = instanceStart.toScheduleMillis("calendar-item-instance-start")
        val end = instanceEnd.toScheduleMillis("calendar-item-instance-end")
        val actualStart = instanceRealStart.toScheduleMillis("calendar-item-instance-real-start")
        val target = resolveTarget(this, scope)
        val commandTarget = resolveCommandTarget(this, scope)
        // The date comes from the start when present, else the day's date from the response, else
        // today from dateTools. The instance strings hold the converted millis.
        return ScheduleCalendarItem(
            id = uid,
            title = summary?.takeIf(String::isNotBlank) ?: "未命名日程",
            description = description.orEmpty(),
            date = start?.let { dateTools.dateFromEpochMillis(it) } ?: fallbackDate ?: dateTools.currentDate(),
            startText = dateTools.timeText(start?.toString()),
            status = mergedStatus.toDomainStatus(),
            instanceStart = start?.toString(),
            instanceEnd = end?.toString(),
            instanceRealStart = actualStart?.toString(),
            recurring = isRecurring == true || rrule != null,
            highFrequency = highFrequency,
            projectName = projectName?.takeIf(String::isNotBlank),
            target = target,
            commandTarget = commandTarget
        )
    }

    // Builds a management row. A dtstart of zero or less is treated as missing, which makes a
    // one-time rule show as time pending.
    private fun ManagementWire.toManagementItem(): ScheduleManagementItem {
        val dtstart = event.dtstart.toManagementStartMillisOrNull()
        val frequency = event.managementFrequency()
        // A blank uid throws ContractViolation rather than producing a row without an id.
        val uid = event.uid?.takeIf(String::isNotBlank)
            ?: throw ScheduleDomainError(ScheduleDomainErrorKind.ContractViolation, "日程 uid 不能为空", "empty-management-uid")
        return ScheduleManagementItem(
            id = uid,
            title = event.summary?.takeIf(String::isNotBlank) ?: "未命名日程",
            description = event.description.orEmpty(),
            ruleText = event.managementRuleText(frequency, dtstart),
            paused = event.status == CalendarEventStatus.EVENTSTATUSPAUSED,
            instanceStart = dtstart?.toString(),
            status = event.status.toDomainStatus(),
            frequency = frequency,
            highFrequency = event.isManagementContinuous,
            projectName = event.projectName?.takeIf(String::isNotBlank),
            expired = expired,
            target = target,
            commandTarget = commandTarget
        )
    }

    // Only a positive result counts as a start time.
    private fun String?.toManagementStartMillisOrNull(): Long? =
        toScheduleMillis("management-dtstart")?.takeIf { it > 0L }

    // A rule with no management frequency is shown as a one-time date; any other is described
    // through ruleText.
    private fun CalendarEventSummary.managementRuleText(frequency: String?, startMillis: Long?): String =
        if (frequency == null) formatManagementOnceTime(startMillis) else ruleText()

    private fun formatManagementOnceTime(startMillis: Long?): String {
        // With no start, the row shows the time-pending text.
        if (startMillis == null) return "执行时间待定"
        val dateTime = Instant.fromEpochMilliseconds(startMillis).toLocalDateTime(scheduleTimeZone())
        // Month, day and hour are unpadded and the minute is padded, so 09:05 renders with hour 9
        // and minute 05.
        return "${dateTime.monthNumber}月${dateTime.dayOfMonth}日 ${dateTime.hour}:${dateTime.minute.toString().padStart(2, '0')}"
    }

    // Maps an event to a management group name, or null for a one-time event.
    private fun CalendarEventSummary.managementFrequency(): String? {
        val rrule = this.rrule
        return when {
            // Heartbeat events and sub-three-hour rules land in CONTINUE, even when they also
            // carry an interval.
            isManagementContinuous -> "CONTINUE"
            // No rule means a one-time event; a rule whose interval is not 1 goes to OTHER, so
            // WEEKLY with interval 2 is OTHER.
            rrule == null -> null
            (rrule.interval ?: 1.0) != 1.0 -> "OTHER"
            else -> when (rrule.freq) {
                "WEEKLY", "DAILY", "MONTHLY" -> rrule.freq
                else -> "OTHER"
            }
        }
    }

    // True for heartbeat calendar types and for rules that repeat more often than every three
    // hours.
    private val CalendarEventSummary.isManagementContinuous: Boolean
        get() = calType == CalendarCalType.CALTYPEHEARTBEAT || rrule.isManagementHighFrequency()

    // Each threshold equals three hours in the rule's unit, so HOURLY interval 2 counts and
    // interval 3 does not; a null interval counts as 1.
    private fun CalendarRRule?.isManagementHighFrequency(): Boolean {
        val freq = this?.freq ?: return false
        val interval = this.interval ?: 1.0
        return when (freq) {
            "SECONDLY" -> interval < 10_800.0
            "MINUTELY" -> interval < 180.0
            "HOURLY" -> interval < 3.0
            else -> false
        }
    }

    // Expiry takes precedence over frequency, so an expired weekly event sorts within EXPIRED.
    private fun ManagementWire.managementGroup(): String =
        when {
            expired -> "EXPIRED"
            else -> event.managementFrequency() ?: "ONCE"
        }

    // Unlike toScheduleMillis this never throws: non-numeric, zero or negative input gives null.
    private fun String?.toPositiveScheduleMillisOrNull(): Long? =
        this?.trim()?.toLongOrNull()?.takeIf { it > 0L }?.let(::unixSecondsToScheduleMillis)

    // A stable sort: equal keys keep their fetch order through the index tiebreak.
    private fun List<ManagementWire>.sortedForManagement(group: String): List<ManagementWire> {
        // CONTINUE and OTHER keep the order in which the pages returned them.
        if (group == "CONTINUE" || group == "OTHER") return this
        val timeZone = scheduleTimeZone()
        return mapIndexed { index, wire ->
            ManagementSortEntry(
                index = index,
                event = wire,
                key = wire.event.managementSortKey(group, timeZone),
            )
        }.sortedWith { left, right ->
            left.key.compareTo(right.key).takeIf { it != 0 } ?: left.index.compareTo(right.index)
        }.map { it.event }
    }

    // Builds a sort key from dtstart as seen in the schedule time zone.
    private fun CalendarEventSummary.managementSortKey(group: String, timeZone: TimeZone): ManagementSortKey {
        val start = startDateTime(timeZone)
        // Minutes since midnight, so 09:30 gives 570; it serves as the primary key for DAILY and
        // the secondary key for weekly and monthly rules.
        val minuteOfDay = start.hour * 60 + start.minute
        // ONCE sorts by start ascending, with a missing start as 0 and so first. EXPIRED negates
        // the end, or the start when the end is blank, so the latest comes first and a missing
        // time sorts last.
        return when (group) {
            "MINUTELY", "HOURLY" -> {
                val interval = rrule?.interval?.takeIf { it.isFinite() && it > 0.0 } ?: 1.0
                ManagementSortKey(interval, minuteOfDay)
            }
            "DAILY" -> {
                ManagementSortKey(minuteOfDay.toDouble())
            }
            "WEEKLY" -> {
                // The earliest BYDAY code wins; without one, the weekday of dtstart is used.
                val dayOfWeek = dayOfWeek(
                    dayOfWeekFromDate(start.year, start.monthNumber, start.dayOfMonth),
                )
                ManagementSortKey(dayOfWeek.toDouble(), minuteOfDay)
            }
            "MONTHLY" -> {
                // The earliest BYMONTHDAY wins; without one, the day of dtstart is used.
                ManagementSortKey(dayOfMonth(start.dayOfMonth).toDouble(), minuteOfDay)
            }
            "YEARLY" -> {
                ManagementSortKey(
                    monthOfYear(start.monthNumber).toDouble(),
                    dayOfMonth(start.dayOfMonth),
                    minuteOfDay,
                )
            }
            "ONCE" -> ManagementSortKey(dtstart.toPositiveScheduleMillisOrNull()?.toDouble() ?: 0.0)
            "EXPIRED" -> ManagementSortKey(-((dtend?.ifBlank { null } ?: dtstart).toPositiveScheduleMillisOrNull()
                ?.toDouble() ?: 0.0))
            else -> ManagementSortKey()
        }
    }

    private fun dayOfWeekFromDate(year: Int, month: Int, dayOfMonth: Int): Int {
        // Zeller's congruence, mapped so that Monday is 1 and Sunday is 7.
        val q = dayOfMonth
        // January and February count as months 13 and 14 of the previous year, as Zeller's formula
        // requires.
        val m = if (month < 3) month + 12 else month
        val y = if (month < 3) year - 1 else year
        val h = (q + 13 * (m + 1) / 5 + y + y / 4 - y / 100 + y / 400) % 7
        // Zeller's h runs 0 for Saturday, 1 for Sunday, 2 for Monday; h = 2 gives ((2 + 5) % 7) +
        // 1 = 1, h = 0 gives 6, h = 1 gives 7.
        return ((h + 5) % 7) + 1
    }

    // Returns the smallest WEEKDAY_ORDER number among the BYDAY codes, so ["WE","MO"] gives 1. Any
    // unknown code makes the whole result the fallback.
    private fun CalendarEventSummary.dayOfWeek(fallback: Int): Int =
        rrule?.byday?.takeIf { it.isNotEmpty() }
            ?.fold(7) { earliest, day ->
                minOf(earliest, WEEKDAY_ORDER[day] ?: return@dayOfWeek fallback)
            }
            ?: fallback

    private fun CalendarEventSummary.dayOfMonth(fallback: Int): Int =
        rrule?.bymonthday?.takeIf { it.isNotEmpty() }
            ?.fold(Int.MAX_VALUE) { earliest, day ->
                val validDay = day.takeIf {
                    // Only whole numbers from -31 to 31 other than 0 are accepted; any other value
                    // makes the result the fallback.
                    it.isFinite() && it % 1.0 == 0.0 && it != 0.0 && it in -31.0..31.0
                } ?: return@dayOfMonth fallback
                // A day counted from the month's end sorts after all positive days, with -1
                // becoming 33 and -2 becoming 34, so the last day precedes the second-to-last.
                var dayNumber = validDay.toInt()
                // Days counted from the month's end sort after all positive days.
                if (dayNumber < 0) dayNumber = 32 - dayNumber
                minOf(earliest, dayNumber)
            }
            ?: fallback

    // Returns the earliest valid BYMONTH value starting from 12; any value outside 1 to 12 or
    // non-integral returns the fallback.
    private fun CalendarEventSummary.monthOfYear(fallback: Int): Int =
        rrule?.bymonth?.takeIf { it.isNotEmpty() }
            ?.fold(12) { earliest, month ->
                val validMonth = month.takeIf {
                    it.isFinite() && it % 1.0 == 0.0 && it in 1.0..12.0
                } ?: return@monthOfYear fallback
                minOf(earliest, validMonth.toInt())
            }
            ?: fallback

    private fun CalendarEventSummary.startDateTime(timeZone: TimeZone): LocalDateTime =
        runCatching {
            Instant.fromEpochMilliseconds(dtstart.toScheduleMillis("management-sort-dtstart") ?: 0L)
                .toLocalDateTime(timeZone)
        }.getOrElse { Instant.fromEpochMilliseconds(0L).toLocalDateTime(timeZone) }

    // Builds the detail view; non-blank override strings are used as given, while the fallbacks
    // convert dtstart and dtend through toScheduleMillis.
    private fun CalendarEventSummary.toDetailData(
        clawId: String,
        target: ScheduleTarget?,
        commandTarget: ScheduleCommandTarget?,
        instanceStartOverride: String?,
        instanceEndOverride: String?,
        instanceRealStartOverride: String?,
    ): ScheduleDetailData {
        // A blank override falls back to the event's own start; a non-numeric dtstart throws
        // ContractViolation.
        val detailStart = instanceStartOverride?.ifBlank { null } ?: dtstart.toScheduleMillis("detail-dtstart")?.toString()
        val detailEnd = instanceEndOverride?.ifBlank { null } ?: dtend.toScheduleMillis("detail-dtend")?.toString()
        return ScheduleDetailData(
            clawId = clawId,
            id = uid.orEmpty(),
            title = summary?.ifBlank { null } ?: "未命名日程",
            description = description.orEmpty(),
            status = status.toDomainStatus(),
            startText = dateTools.dateTimeText(detailStart),
            endText = dateTools.dateTimeText(detailEnd),
            ruleText = rrule?.ruleText(dtstart, dtend),
            cycleText = rrule?.cycleText(dtstart),
            notifyType = notifyTypeStr?.ifBlank { null },
            createSource = createSource?.ifBlank { null },
            projectName = projectName?.ifBlank { null },
            instanceStart = detailStart,
            instanceEnd = detailEnd,
            instanceRealStart = instanceRealStartOverride?.ifBlank { null },
            recurring = calType == CalendarCalType.CALTYPEHEARTBEAT || rrule != null,
            highFrequency = calType == CalendarCalType.CALTYPEHEARTBEAT || rrule.isHighFrequency(),
            expired = isExpired == true,
            target = target,
            commandTarget = commandTarget,
        )
    }

    // Events without a rule, or with a blank frequency, show the generic recurring label.
    private fun CalendarEventSummary.ruleText(): String =
        rrule?.ruleText(dtstart, dtend) ?: "循环日程"

    // Renders "start ~ end". The end comes from UNTIL, else from a count-based estimate, else the
    // open-ended label.
    private fun CalendarRRule.cycleText(startSeconds: String?): String {
        val startMillis = startSeconds.toScheduleMillis("cycle-start-seconds")
        // An empty start text returns the unspecified label at once.
        val dtstartText = dateTools.dateTimeText(startMillis?.toString())
            .ifBlank { return "未指定" }
        // Without UNTIL, the end is start plus step times (count - 1): DAILY interval 2 with count
        // 3 gives start + 345_600_000.
        val dtendText = (until.toScheduleMillis("cycle-until")
            ?: fixedIntervalMillis()?.let { interval ->
                count?.toLong()?.takeIf { it > 0L }?.let { occurrences ->
                    startMillis?.plus(interval * (occurrences - 1L))
                }
            })?.let { dateTools.dateTimeText(it.toString()) }
            .orEmpty()
            .ifBlank { "长期" }
        return "$dtstartText ~ $dtendText"
    }

    // Only fixed-length frequencies have a step; MONTHLY and YEARLY return null, leaving the end
    // open when UNTIL is absent.
    private fun CalendarRRule.fixedIntervalMillis(): Long? {
        // The interval is truncated and raised to at least 1, so 0.5 becomes 1 and a null interval
        // also becomes 1.
        val step = interval?.toLong()?.coerceAtLeast(1L) ?: 1L
        val unit = when (freq) {
            "SECONDLY" -> 1_000L
            "MINUTELY" -> 60_000L
            "HOURLY" -> 60 * 60_000L
            "DAILY" -> 24 * 60 * 60_000L
            "WEEKLY" -> 7 * 24 * 60 * 60_000L
            else -> null
        } ?: return null
        return unit * step
    }

    private fun CalendarRRule.ruleText(startSeconds: String?, endSeconds: String?): String {
        val freq = freq?.takeIf { it.isNotBlank() } ?: return "循环日程"
        // An interval below 1 is raised to 1. The weekday of the start is passed as a fallback for
        // weekly rules without BYDAY.
        val base = frequencyText(freq, interval?.toInt()?.coerceAtLeast(1) ?: 1, startSeconds?.fallbackWeekdayCode())
        // Builds " start-end" from the two times. The end appears only when a start exists, and a
        // text like "09:00" is shortened to "9:00".
        val timeSegment = StringBuilder().apply {
            val start = dateTools.timeText(
                startSeconds.toScheduleMillis("rule-dtstart")?.toString(),
            ).trimHourLeadingZero().takeIf { it.isNotBlank() }
            val end = dateTools.timeText(
                endSeconds.toScheduleMillis("rule-dtend")?.toString(),
            ).trimHourLeadingZero().takeIf { it.isNotBlank() }
            if (start != null) {
                append(' ')
                append(start)
                if (end != null) {
                    append('-')
                    append(end)
                }
            }
        }.toString()
        // The time range is appended only for DAILY and WEEKLY rules; other frequencies show just
        // the base text.
        val parts = mutableListOf(
            if ((freq == "DAILY" || freq == "WEEKLY") && timeSegment.isNotBlank()) {
                base + timeSegment
            } else {
                base
            },
        )
        // A positive count adds an occurrence total; a count of 0 adds nothing.
        count?.takeIf { it > 0 }?.let { parts += "共${it.toInt()}次" }
        // UNTIL is shown only when no count exists, as the date part before the first space of the
        // date-time text.
        if (count == null) {
            until.toScheduleMillis("rule-until")?.let {
                parts += "至${dateTools.dateTimeText(it.toString()).substringBefore(' ')}"
            }
        }
        return parts.joinToString("，")
    }

    // Unknown frequencies, including SECONDLY, are shown as the raw frequency string.
    private fun CalendarRRule.frequencyText(frequency: String, interval: Int, fallbackWeekday: String?): String =
        when (frequency) {
            "DAILY" -> if (interval == 1) "每天" else "每${interval}天"
            "WEEKLY" -> weeklyText(interval, fallbackWeekday)
            "MONTHLY" -> monthlyText(interval)
            "YEARLY" -> yearlyText(interval)
            "HOURLY" -> if (interval == 1) "每小时" else "每${interval}小时"
            "MINUTELY" -> if (interval == 1) "每分钟" else "每${interval}分钟"
            else -> frequency
        }

    private fun CalendarRRule.weeklyText(interval: Int, fallbackWeekday: String?): String {
        // With no BYDAY the start's weekday is used; with neither, the list is empty and plain
        // weekly text results.
        val days = byday.orEmpty().ifEmpty { listOfNotNull(fallbackWeekday) }
        val dayText = when {
            // Compares the list size, not the distinct codes, against the seven weekday codes.
            days.size == WEEKDAY_CODES.size -> "每天"
            days.toSet() == WORKDAY_CODES -> "工作日"
            days.toSet() == WEEKEND_CODES -> "周末"
            else -> days.joinToString("、") { WEEKDAY_TEXT[it] ?: it }
        }
        // Interval 1 with [MO] gives the every-Monday text; interval 2 inserts the every-2-weeks
        // prefix before the day list.
        return when {
            dayText == "每天" ->
                if (interval == 1) "每天" else "每${interval}周的每天"
            dayText == "工作日" ->
                if (interval == 1) "每个工作日" else "每${interval}周的工作日"
            dayText == "周末" ->
                if (interval == 1) "每周末" else "每${interval}周的周末"
            dayText.isNotBlank() ->
                buildString {
                    append('每')
                    if (interval != 1) append("${interval}周的")
                    append(dayText)
                }
            else ->
                if (interval == 1) "每周" else "每${interval}周"
        }
    }

    private fun CalendarRRule.monthlyText(interval: Int): String {
        // -1 renders as the last day, other negatives as the Nth-from-last, and positives as a day
        // number, so [1, -1] lists the first and last day.
        val days = (bymonthday ?: emptyList()).joinToString("、") { day ->
            when {
                day == -1.0 -> "最后一天"
                day < 0 -> "倒数第${(-day).toInt()}天"
                else -> "${day.toInt()}号"
            }
        }
        return when {
            days.isNotBlank() && interval == 1 ->
                "每月$days"
            days.isNotBlank() ->
                "每${interval}个月的$days"
            interval == 1 ->
                "每月"
            else ->
                "每${interval}个月"
        }
    }

    // Months are listed first and days after them with no separator between the two lists, so [1,
    // 7] and [10] render months 1 and 7 followed by day 10.
    private fun CalendarRRule.yearlyText(interval: Int): String {
        val times = buildString {
            append((bymonth ?: emptyList()).joinToString("、") { "${it.toInt()}月" })
            append((bymonthday ?: emptyList()).joinToString("、") { "${it.toInt()}日" })
        }
        return when {
            times.isNotBlank() && interval == 1 ->
                "每年$times"
            times.isNotBlank() ->
                "每${interval}年的$times"
            interval == 1 ->
                "每年"
            else ->
                "每${interval}年"
        }
    }

    // Expects instances sorted by start, as collapseHighFrequency supplies, so every gap is
    // non-negative.
    private fun List<CalendarEventInstance>.isHighFrequency(): Boolean {
        // Gaps between consecutive known starts; with starts at 0, 3 h and 8 h the gaps are 3 h
        // and 5 h, and the minimum 3 h qualifies. A single instance has no gap and falls back to
        // its rule.
        val minGap = zipWithNext {
                previous,
                current,
            ->
            val previousStart = previous.instanceStart.toScheduleMillis("high-frequency-prev-start")
            val currentStart = current.instanceStart.toScheduleMillis("high-frequency-cur-start")
            if (previousStart != null && currentStart != null) {
                currentStart - previousStart
            } else {
                null
            }
        }.filterNotNull().minOrNull()
        // Consecutive starts at most three hours apart count as high frequency.
        return (minGap != null && minGap <= 3 * 60 * 60 * 1000L) || firstOrNull()?.rrule.isHighFrequency()
    }

    // Any enum value outside the five mapped ones, and null, becomes Unknown.
    private fun CalendarEventStatus?.toDomainStatus(): ScheduleStatus =
        when (this) {
            null -> ScheduleStatus.Unknown
            CalendarEventStatus.EVENTSTATUSPENDING -> ScheduleStatus.Pending
            CalendarEventStatus.EVENTSTATUSRUNNING -> ScheduleStatus.Running
            CalendarEventStatus.EVENTSTATUSCOMPLETED -> ScheduleStatus.Completed
            CalendarEventStatus.EVENTSTATUSPAUSED -> ScheduleStatus.Paused
            CalendarEventStatus.EVENTSTATUSFAILED -> ScheduleStatus.Failed
            else -> ScheduleStatus.Unknown
        }

    // Folds a collapsed group into one status, checked in order: any paused instance makes the
    // group paused.
    private fun List<CalendarEventInstance>.highFrequencyStatus(): CalendarEventStatus {
        val current = dateTools.currentTimeMillis()
        return when {
            any { it.status == CalendarEventStatus.EVENTSTATUSPAUSED } -> CalendarEventStatus.EVENTSTATUSPAUSED
            // A missing start is treated as Long.MIN_VALUE, so one instance without a start
            // prevents the pending result.
            all { (it.instanceStart.toScheduleMillis("high-frequency-status-start") ?: Long.MIN_VALUE) > current } -> CalendarEventStatus.EVENTSTATUSPENDING
            // A missing end is treated as Long.MAX_VALUE, so completed requires every instance to
            // have ended; otherwise the group counts as running.
            all { (it.instanceEnd.toScheduleMillis("high-frequency-status-end") ?: Long.MAX_VALUE) < current } -> CalendarEventStatus.EVENTSTATUSCOMPLETED
            else -> CalendarEventStatus.EVENTSTATUSRUNNING
        }
    }

    // Every threshold equals three hours in the rule's unit, so MINUTELY interval 179 counts and
    // 180 does not; a null interval counts as 1.
    private fun CalendarRRule?.isHighFrequency(): Boolean {
        val rule = this ?: return false
        val frequency = rule.freq ?: return false
        val interval = rule.interval ?: 1.0
        return when (frequency) {
            "MINUTELY" -> interval < 180.0
            "HOURLY" -> interval < 3.0
            "SECONDLY" -> interval < 3 * 60 * 60
            else -> false
        }
    }

    // Drops one leading zero from an hour in a five-character "HH:mm" text, turning "09:00" into
    // "9:00"; other shapes are left unchanged.
    private fun String.trimHourLeadingZero(): String =
        if (length == 5 && this[0] == '0' && this[2] == ':') substring(1) else this

    // Gives the weekday code of a seconds timestamp in the schedule time zone, or null when the
    // string is blank.
    private fun String.fallbackWeekdayCode(): String? {
        val millis = toScheduleMillis("fallback-weekday-code") ?: return null
        val date = Instant.fromEpochMilliseconds(millis).toLocalDateTime(scheduleTimeZone()).date
        val dayOfWeek = dayOfWeekFromDate(date.year, date.monthNumber, date.dayOfMonth)
        return WEEKDAY_CODES_IN_ORDER[dayOfWeek - 1]
    }

    // TimeZone.of throws for an id it cannot resolve, which reaches callers as a failure of
    // whatever is formatting.
    private fun scheduleTimeZone(): TimeZone = TimeZone.of(dateTools.timezoneId())

    private fun ScheduleInvalidationOperation.invalidationSurfaces(): Set<ScheduleInvalidationSurface> =
        when (this) {
            // Repository commands never publish Create or Update; this error is thrown inside
            // publishInvalidationBestEffort's try and swallowed there.
            ScheduleInvalidationOperation.Create,
            ScheduleInvalidationOperation.Update -> error("Unsupported repository invalidation operation: $this")
            ScheduleInvalidationOperation.Pause,
            ScheduleInvalidationOperation.Resume,
            -> MUTATION_INVALIDATION_SURFACES
            ScheduleInvalidationOperation.Delete -> DELETE_INVALIDATION_SURFACES
            ScheduleInvalidationOperation.Trigger -> TRIGGER_INVALIDATION_SURFACES
        }

    // This file holds the last part of the CozeScheduleRepository class: its shared constants and
    // mutable state, plus the small helper types for calendar event groups, management sorting and
    // management wiring. The members below are declared in the other parts of the class and are
    // only used here:
    //   private val WEEKDAY_ORDER: Map<String, Int>
    //   private val WEEKDAY_TEXT: Map<String, String>

    data class CalendarEventInstanceGroup(
        val first: CalendarEventInstance,
        val status: CalendarEventStatus?,
        val highFrequency: Boolean,
    )

    // Each constant pairs the fallback failure message that mutate passes to assertCommandSuccess
    // with the invalidation operation published after the server accepts the command.
    enum class LegacyCommand(
        val failureMessage: String,
        val invalidationOperation: ScheduleInvalidationOperation,
    ) {
        Pause("\u6682\u505c\u65e5\u7a0b\u5931\u8d25", ScheduleInvalidationOperation.Pause),
        Resume("\u6062\u590d\u65e5\u7a0b\u5931\u8d25", ScheduleInvalidationOperation.Resume),
        Delete("\u7ec8\u6b62\u65e5\u7a0b\u5931\u8d25", ScheduleInvalidationOperation.Delete),
    }

    // One recurring event with its resolved targets. expired is true only when the wire flag is
    // explicitly true.
    data class ManagementWire(
        val event: CalendarEventSummary,
        val target: ScheduleTarget?,
        val commandTarget: ScheduleCommandTarget?,
        val expired: Boolean,
    )

    // index is the item's position within its group before sorting, and it breaks ties between
    // equal keys.
    data class ManagementSortEntry(
        val index: Int,
        val event: ManagementWire,
        val key: ManagementSortKey,
    )

    // Keys compare field by field: primary, then secondary, then tertiary. A key built with no
    // arguments has all zeros.
    data class ManagementSortKey(
        val primary: Double = 0.0,
        val secondary: Int = 0,
        val tertiary: Int = 0,
    ) : Comparable<ManagementSortKey> {
        /**
         * Lexicographic comparison: (1.0, 570) sorts before (1.0, 600), and both sort before (2.0,
         * 0).
         */
        override fun compareTo(other: ManagementSortKey): Int {
            compareValues(primary, other.primary).let { if (it != 0) return it }
            compareValues(secondary, other.secondary).let { if (it != 0) return it }
            return compareValues(tertiary, other.tertiary)
        }
    }
}
