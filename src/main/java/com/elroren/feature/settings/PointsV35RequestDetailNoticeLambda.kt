/*
 * A lazy-item function object that shows the request-detail notice. It passes the state's minimum
 * timestamp in seconds and the time zone through unchanged and does not use the item scope.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import kotlinx.datetime.TimeZone

private class PointsV35RequestDetailNoticeLambda(
    private val state: PointsV35UsageDetailUiState,
    private val timeZone: TimeZone,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        PointsV35RequestDetailNotice(
            state.requestDetailMinTimestampSeconds,
            timeZone,
        )
    }
}
