/*
 * Draws the Recurring management group inside one lazy list item, with a collapsible header above
 * nested sub-sections. Clicking the header sends a toggle intent, and the collapsed state is read
 * back from state.collapsedManagementGroups. The sub-sections come from looking up each recurring
 * key in groups.
 */
package com.elroren.feature.schedule

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.elroren.domain.schedule.ScheduleManagementItem
import com.elroren.ui.theme.CozeTokens

@Composable
private fun LazyItemScope.ScheduleManagementListRecurringItem(
    recurringCount: Int,
    recurringKeys: List<ScheduleManagementGroupKey>,
    groups: Map<ScheduleManagementGroupKey, List<ScheduleManagementItem>>,
    state: ScheduleScreenUiState,
    onIntent: (ScheduleScreenIntent) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)) {
        // The header count comes from recurringCount rather than from the lists rendered below it.
        ScheduleManagementHeader(
            label = ScheduleManagementGroupKey.Recurring.label,
            count = recurringCount,
            expanded = ScheduleManagementGroupKey.Recurring !in state.collapsedManagementGroups,
            onClick = {
                onIntent(ScheduleScreenIntent.ToggleManagementGroup(ScheduleManagementGroupKey.Recurring))
            },
        )
        // The header stays visible while collapsed so the group can be reopened, and only the
        // nested sections are hidden.
        if (ScheduleManagementGroupKey.Recurring !in state.collapsedManagementGroups) {
            // Keys are visited in recurringKeys order, and missing or empty groups are skipped, so
            // no empty sub-section appears.
            recurringKeys.forEach { key ->
                val list = groups[key].orEmpty()
                if (list.isNotEmpty()) {
                    ScheduleManagementSection(
                        groupKey = key,
                        items = list,
                        state = state,
                        onIntent = onIntent,
                        showCountInHeader = true,
                    )
                }
            }
        }
    }
}
