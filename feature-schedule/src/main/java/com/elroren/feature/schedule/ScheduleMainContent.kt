/*
 * The schedule screen's main composables: the tab title, the list body for the open tab, the
 * filter sheet, the pause confirmation and the create sheets. Each reads ScheduleScreenUiState and
 * reports user actions as ScheduleScreenIntent values through the callback it is given. The list
 * body picks what to render from the state's diagnostic name. Management items are bucketed by
 * managementGroupKey into one-off, recurring and expired sections. The create sheet's two pickers
 * are shown from a ScheduleCreatePanelOverlayState that the caller holds and replaces through
 * onOverlayStateChange, separate from the screen state.
 */
package com.elroren.feature.schedule

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import com.elroren.domain.schedule.ScheduleManagementItem
import com.elroren.domain.schedule.ScheduleStarter
import com.elroren.domain.schedule.ScheduleTarget
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.materialcompat.CozeAlertDialog
import com.elroren.ui.theme.CozeTokens
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * The open tab's list: the timeline (paged both ways, grouped by local date) or the management
 * groups, each with its loading, error and empty state.
 */
@Composable
internal fun ScheduleMainContent(
    state: ScheduleScreenUiState,
    timezone: String,
    scheduleStarters: List<ScheduleStarter>,
    onIntent: (ScheduleScreenIntent) -> Unit,
    onRenderDiagnostic: (String) -> Unit,
    bottomNavigationContentInset: Dp,
    modifier: Modifier = Modifier,
) {
    // A single name drives both the diagnostic report and the branch taken below, so what is
    // reported always matches what is drawn.
    val diagnostic = state.diagnosticStateName()
    // Keyed on the name, this effect reports once per distinct value and again only when the value
    // changes, not on every recomposition.
    LaunchedEffect(diagnostic) { onRenderDiagnostic(diagnostic) }
    // The bottom padding adds the navigation inset so the last row can scroll clear of the bottom
    // navigation.
    LazyColumn(
        modifier = modifier,
        contentPadding = PaddingValues(
            start = CozeTokens.Spacing.s4,
            end = CozeTokens.Spacing.s4,
            top = CozeTokens.Spacing.s3,
            bottom = CozeTokens.Spacing.s3 + bottomNavigationContentInset,
        ),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
    ) {
        // Branches on the name as a string. Any value not listed here, including the timeline's
        // content state, falls through to else and draws the timeline.
        when (diagnostic) {
            "targets_loading", "timeline_loading", "management_loading" -> item {
                // All three loading names share one skeleton; its kind follows the active tab, not
                // which loading name was seen.
                ScheduleEventSkeleton(
                    if (state.activeTab == ScheduleTab.Management) ScheduleListKind.Management else ScheduleListKind.Calendar,
                )
            }
            "targets_error" -> item {
                // Retrying a failed target load re-sends ScreenVisible with forceRefresh = true
                // instead of a per-tab refresh.
                ScheduleEmptyState(
                    title = "日程来源加载失败",
                    message = state.targetLoadError.orEmpty(),
                    buttonText = "刷新",
                    onClick = { onIntent(ScheduleScreenIntent.ScreenVisible(forceRefresh = true)) },
                )
            }
            "timeline_error" -> item {
                ScheduleCalendarTabEmptyErrorItem(state.timelineError) { onIntent(ScheduleScreenIntent.RefreshCalendar) }
            }
            "management_error" -> item {
                ScheduleManagementTabEmptyErrorItem(state.managementError) {
                    onIntent(ScheduleScreenIntent.RefreshManagement)
                }
            }
            "timeline_empty", "management_empty" -> {
                // Both empty names share one card and differ only in the title chosen by active
                // tab; the button dispatches CreateSchedule.
                item {
                    ScheduleEmptyState(
                        title = if (state.activeTab == ScheduleTab.Management) "暂无循环日程" else "暂无日程",
                        message = "扣子会根据你的目标自动规划并执行日程\n到对话中补充更多信息，即刻开启",
                        buttonText = "创建日程",
                        onClick = { onIntent(ScheduleScreenIntent.CreateSchedule) },
                    )
                }
                // Each starter adds one tappable row that opens create pre-filled with that
                // starter's prompt. An empty starter list leaves just the empty card.
                items(scheduleStarters) { starter ->
                    Text(
                        text = starter.name,
                        color = SettingsPrimaryText,
                        style = CozeTokens.Typography.sm14,
                        modifier = Modifier
                            .fillMaxWidth()
                            .cozeClickable { onIntent(ScheduleScreenIntent.OpenCreate(starter.prompt)) }
                            .padding(vertical = CozeTokens.Spacing.s2),
                    )
                }
            }
            "management_content" -> {
                // A refresh error here sits above the items that are already loaded, so a failed
                // refresh keeps the list on screen.
                state.managementError?.let { message ->
                    item { ScheduleManagementTabRefreshFailureItem(message) { onIntent(ScheduleScreenIntent.RefreshManagement) } }
                }
                // groupBy keeps item order inside each bucket. The order of the sections comes
                // from the code below (Once, the recurring block, then Expired), not from the map.
                val groups = state.managementItems.groupBy { it.managementGroupKey() }
                groups[ScheduleManagementGroupKey.Once]?.let { once ->
                    item { ScheduleManagementSection(ScheduleManagementGroupKey.Once, once, state, onIntent) }
                }
                // Keeps only recurring keys that have items, in RECURRING_GROUP_KEYS order. For
                // example, 2 Daily, 0 Weekly and 1 Monthly give [Daily, Monthly] and a header
                // count of 3.
                val recurringKeys = RECURRING_GROUP_KEYS.filter { !groups[it].isNullOrEmpty() }
                if (recurringKeys.isNotEmpty()) {
                    item {
                        // This umbrella header uses the default showCount = true. Its count is the
                        // sum over the non-empty subsections, not over all items.
                        ScheduleManagementHeader(
                            label = ScheduleManagementGroupKey.Recurring.label,
                            count = recurringKeys.sumOf { groups[it].orEmpty().size },
                            expanded = ScheduleManagementGroupKey.Recurring !in state.collapsedManagementGroups,
                            onClick = {
                                onIntent(ScheduleScreenIntent.ToggleManagementGroup(ScheduleManagementGroupKey.Recurring))
                            },
                        )
                    }
                    // Collapsing Recurring hides every subsection, whatever each subsection's own
                    // collapsed or expanded state is.
                    if (ScheduleManagementGroupKey.Recurring !in state.collapsedManagementGroups) {
                        recurringKeys.forEach { key ->
                            item { ScheduleManagementSection(key, groups[key].orEmpty(), state, onIntent, showCountInHeader = true) }
                        }
                    }
                }
                // Expired items always come last. The Once and Expired sections show no count in
                // their headers.
                groups[ScheduleManagementGroupKey.Expired]?.let { expired ->
                    item { ScheduleManagementSection(ScheduleManagementGroupKey.Expired, expired, state, onIntent) }
                }
            }
            else -> {
                // Timeline branch: a refresh failure is shown above the timeline items that are
                // already loaded.
                state.timelineError?.let { message ->
                    item { ScheduleCalendarTabRefreshFailureItem(message) { onIntent(ScheduleScreenIntent.RefreshCalendar) } }
                }
                // The earlier-page row appears while a previous cursor or previous error exists.
                // Its text is the error if there is one, else the loading or load text. Tapping it
                // dispatches LoadPreviousTimeline in every case.
                if (state.timelinePreviousCursor != null || state.timelinePreviousError != null) {
                    item {
                        ScheduleTimelinePageRow(
                            text = state.timelinePreviousError ?: if (state.timelinePreviousLoading) "正在加载…" else "加载更早日程",
                            onClick = { onIntent(ScheduleScreenIntent.LoadPreviousTimeline) },
                        )
                    }
                }
                // Buckets by local date label in the given zone, in the order each label first
                // appears in timelineItems. Items without startMillis all fall into the empty
                // label, which gets no header.
                state.timelineItems.groupBy { it.startMillis?.let { millis -> scheduleTimelineDateLabel(millis, timezone) } ?: "" }
                    .forEach { (label, occurrences) ->
                        if (label.isNotEmpty()) {
                            item { ScheduleBlockTitle(title = label) }
                        }
                        // ScheduleTimelineItemContent builds a content function, which is then
                        // invoked with this item scope and the row index.
                        items(occurrences.size) { index ->
                            ScheduleTimelineItemContent(occurrences, timezone, state, onIntent)(this, index)
                        }
                    }
                // Same rule as the earlier-page row: shown while a next cursor or next error
                // exists, with the error text taking priority.
                if (state.timelineNextCursor != null || state.timelineNextError != null) {
                    item {
                        ScheduleTimelinePageRow(
                            text = state.timelineNextError ?: if (state.timelineNextLoading) "正在加载…" else "加载更多日程",
                            onClick = { onIntent(ScheduleScreenIntent.LoadNextTimeline) },
                        )
                    }
                }
            }
        }
    }
}

