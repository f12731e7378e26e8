/*
 * Holds one day's range flags together with its content and state description strings.
 */
package com.elroren.feature.schedule

internal data class ScheduleRangeDayPresentation(
    val selectable: Boolean,
    val inRange: Boolean,
    val endpoint: Boolean,
    val contentDescription: String,
    val stateDescription: String,
)
