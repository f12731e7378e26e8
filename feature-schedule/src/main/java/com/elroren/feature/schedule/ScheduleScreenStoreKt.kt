/*
 * Turns raw schedule data into what the schedule screen shows, and names its events and states for
 * diagnostics. deduplicatedTimeline first flattens nested occurrences into leaves and keeps one
 * leaf per stable identity. It then groups flagged leaves that share a local day, target, executor
 * and uid, and merges each group of two or more into one entry with a combined status. Other
 * helpers drop deleted events, map items to detail requests, and normalise create drafts. A
 * further set reads a stable name, request generation or action id from store events, and
 * summarises UI state as a state name and flag map.
 */
package com.elroren.feature.schedule

import com.elroren.domain.schedule.ScheduleCalendarItem
import com.elroren.domain.schedule.ScheduleManagementItem
import com.elroren.domain.schedule.ScheduleStatus
import com.elroren.domain.schedule.ScheduleTimelineOccurrence
import com.elroren.domain.schedule.scheduleEventIdentity
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * Occurrences without a start time get Long.MIN_VALUE, so they sort ahead of all timed ones. Ties
 * are broken by stableIdentity, so equal start times still give one fixed order on every call.
 */
private val TIMELINE_OCCURRENCE_COMPARATOR =
    compareBy<ScheduleTimelineOccurrence> { it.startMillis ?: Long.MIN_VALUE }
        .thenBy { it.stableIdentity }

/**
 * Flattening and dedup run before grouping, so a leaf nested under several parents is counted
 * once. The result is sorted once more at the end because merged groups are appended after regular
 * items. nowMillis is only read when a group of two or more is merged.
 */
internal fun List<ScheduleTimelineOccurrence>.deduplicatedTimeline(
    timezone: String,
    nowMillis: Long = currentScheduleTimeMillis(),
): List<ScheduleTimelineOccurrence> {
    // associateBy keeps the last leaf seen for each identity. If two leaves share a
    // stableIdentity, the later one in the flattened order replaces the earlier one.
    val uniqueOccurrences =
        flatMap(ScheduleTimelineOccurrence::flattenedTimelineOccurrences)
            .associateBy(ScheduleTimelineOccurrence::stableIdentity)
            .values
            .sortedWith(TIMELINE_OCCURRENCE_COMPARATOR)
    // TimeZone.of throws for an id it cannot resolve, so a bad timezone string fails the whole
    // call, not just one item.
    val zone = TimeZone.of(timezone)
    val regular = mutableListOf<ScheduleTimelineOccurrence>()
    // Buckets are filled from the already sorted list, so each bucket's members stay in comparator
    // order and its first member is the earliest.
    val aggregateCandidates = linkedMapOf<ScheduleTimelineAggregateKey, MutableList<ScheduleTimelineOccurrence>>()
    uniqueOccurrences.forEach { occurrence ->
        val key = occurrence.timelineAggregateKey(zone)
        // An item joins a group only if it carries highFrequency or aggregateGroup and also has a
        // start time. A flagged item with no start yields a null key and stays a regular item.
        if ((!occurrence.highFrequency && !occurrence.aggregateGroup) || key == null) {
            regular += occurrence
        } else {
            aggregateCandidates.getOrPut(key) { mutableListOf() }.add(occurrence)
        }
    }
    val aggregated =
        aggregateCandidates.values.map { candidates ->
            if (candidates.size == 1) {
                // A bucket of one is returned unchanged, still carrying its flags and its own
                // status, and gets no subOccurrences.
                candidates.single()
            } else {
                // The earliest member keeps its identity, start and other fields. Only status,
                // children, rule text and the two flags are replaced, and highFrequency becomes
                // true if any member had it.
                val representative = candidates.first()
                representative.copy(
                    status = candidates.aggregateTimelineStatus(nowMillis),
                    subOccurrences = candidates,
                    ruleText = candidates.first().ruleText ?: TIMELINE_ONE_OFF_RULE_TEXT,
                    highFrequency = candidates.any { it.highFrequency },
                    aggregateGroup = true,
                )
            }
        }
    return (regular + aggregated).sortedWith(TIMELINE_OCCURRENCE_COMPARATOR)
}

