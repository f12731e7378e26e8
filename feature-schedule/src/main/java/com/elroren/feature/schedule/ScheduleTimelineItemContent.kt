/*
 * Renders the timeline row at a given index. It resolves the occurrence's display target from the
 * screen state's targets and lock flag, then draws a card whose toggle and detail callbacks become
 * screen intents.
 */
package com.elroren.feature.schedule

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.elroren.domain.schedule.ScheduleTimelineOccurrence

/** Content of one timeline occurrence row in the schedule lazy list. */
internal class ScheduleTimelineItemContent(
    private val items: List<ScheduleTimelineOccurrence>,
    private val timezone: String,
    private val state: ScheduleScreenUiState,
    private val onIntent: (ScheduleScreenIntent) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside items throws, so callers must pass indices below items.size.
        val occurrence = items[index]
        val target = resolveScheduleTimelineDisplayTarget(
            occurrence.target,
            state.targets,
            state.targetSelectionLocked,
        )
        // Expansion is checked by stableIdentity, so rows sharing one identity expand together.
        ScheduleTimelineCard(
            occurrence,
            timezone,
            target,
            occurrence.stableIdentity in state.expandedTimelineGroups,
            { onIntent(ScheduleScreenIntent.ToggleTimelineGroup(occurrence.stableIdentity)) },
            { detail -> onIntent(ScheduleScreenIntent.OpenTimelineDetail(detail)) },
        )
    }
}
