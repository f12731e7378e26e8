/*
 * Fills one lazy list item with the Expired management section, passing the given items, screen
 * state and intent callback unchanged to ScheduleManagementSection.
 */
package com.elroren.feature.schedule

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.elroren.domain.schedule.ScheduleManagementItem

@Composable
private fun LazyItemScope.ScheduleManagementListExpiredItem(
    expired: List<ScheduleManagementItem>,
    state: ScheduleScreenUiState,
    onIntent: (ScheduleScreenIntent) -> Unit,
) {
    ScheduleManagementSection(
        groupKey = ScheduleManagementGroupKey.Expired,
        items = expired,
        state = state,
        onIntent = onIntent,
    )
}
