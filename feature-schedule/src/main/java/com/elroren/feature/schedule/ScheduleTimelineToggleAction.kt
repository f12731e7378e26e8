/*
 * Bound to one occurrence, it sends a ToggleTimelineGroup intent carrying that occurrence's
 * stableIdentity each time it is invoked.
 */
package com.elroren.feature.schedule

import com.elroren.domain.schedule.ScheduleTimelineOccurrence

private class ScheduleTimelineToggleAction(
    private val onIntent: (ScheduleScreenIntent) -> Unit,
    private val occurrence: ScheduleTimelineOccurrence,
) : () -> Unit {
    override fun invoke() {
        onIntent(ScheduleScreenIntent.ToggleTimelineGroup(occurrence.stableIdentity))
    }
}
