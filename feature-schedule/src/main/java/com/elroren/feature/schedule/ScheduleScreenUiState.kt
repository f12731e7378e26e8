/*
 * Holds the whole schedule screen state as one immutable value and derives from it the views the
 * screen reads. The constructor fields track each data area: agent, calendar, management list,
 * targets, project paging, timeline, the create sheet and list mutations. For each area they keep
 * loading flags, error text and the request object in flight. The derived members narrow targets
 * by the user's selection and turn them into query scopes. `scopeKey` flattens those scopes into a
 * string that is compared with the stored timeline and management keys to decide whether a cached
 * snapshot still matches the selection.
 */
package com.elroren.feature.schedule

import com.elroren.domain.schedule.ScheduleAgent
import com.elroren.domain.schedule.ScheduleCalendarItem
import com.elroren.domain.schedule.ScheduleManagementItem
import com.elroren.domain.schedule.ScheduleQueryScope
import com.elroren.domain.schedule.ScheduleTarget
import com.elroren.domain.schedule.ScheduleTimelineOccurrence
import com.elroren.domain.schedule.scheduleScopesForTargets

/**
 * With the defaults, agent and calendar start as loading while management does not, and the
 * account scope key starts as "personal".
 */
data class ScheduleScreenUiState(
    val activeTab: ScheduleTab,
    val selectedDate: ScheduleLocalDate,
    val agent: ScheduleAgent? = null,
    val agentLoading: Boolean = true,
    val agentError: String? = null,
    val calendarItems: List<ScheduleCalendarItem> = emptyList(),
    val calendarLoading: Boolean = true,
    val calendarError: String? = null,
    val calendarErrorWeek: ScheduleWeekKey? = null,
    val calendarWeek: ScheduleWeekKey? = null,
    val managementItems: List<ScheduleManagementItem> = emptyList(),
    val managementLoading: Boolean = false,
    val managementError: String? = null,
    val managementAttempted: Boolean = false,
    val agentRequestId: Long? = null,
    val calendarRequest: ScheduleCalendarRequest? = null,
    val managementRequest: ScheduleManagementRequest? = null,
    val accountScopeKey: String = "personal",
    val targetSelectionLocked: Boolean = false,
    val targets: List<ScheduleTarget> = emptyList(),
    val selectedTargetKeys: Set<String> = emptySet(),
    val targetLoadPhase: ScheduleTargetLoadPhase = ScheduleTargetLoadPhase.Idle,
    val targetLoadError: String? = null,
    val targetsRequest: ScheduleTargetsRequest? = null,
    val projectNextOffset: String? = null,
    val projectHasMore: Boolean = false,
    val projectPageLoading: Boolean = false,
    val projectPageError: String? = null,
    val projectPageRequest: ScheduleProjectPageRequest? = null,
    val projectVisitedOffsets: Set<String> = emptySet(),
    val scopeGeneration: Long = 0,
    val deletedEventIdentities: Set<String> = emptySet(),
    val timelineScopeKey: String? = null,
    val timelineItems: List<ScheduleTimelineOccurrence> = emptyList(),
    val timelineBootstrapIdentities: Set<String> = emptySet(),
    val timelineLoadPhase: ScheduleTimelineLoadPhase = ScheduleTimelineLoadPhase.Idle,
    val timelineError: String? = null,
    val timelinePreviousCursor: String? = null,
    val timelineNextCursor: String? = null,
    val timelinePreviousLoading: Boolean = false,
    val timelineNextLoading: Boolean = false,
    val timelinePreviousError: String? = null,
    val timelineNextError: String? = null,
    val timelineSeenPreviousCursors: Set<String> = emptySet(),
    val timelineSeenNextCursors: Set<String> = emptySet(),
    val timelineBootstrapRequest: ScheduleTimelineRequest? = null,
    val timelinePreviousRequest: ScheduleTimelineRequest? = null,
    val timelineNextRequest: ScheduleTimelineRequest? = null,
    val pendingTimelineBootstrapPosition: ScheduleTimelineBootstrapPositionToken? = null,
    val appliedTimelineBootstrapPosition: ScheduleTimelineBootstrapPositionToken? = null,
    val todayScrollRevision: Long = 0,
    val expandedTimelineGroups: Set<String> = emptySet(),
    val scopedManagementRequest: ScheduleScopedManagementRequest? = null,
    val managementScopeKey: String? = null,
    val collapsedManagementGroups: Set<ScheduleManagementGroupKey> = emptySet(),
    val expandedManagementGroups: Set<ScheduleManagementGroupKey> = emptySet(),
    val filterVisible: Boolean = false,
    val createVisible: Boolean = false,
    val createContent: String = "",
    val createSelectedTargetKey: String? = null,
    val createExecutors: List<ScheduleTarget.Agent> = emptyList(),
    val createSelectedExecutorKey: String? = null,
    val createExecutorsLoading: Boolean = false,
    val createExecutorsError: String? = null,
    val executorRequest: ScheduleExecutorRequest? = null,
    val createSubmitting: Boolean = false,
    val pauseConfirmationIdentity: String? = null,
    val mutationRequest: ScheduleListMutationRequest? = null,
) {
    val selectedCalendarItems: List<ScheduleCalendarItem>
        get() {
            // The selected date is converted once, then matched by equality, so only that day's
            // items from the loaded week remain, or an empty list.
            val date = selectedDate.toScheduleDate()
            return calendarItems.filter { it.date == date }
        }

    // The error is shown only while its recorded week equals the selected date's week, so moving
    // to another week hides a stale calendar error.
    val selectedCalendarError: String?
        get() = calendarError.takeIf { calendarErrorWeek == selectedDate.scheduleWeekKey() }

    // An empty selection means every target, not none; selected keys that no longer match a target
    // are simply dropped by the filter.
    val effectiveTargets: List<ScheduleTarget>
        get() = if (targetSelectionLocked || selectedTargetKeys.isEmpty()) {
            targets
        } else {
            targets.filter { it.key in selectedTargetKeys }
        }

    // In locked mode this is false even though `effectiveTargets` still returns every target.
    val allTargetsSelected: Boolean
        get() = !targetSelectionLocked && selectedTargetKeys.isEmpty()

    // Falls back to the default when the key is null or no longer matches a target, so the result
    // is null only when `targets` is empty.
    val selectedCreateTarget: ScheduleTarget?
        get() = targets.firstOrNull { it.key == createSelectedTargetKey } ?: defaultCreateTarget()

    // Without a matching explicit choice, an executor is picked automatically only when exactly
    // one exists; with zero or several, the result is null.
    val selectedCreateExecutor: ScheduleTarget.Agent?
        get() = createExecutors.firstOrNull { it.key == createSelectedExecutorKey }
            ?: createExecutors.singleOrNull()

    // The third argument is true only when nothing is narrowed and targets have loaded;
    // `agent?.clawId` is null until the agent is available.
    fun queryScopes(): List<ScheduleQueryScope> =
        scheduleScopesForTargets(
            effectiveTargets,
            agent?.clawId,
            allTargetsSelected && targets.isNotEmpty(),
        )

    // Stable textual key of the current query scopes, used to tell whether cached snapshots still apply.
    fun scopeKey(): String =
        queryScopes().joinToString(separator = "|") { scope ->
            when (scope) {
                // Scopes are joined with "|" and ids with ",", so a Projects scope with ids p1 and
                // p2 gives "projects:p1,p2"; the same ids in another order give a different key.
                ScheduleQueryScope.All -> "all"
                is ScheduleQueryScope.SingleClaw -> "agent:${scope.clawId}"
                is ScheduleQueryScope.Claws -> "agents:${scope.clawIds.joinToString(",")}"
                is ScheduleQueryScope.Projects -> "projects:${scope.projectIds.joinToString(",")}"
                is ScheduleQueryScope.Combined ->
                    "combined:agents=${scope.clawIds.joinToString(",")};projects=${scope.projectIds.joinToString(
                        ",",
                    )}"
            }
        }

    // A null stored key means no snapshot. The key is recomputed on every call, so a selection
    // change makes the stored key stale without clearing it.
    fun hasCurrentManagementSnapshot(): Boolean =
        managementScopeKey != null && managementScopeKey == scopeKey()

    // Works like the management check, but against the key saved with the timeline items.
    fun hasCurrentTimelineSnapshot(): Boolean =
        timelineScopeKey != null && timelineScopeKey == scopeKey()

    // Prefers the main agent, then any agent, then the first target.
    private fun defaultCreateTarget(): ScheduleTarget? =
        targets.firstOrNull { it is ScheduleTarget.Agent && it.isMain }
            ?: targets.firstOrNull { it is ScheduleTarget.Agent }
            ?: targets.firstOrNull()
}
