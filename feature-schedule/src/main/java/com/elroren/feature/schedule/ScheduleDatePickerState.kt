/*
 * Date picker state with a committed date and an editable draft. Select and reset change only the
 * draft, cancel hides the picker and restores the draft from the committed date, and confirm hides
 * it and commits the draft. Every call returns a ScheduleDatePickerUpdate, and only confirm sets
 * its queryDate.
 */
package com.elroren.feature.schedule

internal data class ScheduleDatePickerState(
    val visible: Boolean,
    val committedDate: ScheduleLocalDate,
    val draftDate: ScheduleLocalDate,
) {
    fun select(values: Map<String, String>): ScheduleDatePickerUpdate =
        ScheduleDatePickerUpdate(state = selectDraft(values))

    fun reset(today: ScheduleLocalDate): ScheduleDatePickerUpdate =
        ScheduleDatePickerUpdate(state = copy(draftDate = today))

    fun cancel(): ScheduleDatePickerUpdate =
        ScheduleDatePickerUpdate(state = copy(visible = false, draftDate = committedDate))

    fun confirm(values: Map<String, String>): ScheduleDatePickerUpdate {
        val selected = selectDraft(values)
        val committed = selected.copy(visible = false, committedDate = selected.draftDate)
        return ScheduleDatePickerUpdate(
            state = committed,
            queryDate = committed.committedDate,
        )
    }

    /**
     * Any missing or non-numeric field falls back to that part of the current draft, and the month
     * is clamped to 1..12 before the day is checked.
     */
    private fun selectDraft(values: Map<String, String>): ScheduleDatePickerState {
        val year = values["year"]?.toIntOrNull() ?: draftDate.year
        val month = (values["month"]?.toIntOrNull() ?: draftDate.monthValue)
            .coerceIn(1, 12)
        val draftDay = values["day"]?.toIntOrNull() ?: draftDate.dayOfMonth
        // Clamps the day to the month's length from scheduleDaysInMonth, e.g. day 31 in a 30-day
        // month becomes 30.
        val day = draftDay.coerceIn(1, scheduleDaysInMonth(year, month))
        return copy(draftDate = ScheduleMonth(year, month).atDay(day))
    }

    companion object {
        fun open(date: ScheduleLocalDate): ScheduleDatePickerState =
            ScheduleDatePickerState(visible = true, committedDate = date, draftDate = date)

        fun closed(date: ScheduleLocalDate): ScheduleDatePickerState =
            ScheduleDatePickerState(visible = false, committedDate = date, draftDate = date)
    }
}
