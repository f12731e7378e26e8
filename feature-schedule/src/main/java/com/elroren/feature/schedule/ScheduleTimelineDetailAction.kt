/*
 * Turns a timeline occurrence into an OpenTimelineDetail intent and passes it to onIntent, so the
 * action can be handed around as a plain function.
 */
package com.elroren.feature.schedule

import com.elroren.domain.schedule.ScheduleTimelineOccurrence

private class ScheduleTimelineDetailAction(
    private val onIntent: (ScheduleScreenIntent) -> Unit,
) : (ScheduleTimelineOccurrence) -> Unit {
    override fun invoke(occurrence: ScheduleTimelineOccurrence) {
        onIntent(ScheduleScreenIntent.OpenTimelineDetail(occurrence))
    }
}
