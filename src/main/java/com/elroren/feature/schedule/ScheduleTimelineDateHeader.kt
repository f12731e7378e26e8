/*
 * Draws a date group's label in the lazy list and marks it as past unless its key matches the
 * current active timeline group key.
 */
package com.elroren.feature.schedule

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

private class ScheduleTimelineDateHeader(
    private val group: ScheduleTimelineDateGroup,
    private val activeTimelineGroupKey: State<String?>,
) : LazyItemScope.() -> Unit {
    @Suppress("DEPRECATION")
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // activeTimelineGroupKey.value is read during composition, so the header recomposes when
        // the active key changes.
        ScheduleTimelineDateLabel(
            label = group.label,
            isPast = group.key != activeTimelineGroupKey.value,
        )
    }
}
