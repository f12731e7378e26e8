/*
 * Keeps the latest detail UI state and one invalidation cursor holder for the object's lifetime;
 * the snapshot starts as a default state and changes only through update.
 */
package com.elroren.feature.schedule

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class ScheduleDetailLoadState {
    internal var snapshot: ScheduleDetailUiState = ScheduleDetailUiState()
        private set

    internal val invalidationCursor = ScheduleInvalidationCursorHolder()

    internal fun update(next: ScheduleDetailUiState) {
        snapshot = next
    }
}
