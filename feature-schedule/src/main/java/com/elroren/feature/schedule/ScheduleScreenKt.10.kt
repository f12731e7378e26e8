package com.elroren.feature.schedule

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.elroren.domain.schedule.ScheduleCalendarItem
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

@Composable
private fun ScheduleRefreshFailureCard(title: String, description: String, onRefresh: () -> Unit) {
    Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(CozeTokens.Radius.roundedLg), color = settingsCardBackground, border = BorderStroke(0.5.dp, settingsBorderColor)) {
        Row(modifier = Modifier.padding(CozeTokens.Spacing.s4), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3)) {
            // The icon is decorative because the title text carries the meaning.
            Icon(CozeIcons.wifiOff, contentDescription = null, modifier = Modifier.size(20.dp), tint = settingsDangerText)
            // The weighted column takes the remaining width, which keeps the refresh action at the
            // end of the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(title, style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium), color = settingsPrimaryText)
                Text(description, style = CozeTokens.Typography.xs12, color = settingsTertiaryText)
            }
            ScheduleMiniAction("刷新", onRefresh)
        }
    }
}

private fun LazyListScope.manageTabContent(
    items: List<ManageItem>,
    selectedTargetId: String?,
    presentation: ScheduleListBodyPresentation,
    onTargetSelected: () -> Unit,
    onCreate: () -> Unit,
    onEdit: (ManageItem) -> Unit
) {
    // The title row shows only when there are items and a target is selected. With no items it is
    // omitted even in the Content state.
    if (items.isNotEmpty() && selectedTargetId != null) {
        item { ScheduleManageTabTitle(selectedTargetId, onSelectTarget = onTargetSelected) }
    }
    when (presentation) {
        ScheduleListBodyPresentation.InitialSkeleton -> item { ManageTabSkeletonItems() }
        ScheduleListBodyPresentation.FailureRetry -> item { ManageTabFailureState(selectedTargetId, onSelectTarget = onTargetSelected) }
        ScheduleListBodyPresentation.Empty -> item { ManageTabEmptyState(onCreate = onCreate) }
        ScheduleListBodyPresentation.Content -> {
            item { SchedulePeriodSelector(enabled = true, loading = true, onSelected = {}) }
            // Only groups that have items produce a block, so an empty group never shows a header.
            val blocks = manageBlocks(items)
            blocks.forEach { block ->
                item { ManageTabBlockHeader(block) }
                // Lazy list keys must be unique across the whole list, not only within a block.
                // The same id in two blocks throws at layout.
                items(block.items, key = { it.id }) { item -> ManageTaskCard(item, onEdit) }
            }
        }
    }
}

/** 按分组整理管理项；分组按枚举顺序排列。 */
private fun manageBlocks(list: List<ManageItem>): List<ManageBlock> =
    list.groupBy { it.group }.map { (group, groupItems) ->
        ManageBlock(
            group = group,
            items = if (group == ManageGroup.Continuous) {
                // 连续计划保留原有顺序。
                groupItems
            } else {
                // Within a group, items sort by weekday, then month day, then time of day.
                // sortedWith is stable, so items with equal keys keep their input order.
                groupItems.sortedWith(
                    compareBy<ManageItem>({ it.rule.scheduleWeekdayOrder(group) })
                        .thenBy { it.rule.scheduleMonthDayOrder(group) }
                        .thenBy { it.rule.scheduleTimeOfDayOrder() }
                )
            }
        )
    }.sortedBy { it.group.ordinal }

/**
 * 日历 Tab LazyColumn item 模板。
 */
private fun LazyListScope.scheduleCalendarTabContent(
    selectedDay: ScheduleLocalDate,
    items: List<ScheduleCalendarItem>,
    selectedTargetId: String?,
    presentation: ScheduleListBodyPresentation,
    onDateSelected: (ScheduleLocalDate) -> Unit,
    monthState: MutableState<ScheduleCalendarPresentation>,
    onSelectTarget: () -> Unit,
    targetName: String,
    onCreate: () -> Unit,
    onEdit: (ScheduleCalendarItem) -> Unit
) {
    // 顶部 header 作为第 1 项。
    item { ScheduleCalendarTabHeader(selectedDay, onDateSelected, monthState) }
    // Same rule as the manage tab: the title needs both items and a selected target.
    if (items.isNotEmpty() && selectedTargetId != null) {
        item { ScheduleCalendarTabTitle(selectedTargetId, onSelectTarget) }
    }
    when (presentation) {
        ScheduleListBodyPresentation.InitialSkeleton -> item { CalendarTabSkeletonItems() }
        ScheduleListBodyPresentation.FailureRetry -> item { CalendarTabFailureState(selectedTargetId, onSelectTarget) }
        ScheduleListBodyPresentation.Empty -> item { CalendarTabEmptyState(selectedDay, targetName, onCreate) }
        ScheduleListBodyPresentation.Content -> {
            val blocks = scheduleCalendarBlocks(items)
            blocks.forEach { block ->
                item { CalendarTabBlockHeader(block) }
                // Keys use taskId, so two calendar items with the same taskId anywhere in the list
                // would collide, even on different blocks.
                items(block.items, key = { it.taskId }) { item -> CalendarTabTaskCard(item, onEdit) }
            }
        }
    }
}