/**
 * Uses the same scheduleEventIdentity inputs as managementIdentity, so one set of deleted
 * identities filters both calendar and management lists.
 */
internal fun List<ScheduleCalendarItem>.withoutDeletedCalendarEvents(
    deletedEventIdentities: Set<String>,
): List<ScheduleCalendarItem> {
    return filterNot { scheduleEventIdentity(it.commandTarget, it.id, it.target) in deletedEventIdentities }
}

internal fun List<ScheduleManagementItem>.withoutDeletedManagementEvents(
    deletedEventIdentities: Set<String>,
): List<ScheduleManagementItem> {
    return filterNot { it.managementIdentity() in deletedEventIdentities }
}

/**
 * Recurses down subOccurrences and returns only leaves, each with an empty child list. Parents are
 * dropped, but their flags are ORed into every descendant. A parent that has children marks all
 * its leaves aggregateGroup. Example: a highFrequency parent with two plain children yields two
 * leaves, both highFrequency=true and aggregateGroup=true.
 */
private fun ScheduleTimelineOccurrence.flattenedTimelineOccurrences(
    inheritedHighFrequency: Boolean = false,
    inheritedAggregateGroup: Boolean = false,
): List<ScheduleTimelineOccurrence> {
    val inheritedHighFrequency = inheritedHighFrequency || highFrequency
    val inheritedAggregateGroup = inheritedAggregateGroup || aggregateGroup || subOccurrences.isNotEmpty()
    return if (subOccurrences.isEmpty()) {
        listOf(
            copy(
                subOccurrences = emptyList(),
                highFrequency = inheritedHighFrequency,
                aggregateGroup = inheritedAggregateGroup,
            ),
        )
    } else {
        subOccurrences.flatMap { child ->
            child.flattenedTimelineOccurrences(
                inheritedHighFrequency = inheritedHighFrequency,
                inheritedAggregateGroup = inheritedAggregateGroup,
            )
        }
    }
}

/**
 * The branches are checked in order, and any Paused member wins. Example with nowMillis=100:
 * starts 150 and 200 give Pending. Ends 50 and 80 give Completed. One member spanning 50..120
 * gives Running. A null start never counts as future. A null end falls back to the start, and if
 * both are null it never counts as completed.
 */
private fun List<ScheduleTimelineOccurrence>.aggregateTimelineStatus(
    nowMillis: Long,
): ScheduleStatus =
    when {
        any { it.status == ScheduleStatus.Paused } -> ScheduleStatus.Paused
        all { (it.startMillis ?: Long.MIN_VALUE) > nowMillis } -> ScheduleStatus.Pending
        all { (it.endMillis ?: it.startMillis ?: Long.MAX_VALUE) < nowMillis } -> ScheduleStatus.Completed
        else -> ScheduleStatus.Running
    }

/**
 * The day comes from the start instant in the given zone, so the same occurrence can land on
 * different days for different zones. A null target, or a null key inside it, becomes the same key
 * part, and the same holds for a missing command target.
 */
private fun ScheduleTimelineOccurrence.timelineAggregateKey(timezone: TimeZone): ScheduleTimelineAggregateKey? {
    val startMillis = startMillis ?: return null
    val date = Instant.fromEpochMilliseconds(startMillis).toLocalDateTime(timezone).date
    return ScheduleTimelineAggregateKey(
        year = date.year,
        month = date.monthNumber,
        day = date.dayOfMonth,
        targetKey = target?.key.orEmpty(),
        executorClawId = commandTarget?.commandClawId.orEmpty(),
        uid = uid,
    )
}

internal fun ScheduleManagementItem.managementIdentity(): String =
    scheduleEventIdentity(commandTarget, id, target)

/**
 * All four conditions must hold. Expired items, items lacking a command target or frequency, and
 * any status outside Pending, Running or Paused cannot be toggled.
 */
