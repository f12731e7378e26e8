/*
 * Pairs a key and a label with the timeline occurrences listed under them.
 */
package com.elroren.feature.schedule

import com.elroren.domain.schedule.ScheduleTimelineOccurrence

data class ScheduleTimelineDateGroup(
    val key: String,
    val label: String,
    val items: List<ScheduleTimelineOccurrence>,
)
