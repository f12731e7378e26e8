/*
 * Renders the schedule detail page and the sheet that filters its execution records by date.
 * ScheduleDetailContent reads everything from ScheduleDetailUiState and reports taps through its
 * callbacks without changing any state itself; pause, resume, trigger, delete, load more and retry
 * are all handled by the caller. ScheduleExecutionDateFilterSheet passes the chosen
 * ScheduleExecutionDateRange, or null for all records, to onSelected. The detail page then reads
 * that range back from uiState.executionDateRange to label the filter row and to group the
 * records. Both functions turn dates into text with the given TimeZone.
 */
package com.elroren.feature.schedule

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.elroren.domain.schedule.ScheduleExecutionRecord
import com.elroren.domain.schedule.ScheduleStatus
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.markdown.CozeMarkdownRenderer
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens
import kotlinx.datetime.TimeZone

/**
 * The detail page: header, the schedule's rows and description, its actions (pause or resume,
 * run now, delete) and the execution records by day, with their date filter and paging.
 */
@Suppress("LongParameterList", "LongMethod")
@Composable
internal fun ScheduleDetailContent(
    uiState: ScheduleDetailUiState,
    statusOverride: ScheduleStatus?,
    timeZone: TimeZone,
    markdownRenderer: CozeMarkdownRenderer,
    showHeader: Boolean,
    embedded: Boolean,
    onBack: () -> Unit,
    onReselect: () -> Unit,
    onPause: () -> Unit,
    onResume: () -> Unit,
    onToast: (String) -> Unit,
    onTrigger: () -> Unit,
    onDelete: () -> Unit,
    onRetryExecutions: () -> Unit,
    onLoadMoreExecutions: () -> Unit,
    onOpenDateFilter: () -> Unit,
    onViewConversation: (ScheduleExecutionRecord) -> Unit,
) {
    // The detail combines uiState with statusOverride. A null result means there is nothing to
    // present yet, and this decides whether the rest of the page is built.
    val detail = uiState.presentedDetail(statusOverride)
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
    ) {
        // showHeader drops the whole header row, while embedded only hides the back arrow and
        // keeps the title.
        if (showHeader) {
            item {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    if (!embedded) {
                        Icon(
                            imageVector = CozeIcons.arrowLeft,
                            contentDescription = "返回",
                            modifier = Modifier.size(24.dp).cozeClickable(onClick = onBack),
                            tint = SettingsPrimaryText,
                        )
                    }
                    Text(
                        text = "日程详情",
                        style = CozeTokens.Typography.lg18Medium,
                        color = SettingsPrimaryText,
                        modifier = Modifier.padding(start = CozeTokens.Spacing.s2),
                    )
                }
            }
        }
        // With no detail, the page shows one item: a skeleton while loading, otherwise the error
        // message with a button that calls onReselect.
        if (detail == null) {
            item {
                if (uiState.loading) {
                    ScheduleEventSkeleton(ScheduleListKind.Calendar)
                } else {
                    ScheduleEmptyState(
                        title = "日程加载失败",
                        message = uiState.errorMessage.orEmpty(),
                        buttonText = "重新选择",
                        onClick = onReselect,
                    )
                }
            }
            // This leaves the LazyColumn builder early, so the info, action and record items below
            // are never added.
            return@LazyColumn
        }
        val presentation = ScheduleDetailPresentation.from(detail, timeZone)
        // The action flags come from the detail alone, without statusOverride being passed in
        // here.
        val actions = ScheduleActionPresentation.from(detail)
        item {
            Column(verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)) {
                Text(
                    text = detail.title,
                    style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
                    color = SettingsPrimaryText,
                )
                presentation.infoRows.forEach { row ->
                    Row(horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)) {
                        Text(text = row.label, style = CozeTokens.Typography.sm14, color = SettingsTertiaryText)
                        Text(text = row.value, style = CozeTokens.Typography.sm14, color = SettingsPrimaryText)
                    }
                }
                // A blank description adds no markdown block at all.
                if (detail.description.isNotBlank()) {
                    ScheduleMarkdownDescription(text = detail.description, markdownRenderer = markdownRenderer)
                }
            }
        }
        item {
            Row(horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)) {
                // Every action button is disabled while either a state change or a trigger is in
                // progress, so a second one cannot start from this screen.
                val busy = uiState.actionInProgress || uiState.triggerInProgress
                // showToggle and canToggle are separate: the button can be visible but
                // unsupported.
                if (actions.showToggle) {
                    CozeButton(
                        onClick = {
                            when {
                                // canToggle is checked first, so an unsupported toggle only shows
                                // a toast and never calls onResume or onPause.
                                !actions.canToggle -> onToast("当前日程暂不支持该操作")
                                actions.isPaused -> onResume()
                                else -> onPause()
                            }
                        },
                        variant = ButtonVariant.Secondary,
                        enabled = !busy,
                    ) { Text(if (actions.isPaused) "恢复" else "暂停") }
                }
                if (actions.canTrigger) {
                    CozeButton(onClick = onTrigger, variant = ButtonVariant.Secondary, enabled = !busy) { Text("立即执行") }
                }
                if (actions.canDelete) {
                    CozeButton(onClick = onDelete, variant = ButtonVariant.Secondary, enabled = !busy) { Text("删除") }
                }
            }
        }
        // The whole row opens the date filter, and its right side shows the label for the current
        // range, null included.
        item {
            Row(
                modifier = Modifier.fillMaxWidth().cozeClickable(onClick = onOpenDateFilter),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                Text(
                    text = "执行记录",
                    style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                    color = SettingsPrimaryText,
                )
                Text(
                    text = ScheduleExecutionPresentation.dateRangeLabel(uiState.executionDateRange),
                    style = CozeTokens.Typography.xs12,
                    color = settingsSecondaryText,
                )
            }
        }
        // Records are grouped using the selected range and the time zone, so the same records can
        // split into different day groups in another zone.
        val groups = ScheduleExecutionPresentation.groups(uiState.executionRecords, uiState.executionDateRange, timeZone)
        // A placeholder is added only when there are no groups. The order is loading, then error,
        // then "no records" once a load has been attempted. If loading is true and an error is
        // set, the skeleton wins; if none of the three holds, nothing is shown.
        when {
            uiState.executionsLoading && groups.isEmpty() -> item { ScheduleEventSkeleton(ScheduleListKind.Calendar) }
            uiState.executionErrorMessage != null && groups.isEmpty() -> item {
                ScheduleInlineError(uiState.executionErrorMessage, onRetryExecutions)
            }
            uiState.executionAttempted && groups.isEmpty() -> item {
                Text(text = "暂无执行记录", style = CozeTokens.Typography.xs12, color = SettingsTertiaryText)
            }
        }
        // Each group adds a title item and then one item per record.
        groups.forEach { group ->
            item { ScheduleBlockTitle(title = group.label) }
            // stableIdentity is the item key, and LazyColumn needs keys to be unique across every
            // group in this list.
            items(group.records, key = ScheduleExecutionPresentation::stableIdentity) { record ->
                val canView = ScheduleExecutionPresentation.canViewConversation(record)
                // Only records that canViewConversation allows respond to a tap; the rest render
                // the same but ignore clicks.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .cozeClickable(enabled = canView) { onViewConversation(record) },
                ) {
                    // The actual start time is used first, then the planned start. With neither,
                    // the line is just the status name; otherwise it reads "<time> · <status
                    // name>".
                    Text(
                        text = listOfNotNull(
                            (record.actualStartAtMillis ?: record.startAtMillis)?.let(::formatScheduleUtc8DateTime),
                            record.status.name,
                        ).joinToString(" · "),
                        style = CozeTokens.Typography.sm14,
                        color = SettingsPrimaryText,
                    )
                    // The failure reason line appears only when a reason exists for the record.
                    ScheduleExecutionPresentation.failureReason(record)?.let { reason ->
                        Text(text = reason, style = CozeTokens.Typography.xs12, color = SettingsTertiaryText)
                    }
                }
            }
        }
        // The row stays clickable while executionsLoadingMore is true; only its label changes.
        if (uiState.hasMoreExecutions) {
            item {
                Text(
                    text = if (uiState.executionsLoadingMore) "正在加载…" else "加载更多",
                    style = CozeTokens.Typography.xs12,
                    color = SettingsTertiaryText,
                    modifier = Modifier.fillMaxWidth().cozeClickable(onClick = onLoadMoreExecutions),
                )
            }
        }
    }
}