internal fun ScheduleManagementItem.canToggle(): Boolean =
    !expired && commandTarget != null && frequency != null &&
        status in setOf(ScheduleStatus.Pending, ScheduleStatus.Running, ScheduleStatus.Paused)

/**
 * The length cap is applied before the legacy prefix is stripped. The prefix therefore counts
 * against the 1,000 characters, and the result is never longer than that cap.
 */
internal fun normalizeScheduleCreateDraft(content: String): String =
    content.trim()
        .take(SCHEDULE_CREATE_CONTENT_MAX_LENGTH)
        .removePrefix(LEGACY_SCHEDULE_CREATE_PREFIX)
        .trimStart()

/**
 * Only timeline occurrences pass instance end and actual start times. The status is passed as an
 * override so the detail view can show this instance's status.
 */
internal fun ScheduleTimelineOccurrence.toDetailRequest(): ScheduleDetailRequest =
    ScheduleDetailRequest(
        scheduleId = uid,
        source = ScheduleDetailSource.Timeline,
        commandTarget = commandTarget,
        statusOverride = status,
        instanceEndMillis = endMillis,
        instanceActualStartMillis = actualStartMillis,
    )

internal fun ScheduleManagementItem.toDetailRequest(): ScheduleDetailRequest =
    ScheduleDetailRequest(
        scheduleId = id,
        source = ScheduleDetailSource.Management,
        commandTarget = commandTarget,
        statusOverride = status,
    )

/**
 * Returns a new set either way: it removes the value if present, otherwise adds it.
 */
internal fun <T> Set<T>.toggle(value: T): Set<T> =
    if (value in this) minus(value) else plus(value)

/**
 * Gives one fixed user-facing message for each load direction.
 */
internal fun ScheduleTimelineLoadDirection.failureMessage(): String =
    when (this) {
        ScheduleTimelineLoadDirection.Previous -> "更早日程加载失败"
        ScheduleTimelineLoadDirection.Next -> "更多未来日程加载失败"
    }

internal fun ScheduleScreenStore.Event.stableName(): String =
    when (this) {
        is ScheduleScreenStore.Event.IntentReceived -> intent.stableName()
        is ScheduleScreenStore.Event.ActionReceived -> action.stableName()
    }

/**
 * Intents carry no request generation, so only actions yield a value.
 */
internal fun ScheduleScreenStore.Event.requestGeneration(): Long? =
    when (this) {
        is ScheduleScreenStore.Event.IntentReceived -> null
        is ScheduleScreenStore.Event.ActionReceived -> action.requestGeneration()
    }

/**
 * Only the three mutation actions carry an actionId. Every intent and every other action yields
 * null.
 */
internal fun ScheduleScreenStore.Event.actionId(): String? =
    when (val action = (this as? ScheduleScreenStore.Event.ActionReceived)?.action) {
        is ScheduleScreenAction.MutationStarted -> action.actionId
        is ScheduleScreenAction.MutationSucceeded -> action.actionId
        is ScheduleScreenAction.MutationFailed -> action.actionId
        else -> null
    }

/**
 * The when is exhaustive, so adding an intent forces a new name here. Some intents share a name:
 * CreateSchedule and OpenCreate both map to create_opened, and both management detail intents map
 * to management_detail_opened.
 */
