/*
 * Holds the text of an empty schedule state: heading, explanation and action button label.
 */
package com.elroren.feature.schedule

data class ScheduleEmptyStatePresentation(
    val title: String,
    val description: String,
    val actionLabel: String
)
