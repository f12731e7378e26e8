/*
 * Renders the empty-state item of the usage-detail lazy list as a composable function object. It
 * picks the title, message, icon and test tag from the UI state, checking the cases in order: the
 * range lies outside the request-detail range, the empty state is the history-unavailable variant,
 * or neither applies.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import com.elroren.ui.architecture.diagnostics.PageMeaningfulContentType
import com.elroren.ui.icons.CozeIcons
import kotlinx.datetime.TimeZone

internal class PointsV35UsageDetailEmptyLambda(
    private val state: PointsV35UsageDetailUiState,
    private val timeZone: TimeZone,
    private val stateMinHeight: Dp,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // This check comes before the history case in both `when` blocks, so an out-of-range state
        // wins even when history is also unavailable.
        val isOutsideRange = state.isOutsideRequestDetailRange()
        val historyUnavailableState =
            state.requestDetailEmptyState(timeZone) as? PointsV35RequestDetailEmptyState.HistoryUnavailable
        PointsV35UsageDetailState(
            title = when {
                isOutsideRange -> "暂无可查询明细"
                historyUnavailableState != null -> historyUnavailableState.title
                else -> "暂无消耗记录"
            },
            message = when {
                // `requireNotNull` throws if the minimum timestamp is null here; the seconds value
                // is widened to Long and then formatted in the given zone.
                isOutsideRange -> {
                    "只支持展示${formatPointsV35RequestDetailMinDate(requireNotNull(state.requestDetailMinTimestampSeconds).toLong(), timeZone)}后的 Request 明细"
                }
                // The history-unavailable case shows only its own title, with no message line.
                historyUnavailableState != null -> null
                else -> "此项目在筛选时间段未产生积分消耗"
            },
            type = PageMeaningfulContentType.EMPTY,
            tag = "points-v35-usage-detail-empty",
            stateMinHeight = stateMinHeight,
            icon = if (historyUnavailableState != null) CozeIcons.clock else CozeIcons.package2,
            iconTag = if (historyUnavailableState != null) {
                "points-v35-usage-detail-empty-history-icon"
            } else {
                "points-v35-usage-detail-empty-icon"
            },
        )
    }
}