internal fun ScheduleScreenIntent.stableName(): String =
    when (this) {
        is ScheduleScreenIntent.ScreenVisible -> "screen_visible"
        ScheduleScreenIntent.InvalidateLists -> "external_invalidated"
        is ScheduleScreenIntent.TabSelected -> "tab_selected"
        is ScheduleScreenIntent.DateSelected -> "legacy_date_selected"
        ScheduleScreenIntent.RefreshCalendar -> "timeline_refresh_requested"
        ScheduleScreenIntent.RefreshManagement -> "management_refresh_requested"
        ScheduleScreenIntent.CreateSchedule, is ScheduleScreenIntent.OpenCreate -> "create_opened"
        ScheduleScreenIntent.CloseCreate -> "create_closed"
        is ScheduleScreenIntent.CreateContentChanged -> "create_content_changed"
        is ScheduleScreenIntent.CreateTargetSelected -> "create_target_selected"
        is ScheduleScreenIntent.CreateExecutorSelected -> "create_executor_selected"
        ScheduleScreenIntent.RetryCreateExecutors -> "create_executors_retry_requested"
        ScheduleScreenIntent.SubmitCreate -> "create_submitted"
        is ScheduleScreenIntent.CreateSubmissionFinished -> "create_submission_finished"
        ScheduleScreenIntent.OpenFilter -> "filter_opened"
        ScheduleScreenIntent.CloseFilter -> "filter_closed"
        is ScheduleScreenIntent.ToggleTarget -> "filter_target_toggled"
        ScheduleScreenIntent.ClearTargets -> "filter_cleared"
        ScheduleScreenIntent.LoadMoreProjects -> "project_page_requested"
        ScheduleScreenIntent.LoadPreviousTimeline -> "timeline_previous_requested"
        ScheduleScreenIntent.LoadNextTimeline -> "timeline_next_requested"
        ScheduleScreenIntent.ReturnToToday -> "timeline_today_requested"
        is ScheduleScreenIntent.TimelineBootstrapPositionApplied -> "timeline_bootstrap_position_applied"
        is ScheduleScreenIntent.ToggleTimelineGroup -> "timeline_group_toggled"
        is ScheduleScreenIntent.ToggleManagementGroup -> "management_group_toggled"
        is ScheduleScreenIntent.ExpandManagementGroup -> "management_group_expanded"
        is ScheduleScreenIntent.RequestManagementToggle -> "management_toggle_requested"
        ScheduleScreenIntent.ConfirmPause -> "management_pause_confirmed"
        ScheduleScreenIntent.CancelPause -> "management_pause_cancelled"
        ScheduleScreenIntent.Back -> "back_requested"
        is ScheduleScreenIntent.OpenTimelineDetail -> "timeline_detail_opened"
        is ScheduleScreenIntent.OpenManagementItemDetail,
        is ScheduleScreenIntent.OpenManagementDetail -> "management_detail_opened"
        is ScheduleScreenIntent.OpenCalendarDetail -> "legacy_calendar_detail_opened"
    }

/**
 * Timeline actions are split by request.direction: a null direction means the bootstrap load, and
 * any direction means a page load.
 */
internal fun ScheduleScreenAction.stableName(): String =
    when (this) {
        is ScheduleScreenAction.TargetsStarted -> "targets_load_started"
        is ScheduleScreenAction.TargetsSucceeded -> "targets_load_succeeded"
        is ScheduleScreenAction.TargetsFailed -> "targets_load_failed"
        is ScheduleScreenAction.ProjectPageStarted -> "project_page_started"
        is ScheduleScreenAction.ProjectPageSucceeded -> "project_page_succeeded"
        is ScheduleScreenAction.ProjectPageFailed -> "project_page_failed"
        is ScheduleScreenAction.TimelineStarted ->
            if (request.direction == null) "timeline_bootstrap_started" else "timeline_page_started"
        is ScheduleScreenAction.TimelineSucceeded ->
            if (request.direction == null) "timeline_bootstrap_succeeded" else "timeline_page_succeeded"
        is ScheduleScreenAction.TimelineFailed ->
            if (request.direction == null) "timeline_bootstrap_failed" else "timeline_page_failed"
        is ScheduleScreenAction.ScopeRejected -> "scope_rejected"
        is ScheduleScreenAction.ScopedManagementStarted -> "management_load_started"
        is ScheduleScreenAction.ScopedManagementSucceeded -> "management_load_succeeded"
        is ScheduleScreenAction.ScopedManagementFailed -> "management_load_failed"
        is ScheduleScreenAction.ExecutorsStarted -> "executors_load_started"
        is ScheduleScreenAction.ExecutorsSucceeded -> "executors_load_succeeded"
        is ScheduleScreenAction.ExecutorsFailed -> "executors_load_failed"
        is ScheduleScreenAction.MutationStarted -> "management_mutation_started"
        is ScheduleScreenAction.MutationSucceeded -> "management_mutation_succeeded"
        is ScheduleScreenAction.MutationFailed -> "management_mutation_failed"
        is ScheduleScreenAction.AgentStarted -> "legacy_agent_load_started"
        is ScheduleScreenAction.AgentSucceeded -> "legacy_agent_load_succeeded"
        is ScheduleScreenAction.AgentFailed -> "legacy_agent_load_failed"
        is ScheduleScreenAction.CalendarStarted -> "legacy_calendar_load_started"
        is ScheduleScreenAction.CalendarSucceeded -> "legacy_calendar_load_succeeded"
        is ScheduleScreenAction.CalendarFailed -> "legacy_calendar_load_failed"
        is ScheduleScreenAction.ManagementStarted -> "legacy_management_load_started"
        is ScheduleScreenAction.ManagementSucceeded -> "legacy_management_load_succeeded"
        is ScheduleScreenAction.ManagementFailed -> "legacy_management_load_failed"
    }

