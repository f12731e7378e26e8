/*
 * Shows a date card for the selected date and passes date selection straight through. When the
 * picker is requested, it stores a picker state opened on the current selectedDate into the shared
 * mutable state.
 */
package com.elroren.feature.schedule

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun ScheduleCalendarTabDateItem(
    selectedDate: ScheduleLocalDate,
    onSelectDate: (ScheduleLocalDate) -> Unit,
    datePickerState: MutableState<ScheduleDatePickerState?>
) {
    ScheduleDateCard(
        selectedDate = selectedDate,
        onSelectDate = onSelectDate,
        onOpenDatePicker = {
            datePickerState.value = ScheduleDatePickerState.open(selectedDate)
        }
    )
}
