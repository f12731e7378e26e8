/*
 * A lazy-item function object for the usage-detail header. It passes the selected range and total
 * usage from the state and sends range choices back through `onSelectRange`.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class PointsV35UsageDetailHeaderLambda(
    private val state: PointsV35UsageDetailUiState,
    private val onSelectRange: (UsageTimeRange) -> Unit,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        PointsV35UsageDetailHeader(
            state.selectedRange,
            state.totalUsage,
            onSelectRange,
        )
    }
}
