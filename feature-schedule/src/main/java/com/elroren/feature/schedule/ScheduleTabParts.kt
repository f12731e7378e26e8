/*
 * Gives the schedule screen's manage and calendar tabs their title rows, skeletons, failure and
 * empty states, block headers and task cards. Most of these pass a tab-specific argument or fixed
 * texts to a shared helper such as ScheduleEmptyState, ScheduleEventSkeleton or
 * ScheduleTargetTitleRow. The period selector and the circular icon button take an enabled flag
 * that gates taps. The calendar header shares a MutableState<ScheduleCalendarPresentation> with
 * its caller. Its date-picker callback writes Month into that state, which is the only state
 * change made in this code.
 */
package com.elroren.feature.schedule

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp
import com.elroren.domain.schedule.ScheduleCalendarItem
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens

/** Whether the calendar tab shows the week strip or the month picker. */
internal enum class ScheduleCalendarPresentation {
    Week,
    /**
     * Only ScheduleCalendarTabHeader writes this value here, and it only ever writes Month, so
     * nothing in this code switches back to Week.
     */
    Month,
}

/**
 * Circular icon button: a Surface of buttonSize with a CircleShape takes taps through
 * cozeClickable, which is given enabled, and centres the icon at iconSize. The tint is always
 * SettingsPrimaryText, so a disabled button looks the same unless the caller changes
 * backgroundColor.
 */
@Composable
internal fun SurfaceIconButton(
    iconName: ImageVector,
    contentDescription: String?,
    onClick: () -> Unit,
    enabled: Boolean,
    iconSize: Dp,
    buttonSize: Dp,
    backgroundColor: Color,
) {
    // size is applied before cozeClickable, so the clickable area is the buttonSize square.
    Surface(
        modifier = Modifier.size(buttonSize).cozeClickable(enabled = enabled, onClick = onClick),
        shape = CircleShape,
        color = backgroundColor,
    ) {
        Box(contentAlignment = Alignment.Center) {
            Icon(iconName, contentDescription, Modifier.size(iconSize), tint = SettingsPrimaryText)
        }
    }
}

/**
 * Shared by both tab titles. The whole row calls onSelectTarget, and because padding comes after
 * cozeClickable, the vertical padding lies inside the tap area.
 */
@Composable
private fun ScheduleTargetTitleRow(prefix: String, selectedTargetId: String, onSelectTarget: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().cozeClickable(onClick = onSelectTarget).padding(vertical = CozeTokens.Spacing.s1),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
    ) {
        // The muted prefix is followed by the target id in the primary colour, with s1 spacing
        // between them.
        Text(text = prefix, color = SettingsTertiaryText, style = CozeTokens.Typography.xs12)
        Text(text = selectedTargetId, color = SettingsPrimaryText, style = CozeTokens.Typography.xs12)
    }
}

/**
 * The manage tab's title row differs from the calendar tab's only in its fixed prefix.
 */
@Composable
internal fun ScheduleManageTabTitle(selectedTargetId: String, onSelectTarget: () -> Unit) =
    ScheduleTargetTitleRow("全部日程 ·", selectedTargetId, onSelectTarget)

@Composable
internal fun ScheduleCalendarTabTitle(selectedTargetId: String, onSelectTarget: () -> Unit) =
    ScheduleTargetTitleRow("时间线 ·", selectedTargetId, onSelectTarget)

@Composable
internal fun ManageTabSkeletonItems() = ScheduleEventSkeleton(ScheduleListKind.Management)

@Composable
internal fun CalendarTabSkeletonItems() = ScheduleEventSkeleton(ScheduleListKind.Calendar)

/**
 * A null selectedTargetId becomes an empty message through orEmpty, so the failure state still
 * renders. Its button reuses onSelectTarget to switch the source.
 */
@Composable
internal fun ManageTabFailureState(selectedTargetId: String?, onSelectTarget: () -> Unit) =
    ScheduleEmptyState(
        title = "循环日程加载失败",
        message = selectedTargetId.orEmpty(),
        buttonText = "切换来源",
        onClick = onSelectTarget,
    )

/**
 * This is the same as the manage failure state apart from the title; both share the button text
 * and callback.
 */
@Composable
internal fun CalendarTabFailureState(selectedTargetId: String?, onSelectTarget: () -> Unit) =
    ScheduleEmptyState(
        title = "日程加载失败",
        message = selectedTargetId.orEmpty(),
        buttonText = "切换来源",
        onClick = onSelectTarget,
    )

/**
 * Unlike the failure states, this button calls onCreate instead of switching the source.
 */
@Composable
internal fun ManageTabEmptyState(onCreate: () -> Unit) =
    ScheduleEmptyState(
        title = "暂无循环日程",
        message = "扣子会根据你的目标自动规划并执行日程\n到对话中补充更多信息，即刻开启",
        buttonText = "创建日程",
        onClick = onCreate,
    )

@Composable
internal fun CalendarTabEmptyState(selectedDay: ScheduleLocalDate, targetName: String, onCreate: () -> Unit) =
    ScheduleCalendarTabEmptyItem(selectedDay, targetName, onCreate)

/** The period filter over the recurring groups; a disabled or loading selector takes no taps. */
@Composable
internal fun SchedulePeriodSelector(enabled: Boolean, loading: Boolean, onSelected: (ManageGroup) -> Unit) {
    // The selector keeps no chosen group; each tap only reports its group through onSelected. The
    // three options always appear in the order Daily, Weekly, Monthly.
    Row(horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)) {
        listOf(ManageGroup.Daily, ManageGroup.Weekly, ManageGroup.Monthly).forEach { group ->
            Text(
                text = group.title,
                color = if (enabled) settingsSecondaryText else SettingsTertiaryText,
                style = CozeTokens.Typography.xs12,
                modifier = Modifier.cozeClickable(enabled = enabled && !loading) { onSelected(group) },
            )
        }
    }
}

@Composable
internal fun ManageTabBlockHeader(block: ManageBlock) = ScheduleBlockTitle(title = "${block.group.title} · ${block.items.size}")

@Composable
internal fun CalendarTabBlockHeader(block: ScheduleCalendarBlock) = ScheduleCalendarTabBlockTitleItem(block)

/**
 * The card's click is wrapped so onEdit gets the same ManageItem back.
 */
@Composable
internal fun ManageTaskCard(item: ManageItem, onEdit: (ManageItem) -> Unit) = ManageItemCard(item) { onEdit(item) }

/**
 * The card draws the converted ScheduleItem, but onEdit receives the original
 * ScheduleCalendarItem, not the conversion.
 */
@Composable
internal fun CalendarTabTaskCard(item: ScheduleCalendarItem, onEdit: (ScheduleCalendarItem) -> Unit) =
    ScheduleItemCard(item.toScheduleItem()) { onEdit(item) }

/** The week strip; its calendar button switches the tab to the month picker. */
@Composable
internal fun ScheduleCalendarTabHeader(
    selectedDay: ScheduleLocalDate,
    onDateSelected: (ScheduleLocalDate) -> Unit,
    monthState: MutableState<ScheduleCalendarPresentation>,
) = ScheduleDateCard(
    selectedDate = selectedDay,
    onSelectDate = onDateSelected,
    onOpenDatePicker = { monthState.value = ScheduleCalendarPresentation.Month },
)