/**
 * Most actions read the id from their request. ScopeRejected returns its own generation, and the
 * three agent actions return a requestId held on the action itself.
 */
internal fun ScheduleScreenAction.requestGeneration(): Long? =
    when (this) {
        is ScheduleScreenAction.TargetsStarted -> request.requestId
        is ScheduleScreenAction.TargetsSucceeded -> request.requestId
        is ScheduleScreenAction.TargetsFailed -> request.requestId
        is ScheduleScreenAction.ProjectPageStarted -> request.requestId
        is ScheduleScreenAction.ProjectPageSucceeded -> request.requestId
        is ScheduleScreenAction.ProjectPageFailed -> request.requestId
        is ScheduleScreenAction.TimelineStarted -> request.requestId
        is ScheduleScreenAction.TimelineSucceeded -> request.requestId
        is ScheduleScreenAction.TimelineFailed -> request.requestId
        is ScheduleScreenAction.ScopeRejected -> generation
        is ScheduleScreenAction.ScopedManagementStarted -> request.requestId
        is ScheduleScreenAction.ScopedManagementSucceeded -> request.requestId
        is ScheduleScreenAction.ScopedManagementFailed -> request.requestId
        is ScheduleScreenAction.ExecutorsStarted -> request.requestId
        is ScheduleScreenAction.ExecutorsSucceeded -> request.requestId
        is ScheduleScreenAction.ExecutorsFailed -> request.requestId
        is ScheduleScreenAction.MutationStarted -> request.requestId
        is ScheduleScreenAction.MutationSucceeded -> request.requestId
        is ScheduleScreenAction.MutationFailed -> request.requestId
        is ScheduleScreenAction.AgentStarted -> requestId
        is ScheduleScreenAction.AgentSucceeded -> requestId
        is ScheduleScreenAction.AgentFailed -> requestId
        is ScheduleScreenAction.CalendarStarted -> request.requestId
        is ScheduleScreenAction.CalendarSucceeded -> request.requestId
        is ScheduleScreenAction.CalendarFailed -> request.requestId
        is ScheduleScreenAction.ManagementStarted -> request.requestId
        is ScheduleScreenAction.ManagementSucceeded -> request.requestId
        is ScheduleScreenAction.ManagementFailed -> request.requestId
    }

/**
 * The first matching branch wins: open sheets, then target loading, then the management tab, then
 * the timeline. On the management tab, the loading and error states are only reported when no
 * current management snapshot exists, and the error state also needs an empty list.
 */