/** Title row of the standalone screen: the two tabs. */
@Composable
internal fun ScheduleSettingsTitle(
    state: ScheduleScreenUiState,
    productTrackingReporter: ScheduleProductTrackingReporter,
    clawId: String?,
    onTabSelected: (ScheduleTab) -> Unit,
) {
    // Every selection is passed on, even a tap on the tab that is already open.
    GlobalScheduleTabs(
        tab = state.activeTab,
        onTabSelected = { tab ->
            if (tab != state.activeTab) {
                // A click is tracked only when the chosen tab differs from the active one, so
                // reselecting a tab sends no event.
                productTrackingReporter.reportSafely(
                    scheduleTabTrackingEvent(action = ScheduleProductTrackingAction.Click, tab = tab, clawId = clawId),
                )
            }
            onTabSelected(tab)
        },
    )
}

/** The filter sheet: all targets, or a chosen set of agents and projects, paged by project. */
@Composable
internal fun ScheduleFilterPanel(
    state: ScheduleScreenUiState,
    dispatch: (ScheduleScreenIntent) -> Unit,
) {
    CozeBasicPanel(
        visible = state.filterVisible,
        onDismiss = { dispatch(ScheduleScreenIntent.CloseFilter) },
        title = "筛选日程",
        showClose = true,
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)) {
            // The "all" row is marked by allTargetsSelected and clears the chosen targets rather
            // than toggling them.
            ScheduleFilterRow("全部", state.allTargetsSelected) { dispatch(ScheduleScreenIntent.ClearTargets) }
            // Each target row is marked by membership in selectedTargetKeys and toggles that one
            // key.
            state.targets.forEach { target ->
                ScheduleFilterRow(target.label, target.key in state.selectedTargetKeys) {
                    dispatch(ScheduleScreenIntent.ToggleTarget(target.key))
                }
            }
            // A target load error retries through ScreenVisible with forceRefresh = true, the same
            // path as the list's error state.
            state.targetLoadError?.let { message ->
                ScheduleInlineError(message) { dispatch(ScheduleScreenIntent.ScreenVisible(forceRefresh = true)) }
            }
            state.projectPageError?.let { message ->
                ScheduleInlineError(message) { dispatch(ScheduleScreenIntent.LoadMoreProjects) }
            }
            // While a project page error is shown, the load-more row is hidden, so the error's
            // retry is the only way to page on.
            if (state.projectHasMore && state.projectPageError == null) {
                // During loading the row's text changes, but it stays tappable and still
                // dispatches LoadMoreProjects.
                ScheduleFilterRow(if (state.projectPageLoading) "正在加载…" else "加载更多项目", false) {
                    dispatch(ScheduleScreenIntent.LoadMoreProjects)
                }
            }
        }
    }
}

