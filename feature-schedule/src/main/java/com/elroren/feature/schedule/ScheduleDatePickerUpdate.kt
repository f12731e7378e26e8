/*
 * New picker state plus a query date, which is null unless the action confirmed.
 */
package com.elroren.feature.schedule

internal data class ScheduleDatePickerUpdate(
    val state: ScheduleDatePickerState,
    val queryDate: ScheduleLocalDate? = null,
)
