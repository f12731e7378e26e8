/*
 * Holds a date and time of day as five plain integer fields.
 */
package com.elroren.feature.schedule

internal data class ScheduleDateTime(
    val year: Int,
    val month: Int,
    val day: Int,
    val hour: Int,
    val minute: Int
)