/** The pause confirmation asked for before a management schedule is paused. */
@Composable
internal fun ScheduleMainParentPanels(
    state: ScheduleScreenUiState,
    dispatch: (ScheduleScreenIntent) -> Unit,
) {
    // Nothing is drawn unless a pause confirmation identity is set. Confirming is left to the
    // store through ConfirmPause.
    if (state.pauseConfirmationIdentity == null) return
    // Dismissing the dialog and tapping cancel both dispatch CancelPause.
    CozeAlertDialog(
        onDismissRequest = { dispatch(ScheduleScreenIntent.CancelPause) },
        confirmButton = {
            Text(text = "暂停", modifier = Modifier.cozeClickable { dispatch(ScheduleScreenIntent.ConfirmPause) })
        },
        dismissButton = {
            Text(text = "取消", modifier = Modifier.cozeClickable { dispatch(ScheduleScreenIntent.CancelPause) })
        },
        title = { Text(text = "暂停日程") },
        text = { Text(text = "暂停后该日程将不再执行，可随时恢复。") },
    )
}

/**
 * The create sheet: content, target and, for a project, the agent that runs it; the two pickers
 * open over it one at a time.
 */
@Composable
internal fun ScheduleCreatePanels(
    state: ScheduleScreenUiState,
    overlayState: ScheduleCreatePanelOverlayState,
    onOverlayStateChange: (ScheduleCreatePanelOverlayState) -> Unit,
    dispatch: (ScheduleScreenIntent) -> Unit,
) {
    CozeBasicPanel(
        visible = state.createVisible,
        onDismiss = { dispatch(ScheduleScreenIntent.CloseCreate) },
        title = "创建日程",
        showClose = true,
        listenKeyboard = true,
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3)) {
            // Every edit is sent as CreateContentChanged. The visible text is state.createContent,
            // capped at SCHEDULE_CREATE_CONTENT_MAX_LENGTH by the input.
            com.elroren.ui.components.input.CozeInput(
                value = state.createContent,
                onValueChange = { value -> dispatch(ScheduleScreenIntent.CreateContentChanged(value)) },
                placeholder = "例如：每周一上午 9 点，总结我上周的项目进展",
                multiline = true,
                minLines = 4,
                maxLines = 4,
                showCount = true,
                maxLength = SCHEDULE_CREATE_CONTENT_MAX_LENGTH,
            )
            // The target field is disabled when no targets are loaded. Its placeholder tells a
            // load in progress apart from an empty result by targetLoadPhase.
            ScheduleSelectionField(
                label = "创建到",
                value = state.selectedCreateTarget,
                placeholder = if (state.targetLoadPhase == ScheduleTargetLoadPhase.Loading) "正在加载…" else "暂无可用目标",
                isEnabled = state.targets.isNotEmpty(),
                onClick = { onOverlayStateChange(overlayState.showTargetPicker()) },
            )
            // The executor field exists only for a Project target. It is disabled while executors
            // load or when the list is empty.
            if (state.selectedCreateTarget is ScheduleTarget.Project) {
                ScheduleSelectionField(
                    label = "执行 Agent",
                    value = state.selectedCreateExecutor,
                    placeholder = if (state.createExecutorsLoading) "正在加载 Agent…" else "请选择执行 Agent",
                    isEnabled = !state.createExecutorsLoading && state.createExecutors.isNotEmpty(),
                    onClick = { onOverlayStateChange(overlayState.showExecutorPicker()) },
                )
                // An executor load error shows its retry only inside this Project-only block.
                state.createExecutorsError?.let { message ->
                    ScheduleInlineError(message) { dispatch(ScheduleScreenIntent.RetryCreateExecutors) }
                }
            }
            // Taps are ignored while createSubmitting is true, which, together with the changed
            // label, prevents a double submit.
            CozeButton(onClick = { if (!state.createSubmitting) dispatch(ScheduleScreenIntent.SubmitCreate) }) {
                Text(if (state.createSubmitting) "正在创建…" else "创建")
            }
        }
    }
    // Visible only while the create sheet is open and the overlay flag is set, so closing the
    // sheet also hides a picker whose flag was left on.
    CozeBasicPanel(
        visible = state.createVisible && overlayState.targetPickerVisible,
        onDismiss = { onOverlayStateChange(overlayState.dismissTargetPicker()) },
        title = "创建到",
    ) {
        Column {
            state.targets.forEach { target ->
                ScheduleFilterRow(target.label, target.key == state.selectedCreateTarget?.key) {
                    // The selection is dispatched first, then the picker is dismissed; the create
                    // sheet stays open underneath.
                    dispatch(ScheduleScreenIntent.CreateTargetSelected(target.key))
                    onOverlayStateChange(overlayState.dismissTargetPicker())
                }
            }
        }
    }
    // Same pattern as the target picker, for the executors loaded for the chosen project.
    CozeBasicPanel(
        visible = state.createVisible && overlayState.executorPickerVisible,
        onDismiss = { onOverlayStateChange(overlayState.dismissExecutorPicker()) },
        title = "执行 Agent",
    ) {
        Column {
            state.createExecutors.forEach { agent ->
                ScheduleFilterRow(agent.label, agent.key == state.selectedCreateExecutor?.key) {
                    // Selects by key; the picker closes right after, so one tap both picks and
                    // returns to the sheet.
                    dispatch(ScheduleScreenIntent.CreateExecutorSelected(agent.key))
                    onOverlayStateChange(overlayState.dismissExecutorPicker())
                }
            }
        }
    }
}

