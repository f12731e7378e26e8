/*
 * Shows the management error inline within a lazy list item, and its retry action sends
 * RefreshManagement through onIntent.
 */
package com.elroren.feature.schedule

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
private fun LazyItemScope.ScheduleManagementListErrorItem(
    state: ScheduleScreenUiState,
    onIntent: (ScheduleScreenIntent) -> Unit,
) {
    ScheduleInlineError(state.managementError, onRetry = { onIntent(ScheduleScreenIntent.RefreshManagement) })
}
