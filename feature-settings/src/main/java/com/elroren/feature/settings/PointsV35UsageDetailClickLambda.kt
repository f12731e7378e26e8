package com.elroren.feature.settings

import com.elroren.domain.commerce.PointsV35EntityUsageItem

// Opens the usage detail only when launch params can be built for the item.
internal class PointsV35UsageDetailClickLambda(
    private val item: PointsV35EntityUsageItem,
    private val state: PointsV35UiState,
    private val timestamps: UsageTimestampRange,
    private val onOpenUsageDetail: (PointsV35UsageDetailLaunchParams) -> Unit,
) : Function0<Unit> {
    /**
     * When toDetailLaunchParams returns null, the click does nothing. Scope and range come from
     * the state captured at construction.
     */
    override fun invoke() {
        item.toDetailLaunchParams(
            state.usageScope,
            timestamps,
            state.usageRange,
        )?.let(onOpenUsageDetail)
    }
}
