/*
 * Builds the scrolling body of the points screen as a composable lambda that takes padding from
 * the caller. The list starts with an overview item, adds the main tab control only when
 * showMainTabs is set, then a spacer, and ends with either usage rows or acquisition rows. Tab
 * taps leave through onIntent as SelectTab, so the selected tab comes back in the UiState passed
 * in.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.elroren.domain.commerce.PointsV35AcquisitionItem
import com.elroren.domain.commerce.PointsV35UsageScope
import com.elroren.ui.theme.CozeTokens
import kotlinx.datetime.TimeZone

/**
 * overviewUserLevel feeds only the overview item; the clock provider and time zone go to both row
 * builders, while the frozen-credit restore fields reach only the acquisition rows.
 */
internal class PointsV35MainListSlot(
    private val listState: LazyListState,
    private val state: PointsV35UiState,
    private val topUpState: PointsV35TopUpState,
    private val overviewUserLevel: Int,
    private val onTopUp: (PointsV35TopUpAction) -> Unit,
    private val onIntent: (PointsV35Intent) -> Unit,
    private val currentTimeMillisProvider: () -> Long,
    private val timeZone: TimeZone,
    private val onOpenUsageDetail: (PointsV35UsageDetailLaunchParams) -> Unit,
    private val frozenCreditRestoreEnabled: Boolean,
    private val restoringLevel: Int?,
    private val onRestoreFrozenCredit: (PointsV35AcquisitionItem) -> Unit,
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(innerPadding: PaddingValues) {
        // The caller owns listState, so scroll position survives outside this slot; the bottom
        // content padding leaves room after the last row.
        LazyColumn(
            state = listState,
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .testTag("points-v35-main-list"),
            contentPadding = PaddingValues(bottom = CozeTokens.Spacing.s8),
            verticalArrangement = Arrangement.spacedBy(0.dp),
        ) {
            // Stable string keys let the lazy list keep item identity when the optional tabs item
            // appears or disappears.
            item(key = "overview") {
                PointsV35Overview(
                    state = state,
                    topUpState = topUpState,
                    level = overviewUserLevel,
                    onTopUp = onTopUp,
                )
            }
            if (state.showMainTabs) {
                item(key = "main-tabs") {
                    Box(
                        modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s4, vertical = 10.dp),
                    ) {
                        // Offers every PointsV35Tab entry in declaration order, labelled by
                        // PointsV35Tab.label; the tap is only sent as SelectTab, so the highlight
                        // moves once new state arrives.
                        PointsV35SegmentedControl(
                            values = PointsV35Tab.entries,
                            selected = state.activeTab,
                            label = PointsV35Tab::label,
                            onSelected = { tab -> onIntent(PointsV35Intent.SelectTab(tab)) },
                            modifier = Modifier.testTag("points-v35-main-tabs"),
                            true,
                        )
                    }
                }
            }
            // Spacer before the detail section; collapses when the main tabs are shown.
            item(key = "detail-section-spacing") {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(if (state.showMainTabs) 0.dp else 10.dp)
                        .testTag("points-v35-detail-section"),
                )
            }
            // An Enterprise usage scope forces usage rows whatever the active tab; with activeTab
            // not Usage but scope Enterprise, the acquisition rows are still not shown.
            if (state.activeTab == PointsV35Tab.Usage || state.usageScope == PointsV35UsageScope.Enterprise) {
                pointsV35UsageItems(
                    state = state,
                    currentTimeMillisProvider = currentTimeMillisProvider,
                    timeZone = timeZone,
                    onIntent = onIntent,
                    onOpenUsageDetail = onOpenUsageDetail,
                )
            } else {
                // Only this branch receives the restore flag, the in-progress level and the
                // restore callback.
                pointsV35AcquisitionItems(
                    state = state,
                    currentTimeMillisProvider = currentTimeMillisProvider,
                    timeZone = timeZone,
                    onIntent = onIntent,
                    frozenCreditRestoreEnabled = frozenCreditRestoreEnabled,
                    restoringLevel = restoringLevel,
                    onRestoreFrozenCredit = onRestoreFrozenCredit,
                )
            }
        }
    }
}
