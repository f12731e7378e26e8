/*
 * Draws the schedule tab row for the active tab in the held state. On a tab click it reports a
 * click tracking event and dispatches TabSelected to the store.
 */
package com.elroren.feature.schedule

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

private class ScheduleTabsRowContent(
    private val uiState: State<ScheduleScreenUiState>,
    private val reporter: ScheduleProductTrackingReporter,
    private val trackingClawId: String,
    private val store: ScheduleScreenStore,
) {
    @Composable
    operator fun RowScope.invoke() {
        val activeTab = uiState.value.activeTab

        GlobalScheduleTabs(
            tab = activeTab,
            onTabSelected = { tab ->
                if (tab != uiState.value.activeTab) {
                    // The check reads the state again inside the callback, so re-selecting the
                    // active tab sends no event but still dispatches TabSelected.
                    reporter.reportSafely(
          event = scheduleTabTrackingEvent(
                            action = ScheduleProductTrackingAction.Click,
                            tab = tab,
                            clawId = trackingClawId,
                        ),
                    )
                }
                store.dispatch(ScheduleScreenIntent.TabSelected(tab))
            },
        )
    }
}
