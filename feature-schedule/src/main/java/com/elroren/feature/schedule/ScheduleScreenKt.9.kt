package com.elroren.feature.schedule

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens

/**
 * Stateless date card: the caller owns selectedDate and receives chip taps through onSelectDate,
 * and the header button only calls onOpenDatePicker.
 */
@androidx.compose.runtime.Composable
private fun ScheduleDateCard(
    selectedDate: ScheduleLocalDate,
    onSelectDate: (ScheduleLocalDate) -> Unit,
    onOpenDatePicker: () -> Unit,
) {
    // Computed once so the strip gap and every chip's weight and spec come from the same values.
    val dateStripSpec = scheduleDateStripSpec()
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = settingsCardBackground,
        border = BorderStroke(0.5.dp, settingsBorderColor),
    ) {
        Column(
            modifier = Modifier.padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            Row(
                modifier =
                    Modifier,
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Takes all width left after the 36dp button, so long text wraps instead of
                // pushing the button out.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
                ) {
                    // Follows selectedDate, so picking a chip in another month changes the header.
                    Text(
                        text = "${selectedDate.year} 年 ${selectedDate.monthValue} 月",
                        style = CozeTokens.Typography.base16,
                        color = settingsPrimaryText,
                    )
                    Text(
                        text = "可选中日期，查看对应日程。",
                        style = CozeTokens.Typography.xs12,
                        color = settingsTertiaryText,
                    )
                }
                // Clickable is applied after size, so the touch target is the 36dp circle.
                Surface(
                    modifier = Modifier
                        .size(36.dp)
                        .cozeClickable(onClick = onOpenDatePicker),
                    shape = androidx.compose.foundation.shape.CircleShape,
                    color = Color.Transparent,
                    border = BorderStroke(1.dp, settingsBorderColor),
                ) {
                    Box(contentAlignment = Alignment.Center) {
                        Icon(
                            painter = mapLucideIconToPainter(LucideIconNames.CalendarCheck),
                            contentDescription = "展开完整日历",
                            modifier = Modifier.size(18.dp),
                            tint = settingsSecondaryText,
                        )
                    }
                }
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(dateStripSpec.itemGap),
                verticalAlignment = Alignment.Top,
            ) {
                // One chip per date from weekDates(selectedDate). If no date there equals
                // selectedDate, no chip is highlighted.
                weekDates(selectedDate).forEach { date ->
                    val isSelected = date == selectedDate
                    // Keyed on both the callback and the date, so each chip keeps the same lambda
                    // across recompositions and gets a new one only when either key changes.
                    val selectDateForChip = remember(onSelectDate, date) { { onSelectDate(date) } }
                    // Each chip gets the same weight, so the row's width minus the gaps is split
                    // evenly among them.
                    DateChip(
                        date = date,
                        isSelected = isSelected,
                        onSelect = selectDateForChip,
                        spec = dateStripSpec,
                        modifier = Modifier.weight(dateStripSpec.itemWeight),
                    )
                }
            }
        }
    }
}
/**
 * Static header card with no parameters or state.
 */
@androidx.compose.runtime.Composable
private fun ScheduleManagementIntroCard() {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = settingsCardBackground,
        border = BorderStroke(0.5.dp, settingsBorderColor),
    ) {
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(14.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weighted so the title and subtitle share the row with the two fixed-size buttons on
            // the right.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                Text(
                    text = "日程",
                    style = CozeTokens.Typography.base16,
                    color = settingsPrimaryText,
                )
                Text(
                    text = "查看和安排你的日程。",
                    style = CozeTokens.Typography.xs12,
                    color = settingsTertiaryText,
                )
            }
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                SurfaceIconButton(
                    iconName = LucideIconNames.Settings,
                    contentDescription = "多设备日程设置",
                    onClick = {},
                    enabled = true,
                    iconSize = 16.dp,
                    buttonSize = 28.dp,
                    backgroundColor = Color.Transparent,
                )
                SurfaceIconButton(
                    iconName = LucideIconNames.Bot,
                    contentDescription = "Coze 只读查看与安排",
                    onClick = {},
                    enabled = true,
                    iconSize = 18.dp,
                    buttonSize = 32.dp,
                    backgroundColor = settingsPageBackground,
                )
            }
        }
    }
}