internal fun ScheduleScreenUiState.diagnosticStateName(): String =
    when {
        createVisible -> "create_sheet"
        filterVisible -> "filter_sheet"
        targetLoadPhase == ScheduleTargetLoadPhase.Loading -> "targets_loading"
        targetLoadPhase == ScheduleTargetLoadPhase.Failed -> "targets_error"
        activeTab == ScheduleTab.Management && managementLoading && !hasCurrentManagementSnapshot() ->
            "management_loading"
        activeTab == ScheduleTab.Management &&
            managementError != null &&
            managementItems.isEmpty() &&
            !hasCurrentManagementSnapshot() -> "management_error"
        activeTab == ScheduleTab.Management && managementItems.isEmpty() -> "management_empty"
        activeTab == ScheduleTab.Management -> "management_content"
        timelineLoadPhase == ScheduleTimelineLoadPhase.Loading -> "timeline_loading"
        timelineLoadPhase == ScheduleTimelineLoadPhase.Failed -> "timeline_error"
        timelineItems.isEmpty() -> "timeline_empty"
        else -> "timeline_content"
    }

/**
 * linkedMapOf keeps the keys in this order in the output. Any tab other than Calendar is reported
 * as management. A locked selection is reported as locked even if keys are selected. A null cursor
 * is reported as having reached that end.
 */
internal fun ScheduleScreenUiState.diagnosticFlags(): Map<String, String> =
    linkedMapOf(
        "tab" to if (activeTab == ScheduleTab.Calendar) "timeline" else "management",
        "scope" to if (targetSelectionLocked) "locked" else if (selectedTargetKeys.isEmpty()) "all" else "filtered",
        "has_timeline" to timelineItems.isNotEmpty().toString(),
        "has_management" to managementItems.isNotEmpty().toString(),
        "previous_end" to (timelinePreviousCursor == null).toString(),
        "next_end" to (timelineNextCursor == null).toString(),
        "bootstrap_position_pending" to (pendingTimelineBootstrapPosition != null).toString(),
        "mutation_active" to (mutationRequest != null).toString(),
    )

/**
 * Every request handle and in-flight flag is cleared together. A response that arrives later then
 * finds no matching request. The agent's loading flag follows only whether an agent is already present.
 */
internal fun ScheduleScreenUiState.withoutInFlightRequests(): ScheduleScreenUiState =
    copy(
        agentLoading = agent == null,
        agentRequestId = null,
        timelinePreviousLoading = false,
        timelineNextLoading = false,
        timelinePreviousRequest = null,
        timelineNextRequest = null,
        timelineBootstrapRequest = null,
        targetsRequest = null,
        projectPageRequest = null,
        managementRequest = null,
        createSubmitting = false,
        createExecutorsLoading = false,
        executorRequest = null,
        scopedManagementRequest = null,
        calendarRequest = null,
        mutationRequest = null,
        pendingTimelineBootstrapPosition = null,
    )

// Wraps back to 1 instead of overflowing.
internal fun nextGeneration(value: Long): Long =
    if (value == Long.MAX_VALUE) 1L else value + 1L

internal const val SCHEDULE_SCREEN_MACHINE_ID = "schedule_main"

/**
 * Paired with SCHEDULE_SCREEN_MACHINE_ID to label the screen's state machine.
 */
internal const val SCHEDULE_SCREEN_MACHINE_VERSION = 6

/**
 * Number of items requested per schedule page.
 */
internal const val SCHEDULE_PAGE_SIZE = 50

/**
 * User-facing text kept with the other screen constants for the project pagination loop case.
 */
internal const val PROJECT_PAGINATION_LOOP_MESSAGE = "项目列表分页游标异常，请稍后重试"

/**
 * Applied by normalizeScheduleCreateDraft to the trimmed draft, before the legacy prefix is
 * removed.
 */
internal const val SCHEDULE_CREATE_CONTENT_MAX_LENGTH = 1_000

/**
 * Stripped from the start of a create draft, after the cap is applied, together with any
 * whitespace that follows it.
 */
private const val LEGACY_SCHEDULE_CREATE_PREFIX = "帮我创建一个日程："

/**
 * Rule text given to a merged timeline group when its earliest member has none.
 */
private const val TIMELINE_ONE_OFF_RULE_TEXT = "单次日程"