/**
 * A tappable filter or picker row. Selection shows only through its colour and weight: primary and
 * medium when selected, secondary and normal otherwise.
 */
@Composable
private fun ScheduleFilterRow(label: String, selected: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .cozeClickable(onClick = onClick)
            .padding(vertical = CozeTokens.Spacing.s3),
    ) {
        Text(
            text = label,
            color = if (selected) SettingsPrimaryText else settingsSecondaryText,
            style = CozeTokens.Typography.sm14.copy(fontWeight = if (selected) FontWeight.Medium else FontWeight.Normal),
        )
    }
}

/**
 * A full-width tappable text line used for the earlier and later timeline page rows.
 */
@Composable
private fun ScheduleTimelinePageRow(text: String, onClick: () -> Unit) {
    Text(
        text = text,
        color = SettingsTertiaryText,
        style = CozeTokens.Typography.xs12,
        modifier = Modifier
            .fillMaxWidth()
            .cozeClickable(onClick = onClick)
            .padding(vertical = CozeTokens.Spacing.s2),
    )
}

/**
 * The fixed display order of the recurring subsections under the Recurring header.
 */
private val RECURRING_GROUP_KEYS = listOf(
    ScheduleManagementGroupKey.Continuous,
    ScheduleManagementGroupKey.Daily,
    ScheduleManagementGroupKey.Weekly,
    ScheduleManagementGroupKey.Monthly,
    ScheduleManagementGroupKey.Other,
)

