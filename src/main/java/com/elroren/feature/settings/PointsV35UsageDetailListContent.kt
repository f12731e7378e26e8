/*
 * Builds the scrolling body of the usage detail screen as a callable that takes the scaffold's
 * inner padding. It reads one UI state snapshot and lays out rows in a fixed order. First comes an
 * optional request-detail cutoff notice, then a header with range selection, then at most one of
 * loading, error, empty or the type-specific detail rows. The range selection, retry and copy
 * callbacks pass unchanged to the child items.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

import com.elroren.domain.commerce.PointsV35UsageDetail
import com.elroren.domain.commerce.PointsV35UsageDetailType
import com.elroren.ui.architecture.diagnostics.PageMeaningfulContentType
import com.elroren.ui.architecture.diagnostics.pageMeaningfulContent
import com.elroren.ui.theme.CozeTokens

import kotlinx.datetime.TimeZone

/**
 * Implements the composable function type, so an instance can be passed wherever a (PaddingValues)
 * -> Unit content lambda is expected. stateMinHeight goes to the loading, error and empty items.
 */
private class PointsV35UsageDetailListContent(
    private val state: PointsV35UsageDetailUiState,
    private val listState: LazyListState,
    private val timeZone: TimeZone,
    private val onSelectRange: (UsageTimeRange) -> Unit,
    private val stateMinHeight: Float,
    private val onRetry: () -> Unit,
    private val onCopyText: (String) -> Unit,
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(innerPadding: PaddingValues) {
        // The notice appears only for request details, and only when a minimum timestamp is known.
        // A null minimum hides it for every detail type.
        val showRequestDetailNotice =
            state.launchParams.detailType == PointsV35UsageDetailType.RequestDetail &&
                state.requestDetailMinTimestampSeconds != null
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .testTag("points-v35-usage-detail-list")
                .then(
                    if (!state.loading &&
                        state.errorMessage == null &&
                        state.detail.hasPointsV35UsageDetailItems()
                    ) {
                        Modifier.pageMeaningfulContent(PageMeaningfulContentType.CONTENT)
                    } else {
                        Modifier
                    },
                ),
            state = listState,
            contentPadding = PaddingValues(
                start = CozeTokens.Spacing.app(16),
                top = CozeTokens.Spacing.app(16),
                end = CozeTokens.Spacing.app(16),
                bottom = CozeTokens.Spacing.app(16),
            ),
        ) {
            if (showRequestDetailNotice) {
                item(key = "request-detail-notice") {
                    // Reading the nullable field again keeps this item null-safe.
                    // showRequestDetailNotice already checked that it was non-null when the items
                    // were declared.
                    state.requestDetailMinTimestampSeconds?.let { minTimestampSeconds ->
                        PointsV35RequestDetailNotice(
                            minTimestampSeconds = minTimestampSeconds,
                            timeZone = timeZone,
                        )
                    }
                }
                item(key = "request-detail-notice-spacing") {
                    Spacer(modifier = Modifier.height(CozeTokens.Spacing.app(16)))
                }
            }

            // The header is emitted in every state, so range selection stays reachable while
            // loading and after an error or an empty result.
            item(key = "detail-card-header") {
                RequestDetailHeaderItem(
                    state = state,
                    onSelectRange = onSelectRange,
                )
            }

            when {
                // Branch order sets precedence. While loading is true, an errorMessage is not
                // shown. When an error is set, the empty item is not shown.
                state.loading -> {
                    item(key = "loading") {
                        LoadingItem(minHeight = stateMinHeight)
                    }
                }

                state.errorMessage != null -> {
                    item(key = "error") {
                        ErrorItem(
                            message = state.errorMessage,
                            minHeight = stateMinHeight,
                            onRetry = onRetry,
                        )
                    }
                }

                !state.detail.hasPointsV35UsageDetailItems() -> {
                    item(key = "empty") {
                        EmptyItem(
                            state = state,
                            timeZone = timeZone,
                            minHeight = stateMinHeight,
                        )
                    }
                }

                else -> {
                    // Each detail subtype maps to its own item builder. Only request details
                    // receive loadingMore and the copy callback, and any other subtype adds no
                    // rows.
                    when (val detail = state.detail) {
                        is PointsV35UsageDetail.RequestDetails -> pointsV35RequestDetailItems(
                            detail = detail,
                            timeZone = timeZone,
                            loadingMore = state.loadingMore,
                            onCopyText = onCopyText,
                        )

                        is PointsV35UsageDetail.ResourceDistribution -> pointsV35ResourceDistributionItems(
                            detail = detail,
                        )

                        is PointsV35UsageDetail.DailyReport -> pointsV35DailyReportItems(
                            detail = detail,
                        )

                        else -> Unit
                    }
                }
            }
        }
    }
}
