/*
 * Renders the error item of the usage-detail list. One exact error message becomes a fixed notice
 * that cannot be retried, and any other error is shown as a load failure with retry.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import com.elroren.ui.architecture.diagnostics.PageMeaningfulContentType

internal class PointsV35UsageDetailErrorLambda(
    private val state: PointsV35UsageDetailUiState,
    private val stateMinHeight: Dp,
    private val onRetry: () -> Unit,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // This is an exact string match, so any change to that message's wording drops it into the
        // generic retryable branch.
        val isUnsupported = state.errorMessage == "当前暂不支持查询 Request 明细"
        // `onRetry` is passed as null in the unsupported case, so no retry is offered there.
        PointsV35UsageDetailState(
            title = if (isUnsupported) "暂时无法查询明细" else "加载失败",
            message = if (isUnsupported) {
                "未获取到可查询时间范围，请稍后重试"
            } else {
                state.errorMessage
            },
            type = PageMeaningfulContentType.ERROR,
            tag = "points-v35-usage-detail-error",
            stateMinHeight = stateMinHeight,
            onRetry = if (isUnsupported) null else onRetry,
        )
    }
}
