/*
 * Turns the schedule repository's Result-returning calls into suspend functions that throw on
 * failure, for the schedule screen's loads and its pause and resume commands. Independent fetches,
 * such as targets and per-scope management lists, run at the same time inside coroutineScope, so
 * one failure cancels the others and is rethrown. A timeline load first checks the optional
 * prefetcher when it is an initial, unforced load, and otherwise queries the repository. An
 * initial load also fetches the preceding page and combines the two.
 */
package com.elroren.feature.schedule

import com.elroren.domain.schedule.ScheduleAgent
import com.elroren.domain.schedule.ScheduleCalendarItem
import com.elroren.domain.schedule.ScheduleCommandTarget
import com.elroren.domain.schedule.ScheduleDate
import com.elroren.domain.schedule.ScheduleManagementItem
import com.elroren.domain.schedule.ScheduleQueryScope
import com.elroren.domain.schedule.ScheduleRepository
import com.elroren.domain.schedule.ScheduleTarget
import com.elroren.domain.schedule.ScheduleTargetPage
import com.elroren.domain.schedule.ScheduleTimelineCursor
import com.elroren.domain.schedule.ScheduleTimelineDirection
import com.elroren.domain.schedule.ScheduleTimelinePage
import com.elroren.domain.schedule.ScheduleTimelineQuery
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class DefaultScheduleScreenActor(
    private val repository: ScheduleRepository,
    private val projectExecutorLoader: suspend (String) -> Result<List<ScheduleTarget.Agent>> = {
        Result.failure(UnsupportedOperationException("项目执行 Agent 加载能力未接入"))
    },
    private val prefetcher: ScheduleTimelinePrefetcher? = null,
) : ScheduleScreenActor {
    override suspend fun loadAgent(clawId: String?): ScheduleAgent =
        repository.getScheduleAgent(clawId).getOrThrow()

    override suspend fun loadCalendar(
        clawId: String,
        selectedDate: ScheduleDate,
    ): List<ScheduleCalendarItem> =
        repository.getScheduleCalendar(clawId, selectedDate).getOrThrow()

    override suspend fun loadManagement(clawId: String): List<ScheduleManagementItem> =
        repository.getScheduleManagement(clawId).getOrThrow()

    // Both requests start before either is awaited. If one throws, coroutineScope cancels the
    // other and rethrows the error.
    override suspend fun loadTargets(): ScheduleTargetsPayload = coroutineScope {
        val agentsDeferred = async { repository.getAgentTargets(all = false).getOrThrow().items }
        val projectsDeferred = async { repository.getProjectTargets().getOrThrow() }
        ScheduleTargetsPayload(agents = agentsDeferred.await(), projects = projectsDeferred.await())
    }

    // Agents with a blank clawId are dropped, and only the first agent for each clawId is kept.
    // For example, agents with clawIds A, blank, A become a list with just the first A.
    override suspend fun loadProjectExecutors(project: ScheduleTarget.Project): List<ScheduleTarget.Agent> =
        projectExecutorLoader(project.projectId)
            .getOrThrow()
            .filter { it.clawId.isNotBlank() }
            .distinctBy { it.clawId }

    override suspend fun loadProjectPage(offset: String): ScheduleTargetPage<ScheduleTarget.Project> =
        repository.getProjectTargets(offset).getOrThrow()

    override suspend fun loadTimeline(
        scopes: List<ScheduleQueryScope>,
        timezone: String,
        direction: ScheduleTimelineLoadDirection?,
        cursor: String?,
        accountScopeKey: String,
        force: Boolean,
    ): ScheduleTimelinePage {
        // Only an initial, unforced load can return a prefetched snapshot, and doing so skips the
        // repository entirely.
        if (direction == null && !force) {
            prefetcher?.snapshot(accountScopeKey, scopes, timezone)?.let { return it }
        }
        if (direction == null) {
            // Every initial load that reaches the repository notifies the prefetcher, whether or
            // not it was forced.
            prefetcher?.onForegroundRequestStarted(accountScopeKey, scopes, timezone)
        }
        val nowMillis = currentScheduleTimeMillis()
        val query = ScheduleTimelineQuery(
            scopes = scopes,
            timezone = timezone,
            anchorTimeMillis = nowMillis,
            cursor = direction?.let {
                ScheduleTimelineCursor(
                    direction = if (it == ScheduleTimelineLoadDirection.Previous) {
                        ScheduleTimelineDirection.Previous
                    } else {
                        ScheduleTimelineDirection.Next
                    },
                    value = requireNotNull(cursor),
                )
            },
            limit = 50,
        )
        // A paged load, or an initial load whose first page has no previousCursor, returns this
        // page unchanged just below.
        val foregroundPage = repository.queryTimeline(query).getOrThrow()
        // On an initial load, also fetch the page before the current one and merge both.
        val nextCursor = foregroundPage.previousCursor?.takeIf { direction == null }
            ?: return foregroundPage
        // The anchor time is read again for the second query rather than reusing the first query's
        // time.
        val nextNowMillis = currentScheduleTimeMillis()
        val nextPage = repository.queryTimeline(
            ScheduleTimelineQuery(
                scopes = scopes,
                timezone = timezone,
                anchorTimeMillis = nextNowMillis,
                cursor = ScheduleTimelineCursor(
                    direction = ScheduleTimelineDirection.Previous,
                    value = nextCursor,
                ),
                limit = 50,
            ),
        ).getOrThrow()
        // The merged page takes its older-side cursor from the second page and its newer-side
        // cursor from the first, so scrolling can continue past the combined range in both
        // directions.
        return ScheduleTimelinePage(
            occurrences = (foregroundPage.occurrences + nextPage.occurrences).deduplicatedTimeline(
                timezone = timezone,
                nowMillis = currentScheduleTimeMillis(),
            ),
            previousCursor = nextPage.previousCursor,
            nextCursor = foregroundPage.nextCursor,
        )
    }

    // Each scope is queried in parallel, and the results are flattened in scope order. distinctBy
    // then keeps the first item for each management identity, so an item returned by two scopes
    // appears once.
    override suspend fun loadScopedManagement(scopes: List<ScheduleQueryScope>): List<ScheduleManagementItem> = coroutineScope {
        val itemsByScope = scopes.map { scope ->
            async { repository.queryManagement(scope).getOrThrow() }
        }.flatMap { it.await() }
        itemsByScope
            .distinctBy { item ->
                item.managementIdentity()
            }
    }

    override suspend fun setManagementEnabled(
        commandTarget: ScheduleCommandTarget,
        enabled: Boolean,
    ) {
        // Enabling maps to resume and disabling maps to pause, and a failed command is thrown to
        // the caller.
        if (enabled) {
            repository.resume(commandTarget).getOrThrow()
        } else {
            repository.pause(commandTarget).getOrThrow()
        }
    }
}
