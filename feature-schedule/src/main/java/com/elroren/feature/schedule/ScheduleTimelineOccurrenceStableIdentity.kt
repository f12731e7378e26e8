/*
 * Stores ScheduleTimelineOccurrence::stableIdentity as an extension-lambda value that returns the
 * occurrence's String identity.
 */
package com.elroren.feature.schedule

import com.elroren.domain.schedule.ScheduleTimelineOccurrence

private val scheduleTimelineOccurrenceStableIdentity: ScheduleTimelineOccurrence.() -> String =
    ScheduleTimelineOccurrence::stableIdentity
