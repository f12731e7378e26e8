package com.elroren.feature.schedule

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.pickerpanel.CozePickerWheels
import com.elroren.ui.components.pickerpanel.PickerColumn
import com.elroren.ui.components.pickerpanel.PickerOption
import com.elroren.ui.theme.CozeTokens

@Composable
private fun ScheduleDatePickerPanel(
    visible: Boolean,
    date: ScheduleLocalDate,
    onClose: () -> Unit,
    onSelectDate: (ScheduleLocalDate) -> Unit,
) {
    // Draft date edited by the wheels. The parent's date changes only through onSelectDate, so
    // closing the panel discards any picks.
    val pickerDate = remember { mutableStateOf(date) }
    // Resets the draft to the incoming date whenever the panel becomes visible or the date
    // changes, so reopening never shows a stale, unconfirmed pick.
    LaunchedEffect(visible, date) {
        if (visible) pickerDate.value = date
    }
    val minYear = 1970
    // The year range ends ten years past the current UTC+8 year.
    val maxYear = currentScheduleUtc8Date().year + 10
    // Keyed on year and month because the day column's length comes from the draft's month (via
    // daysInMonth), so it must be rebuilt when either changes.
    val pickerColumns = remember(pickerDate.value.year, pickerDate.value.monthValue, maxYear) {
        listOf(
            PickerColumn(
                key = "year",
                options = (minYear..maxYear).map { PickerOption("${it}年", it.toString()) },
            ),
            PickerColumn(
                key = "month",
                options = (1..12).map { PickerOption("${it}月", it.toString()) },
            ),
            PickerColumn(
                key = "day",
                options = (1..pickerDate.value.toMonth().daysInMonth())
                    .map { PickerOption("${it}日", it.toString()) },
            ),
        )
    }
    // Keys match the column keys, and the values use the same unsuffixed number strings as the
    // option values, so each wheel can find its current row.
    val selectedValues = mapOf(
        "year" to pickerDate.value.year.toString(),
        "month" to pickerDate.value.monthValue.toString(),
        "day" to pickerDate.value.dayOfMonth.toString(),
    )
    CozeBasicPanel(
        visible = visible,
        onClose = onClose,
        title = "选择日期",
        showHeader = true,
        dismissOnScrimClick = true,
        containerColor = settingsPageBackground,
        showFooterDivider = false,
        contentPadding = PaddingValues(0.dp),
        footerGap = CozeTokens.Spacing.app(16),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = CozeTokens.Spacing.app(10))
                .clip(RoundedCornerShape(CozeTokens.Spacing.app(20)))
                .background(settingsSubtleBackground, RoundedCornerShape(CozeTokens.Spacing.app(20))),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            CozePickerWheels(
                columns = pickerColumns,
                selectedValues = selectedValues,
                onPick = { key, value ->
                    val picked = value.toIntOrNull() ?: return@CozePickerWheels
                    pickerDate.value = when (key) {
                        "year" -> schedulePickerDate(pickerDate.value, year = picked)
                        "month" -> schedulePickerDate(pickerDate.value, month = picked)
                        "day" -> schedulePickerDate(pickerDate.value, day = picked)
                        else -> pickerDate.value
                    }
                },
                modifier = Modifier.padding(horizontal = CozeTokens.Spacing.app(8)),
                wheelHeight = CozeTokens.Spacing.app(260),
                itemHeight = CozeTokens.Spacing.app(12),
                maskColor = settingsCardBackground,
                cyclic = false,
            )
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = CozeTokens.Spacing.app(14)),
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                verticalAlignment = Alignment.Top,
            ) {
                CozeButton(
                    modifier = Modifier.weight(1f),
                    variant = ButtonVariant.Secondary,
                    size = ButtonSize.Large,
                    onClick = { pickerDate.value = currentScheduleUtc8Date() },
                ) {
                    Text("今天")
                }
                CozeButton(
                    modifier = Modifier.weight(1f),
                    size = ButtonSize.Large,
                    onClick = { onSelectDate(pickerDate.value) },
                ) {
                    Text("确定")
                }
            }
        }
    }
}
