/*
 * Describes, as immutable values, each event a schedule screen goes through while loading or
 * changing data. Most kinds come as a Started, Succeeded and Failed triple: targets, project
 * pages, executors, management lists, timelines, calendars, scoped management, single agents and
 * list mutations. Each outcome repeats the key of its Started event, so whatever consumes these
 * actions can pair a result with the request that caused it. Failures carry only a message string,
 * never an exception.
 */
package com.elroren.feature.schedule

import com.elroren.domain.schedule.ScheduleAgent
import com.elroren.domain.schedule.ScheduleCalendarItem
import com.elroren.domain.schedule.ScheduleManagementItem
import com.elroren.domain.schedule.ScheduleTarget
import com.elroren.domain.schedule.ScheduleTargetPage
import com.elroren.domain.schedule.ScheduleTimelinePage

/**
 * Sealed, so a when over these actions can be exhaustive, and internal, so only this module can
 * create or handle them.
 */
internal sealed interface ScheduleScreenAction {
    /**
     * The only action with no Started or outcome partner, and the only one keyed by a generation
     * number instead of a request value.
     */
    data class ScopeRejected(
        val generation: Long,
        val message: String,
    ) : ScheduleScreenAction

    data class TargetsStarted(
        val request: ScheduleTargetsRequest,
    ) : ScheduleScreenAction

    /**
     * Agents come as a plain list while projects come wrapped in a ScheduleTargetPage, the same
     * type that ProjectPageSucceeded carries.
     */
    data class TargetsSucceeded(
        val request: ScheduleTargetsRequest,
        val agents: List<ScheduleTarget.Agent>,
        val projects: ScheduleTargetPage<ScheduleTarget.Project>,
    ) : ScheduleScreenAction

    data class TargetsFailed(
        val request: ScheduleTargetsRequest,
        val message: String,
    ) : ScheduleScreenAction

    data class ProjectPageStarted(
        val request: ScheduleProjectPageRequest,
    ) : ScheduleScreenAction

    data class ProjectPageSucceeded(
        val request: ScheduleProjectPageRequest,
        val page: ScheduleTargetPage<ScheduleTarget.Project>,
    ) : ScheduleScreenAction

    data class ProjectPageFailed(
        val request: ScheduleProjectPageRequest,
        val message: String,
    ) : ScheduleScreenAction

    data class ExecutorsStarted(
        val request: ScheduleExecutorRequest,
    ) : ScheduleScreenAction

    data class ExecutorsSucceeded(
        val request: ScheduleExecutorRequest,
        val items: List<ScheduleTarget.Agent>,
    ) : ScheduleScreenAction

    data class ExecutorsFailed(
        val request: ScheduleExecutorRequest,
        val message: String,
    ) : ScheduleScreenAction

    data class ManagementStarted(
        val request: ScheduleManagementRequest,
    ) : ScheduleScreenAction

    data class ManagementSucceeded(
        val request: ScheduleManagementRequest,
        val items: List<ScheduleManagementItem>,
    ) : ScheduleScreenAction

    data class ManagementFailed(
        val request: ScheduleManagementRequest,
        val message: String,
    ) : ScheduleScreenAction

    data class TimelineStarted(
        val request: ScheduleTimelineRequest,
    ) : ScheduleScreenAction

    data class TimelineSucceeded(
        val request: ScheduleTimelineRequest,
        val page: ScheduleTimelinePage,
    ) : ScheduleScreenAction

    data class TimelineFailed(
        val request: ScheduleTimelineRequest,
        val message: String,
    ) : ScheduleScreenAction

    data class CalendarStarted(
        val request: ScheduleCalendarRequest,
    ) : ScheduleScreenAction

    data class CalendarSucceeded(
        val request: ScheduleCalendarRequest,
        val items: List<ScheduleCalendarItem>,
    ) : ScheduleScreenAction

    data class CalendarFailed(
        val request: ScheduleCalendarRequest,
        val message: String,
    ) : ScheduleScreenAction

    /**
     * Returns the same ScheduleManagementItem type as the Management actions but is keyed by its
     * own request type, so the two loads can be told apart.
     */
    data class ScopedManagementStarted(
        val request: ScheduleScopedManagementRequest,
    ) : ScheduleScreenAction

    data class ScopedManagementSucceeded(
        val request: ScheduleScopedManagementRequest,
        val items: List<ScheduleManagementItem>,
    ) : ScheduleScreenAction

    data class ScopedManagementFailed(
        val request: ScheduleScopedManagementRequest,
        val message: String,
    ) : ScheduleScreenAction

    /**
     * Agent loads are keyed by a bare requestId Long rather than a request object, so pairing an
     * outcome with its start means comparing these numbers.
     */
    data class AgentStarted(
        val requestId: Long,
    ) : ScheduleScreenAction

    data class AgentSucceeded(
        val requestId: Long,
        val agent: ScheduleAgent,
    ) : ScheduleScreenAction

    data class AgentFailed(
        val requestId: Long,
        val message: String,
    ) : ScheduleScreenAction

    /**
     * All three mutation actions carry the same request type plus an optional actionId.
     */
    data class MutationStarted(
        val request: ScheduleListMutationRequest,
        val actionId: String?,
    ) : ScheduleScreenAction

    data class MutationSucceeded(
        val request: ScheduleListMutationRequest,
        val actionId: String?,
    ) : ScheduleScreenAction

    /**
     * Unlike the other Failed actions, this one carries an actionId besides the message.
     */
    data class MutationFailed(
        val request: ScheduleListMutationRequest,
        val message: String,
        val actionId: String?,
    ) : ScheduleScreenAction
}
