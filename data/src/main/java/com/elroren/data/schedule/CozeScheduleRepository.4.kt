package com.elroren.data.schedule

import com.elroren.api.claw.CalendarQueryTimelineRequest
import com.elroren.api.claw.CalendarQueryTimelineResponse
import com.elroren.api.claw.ClawApi
import com.elroren.api.claw.CommonSessionType
import com.elroren.api.claw.ConversationListConversationRequest
import com.elroren.api.claw.ConversationListConversationResponse
import com.elroren.domain.schedule.ScheduleDomainError
import com.elroren.domain.schedule.ScheduleDomainErrorKind
import com.elroren.domain.schedule.ScheduleQueryScope
import com.elroren.domain.schedule.ScheduleRepository
import com.elroren.domain.schedule.ScheduleTarget
import com.elroren.domain.schedule.ScheduleTargetPage
import com.elroren.domain.schedule.ScheduleTimelineDirection
import com.elroren.domain.schedule.ScheduleTimelineOccurrence
import com.elroren.domain.schedule.ScheduleTimelinePage
import com.elroren.domain.schedule.ScheduleTimelineQuery
import java.util.concurrent.CancellationException

/**
 * Repository that reads schedule project targets and timeline pages from the Claw API.
 */
class CozeScheduleRepository(
    private val clawApi: ClawApi,
) : ScheduleRepository {

    override suspend fun getProjectTargets(offset: String?): Result<ScheduleTargetPage<ScheduleTarget.Project>> = try {
        val api = clawApi
        val data: ConversationListConversationResponse = api.listConversation(
            ConversationListConversationRequest(
                sessionType = CommonSessionType.Project,
                limit = 50.0,
                offset = offset,
            ),
        ).getOrThrowTransport()
        assertReadSuccess(data.code, data.msg, "项目列表加载失败")
        val items = data.data?.conversations
            .orEmpty()
            .mapNotNull { project -> mapProjectTarget(project) }
            .distinctBy(ScheduleTarget.Project::key)
        val response = data.data
        // A blank offset counts as absent, so hasMore with a blank next_offset fails the contract
        // check below.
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
                nextCursor = nextCursor,
            ),
        )
    } catch (e: CancellationException) {
        // Rethrow cancellation so the calling coroutine stops instead of the cancel being folded
        // into Result.failure.
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun queryTimeline(query: ScheduleTimelineQuery): Result<ScheduleTimelinePage> = try {
        val api = requireCalendarApi("日程时间线查询能力")
        val normalizedScopes = query.scopes.map(::normalizeScopeForApi)
        val decodedCursorState = decodeTimelineCursorState(query.cursor, normalizedScopes)
        val anchor = query.anchorTimeMillis

        // Scopes are fetched one after another, and any failed read fails the whole page.
        val fetchedResponses = normalizedScopes.map { scope ->
            val requestCursor = query.cursor
            val key = scope.scopeKey()
            // Scopes without a stored cursor are exhausted in the paging direction.
            if (requestCursor != null && decodedCursorState[key] == null) {
                scope to null
            } else {
                val response: CalendarQueryTimelineResponse = api.calendarQueryTimeline(
                    CalendarQueryTimelineRequest(
                        clawIds = scope.toTimelineClawIds(),
                        projectIds = scope.toTimelineProjectIds(),
                        beforeCursor = if (requestCursor?.direction == ScheduleTimelineDirection.Before) decodedCursorState.getValue(key) else null,
                        afterCursor = if (requestCursor?.direction == ScheduleTimelineDirection.After) decodedCursorState.getValue(key) else null,
                        limit = (query.limit ?: 50).coerceAtMost(50).toDouble(),
                        timezone = query.timezone,
                    ),
                ).getOrThrowTransport()
                assertReadSuccess(response.code, response.msg, "获取日程时间线失败")
                scope to response.data
            }
        }

        val nextBefore = linkedMapOf<String, String?>()
        val nextAfter = linkedMapOf<String, String?>()
        val rawEvents = fetchedResponses.flatMap { (scope, data) ->
            val key = scope.scopeKey()
            // Every scope gets an entry, including skipped ones, which store null; blank cursors
            // are also stored as null.
            nextBefore[key] = data?.beforeCursor?.takeIf { it.isNotBlank() }
            nextAfter[key] = data?.afterCursor?.takeIf { it.isNotBlank() }
            data?.groups.orEmpty().flatMap { group -> mapTimelineGroup(scope, group) }
        }

        val filteredEvents = rawEvents
            .filter { event ->
                val requestCursor = query.cursor
                // The anchor filter applies only when paging. Undated events are dropped in both
                // directions once an anchor is set.
                when (requestCursor?.direction) {
                    ScheduleTimelineDirection.Before -> anchor == null || (event.startMillis?.toLong() ?: Long.MAX_VALUE) < anchor
                    ScheduleTimelineDirection.After -> anchor == null || event.startMillis?.let { it.toLong() >= anchor } == true
                    null -> true
                }
            }
            .distinctBy(ScheduleTimelineOccurrence::stableIdentity)
            .sortedWith(
                compareBy<com.elroren.domain.schedule.ScheduleTimelineOccurrence> {
                    // Undated events sort last, and ties are ordered by title.
                    it.startMillis?.toLong() ?: Long.MAX_VALUE
                }.thenBy { it.title },
            )

        Result.success(
            ScheduleTimelinePage(
                items = filteredEvents,
                nextBeforeCursor = encodeTimelineCursorState(nextBefore),
                nextAfterCursor = encodeTimelineCursorState(nextAfter),
            ),
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

}