/** Expired first, then one-off (no frequency), then the recurring group its frequency names. */
internal fun ScheduleManagementItem.managementGroupKey(): ScheduleManagementGroupKey = when {
    // Expiry decides first, so an expired item is grouped as Expired whatever its frequency.
    expired -> ScheduleManagementGroupKey.Expired
    // One-off needs both no frequency and not highFrequency. A high-frequency item with a null
    // frequency still goes through ManageGroup.from.
    frequency == null && !highFrequency -> ScheduleManagementGroupKey.Once
    else -> when (ManageGroup.from(frequency, highFrequency)) {
        // Only these four ManageGroup results get their own group; any other result lands in
        // Other.
        ManageGroup.Continuous -> ScheduleManagementGroupKey.Continuous
        ManageGroup.Daily -> ScheduleManagementGroupKey.Daily
        ManageGroup.Weekly -> ScheduleManagementGroupKey.Weekly
        ManageGroup.Monthly -> ScheduleManagementGroupKey.Monthly
        else -> ScheduleManagementGroupKey.Other
    }
}

/**
 * Builds the date header text: month number and day of month, unpadded, followed by the short
 * weekday name.
 */
private fun scheduleTimelineDateLabel(millis: Long, timezone: String): String {
    // Uses the same zone id as the card times, so a header and the times under it agree on the
    // local day.
    val date = Instant.fromEpochMilliseconds(millis).toLocalDateTime(TimeZone.of(timezone)).date
    return "${date.monthNumber}月${date.dayOfMonth}日 ${scheduleWeekdayShortName(scheduleDate(date.year, date.monthNumber, date.dayOfMonth))}"
}