/**
 * The execution date filter: all records, or one day picked on the date wheels (confirmed with
 * "确定").
 */
@Composable
internal fun ScheduleExecutionDateFilterSheet(
    executionDateRange: ScheduleExecutionDateRange?,
    timeZone: TimeZone,
    onDismiss: () -> Unit,
    onSelected: (ScheduleExecutionDateRange?) -> Unit,
) {
    // Today is worked out from the zone's id, so the seven day options follow the same zone as the
    // record groups.
    val today = currentScheduleDate(timeZone.id)
    // The panel is always composed as visible. It is closed by the caller, which learns about it
    // through onDismiss or onSelected.
    CozeBasicPanel(visible = true, onDismiss = onDismiss, title = "筛选执行记录") {
        // The options are "全部" (null, no filter) followed by today and the six days before it,
        // offsets 0 through 6. A day is highlighted when its date equals the range's start, and
        // tapping it calls onSelected right away with a one-day range.
        Column(verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)) {
            // "全部" is highlighted only when no range is set.
            Text(
                text = "全部",
                style = CozeTokens.Typography.sm14,
                color = if (executionDateRange == null) SettingsPrimaryText else settingsSecondaryText,
                modifier = Modifier.fillMaxWidth().cozeClickable { onSelected(null) }.padding(vertical = CozeTokens.Spacing.s2),
            )
            (0L until 7L).map { today.minusDays(it) }.forEach { date ->
                Text(
                    text = "${date.monthValue}月${date.dayOfMonth}日 ${scheduleWeekdayShortName(date)}",
                    style = CozeTokens.Typography.sm14,
                    color = if (executionDateRange?.start == date) SettingsPrimaryText else settingsSecondaryText,
                    modifier = Modifier
                        .fillMaxWidth()
                        .cozeClickable { onSelected(ScheduleExecutionDateRange(date)) }
                        .padding(vertical = CozeTokens.Spacing.s2),
                )
            }
        }
    }
}
