/*
 * Fills one lazy list item with the Once management section, passing the given items, screen state
 * and intent callback unchanged to ScheduleManagementSection.
 */
package com.elroren.feature.schedule

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.elroren.domain.schedule.ScheduleManagementItem

@Composable
private fun LazyItemScope.ScheduleManagementListOnceItem(
    once: List<ScheduleManagementItem>,
    state: ScheduleScreenUiState,
    onIntent: (ScheduleScreenIntent) -> Unit,
) {
    ScheduleManagementSection(
        groupKey = ScheduleManagementGroupKey.Once,
        items = once,
        state = state,
        onIntent = onIntent,
    )
}
