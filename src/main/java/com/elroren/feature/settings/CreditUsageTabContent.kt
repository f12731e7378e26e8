/*
 * Shows the credit-usage tab inside a column. It reads the shared request state and the chosen
 * dimension, range and category from MutableState holders, and passes them to CreditUsageTab. User
 * actions come back through callbacks that write to those same holders. Opening a dialog sets its
 * flag, changing the dimension clears the category, and load-more launches a records load in the
 * given coroutine scope.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.CreditUsageCategory
import com.elroren.domain.commerce.EnterpriseCreditUsageDimension

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Implements the composable lambda type taking a ColumnScope, a Composer and change flags. Every
 * holder is captured by reference, so each invoke reads the current values rather than values
 * copied at construction.
 */
private class CreditUsageTabContent(
    private val canUseEnterpriseAttribution: Boolean,
    private val usageRequestKey: PointsUsageRequestKey,
    private val scope: CoroutineScope,
    private val commerceRepository: CommerceRepository,
    private val usageRequestState: MutableState<PointsUsageState>,
    private val usageDimension: MutableState<EnterpriseCreditUsageDimension>,
    private val usageRange: MutableState<UsageTimeRange>,
    private val usageCategory: MutableState<CreditUsageCategory?>,
    private val rangeDialogOpen: MutableState<Boolean>,
    private val categoryDialogOpen: MutableState<Boolean>,
    private val usageInfoDialogOpen: MutableState<Boolean>,
) : Function3<ColumnScope, Composer, Int, Unit> {
    @Composable
    override fun invoke(
        columnScope: ColumnScope,
        composer: Composer,
        changed: Int,
    ) {
            // Skips this group when nothing it depends on has changed.
            if (!composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                // When skipping, the group's earlier output is kept and no state is read.
                composer.skipToGroupEnd()
                return
            }
            // The start and end trace calls are guarded by the same check, so they stay paired
            // when tracing is active.
            if (isTraceInProgress()) {
                traceEventStart(
                    -1112226006,
                    changed,
                    -1,
                    "com.elroren.feature.settings.PointsUsageScreen.<anonymous>.<anonymous> (PointsUsageScreen.kt:410)",
                )
            }
            // Reading value during composition subscribes this group, so any write to
            // usageRequestState triggers recomposition here.
            val usageState = usageRequestState.value
            val summary = usageState.summary
            val items = usageState.records
            val usageLoading = usageState.summaryLoading
            val isLoading = usageState.recordsLoading
            val error = usageState.summaryErrorText
            val usageError = usageState.recordsErrorText
            val selectedDimension = usageDimension.value
            val selectedRange = usageRange.value
            val selectedCategory = usageCategory.value
            CreditUsageTab(
                summary = summary,
                page = items,
                isRecordsLoading = isLoading,
                isLoading = usageLoading,
                error = error,
                recordsError = usageError,
                isEnterprise = canUseEnterpriseAttribution,
                selectedDimension = selectedDimension,
                selectedRange = selectedRange,
                selectedCategory = selectedCategory,
                onDimensionChange = { dimension: EnterpriseCreditUsageDimension ->
                    usageDimension.onDimensionChanged(
                        usageCategory = usageCategory,
                        dimension = dimension,
                    )
                },
                onOpenRange = { rangeDialogOpen.openRangeDialog() },
                onOpenCategory = { categoryDialogOpen.openCategoryDialog() },
                onOpenUsageInfo = { usageInfoDialogOpen.openUsageInfoDialog() },
                onLoadMore = {
                    val result = usageRequestState.value.beginLoadMore(key = usageRequestKey)
                    val request = result.request ?: return@CreditUsageTab
                    usageRequestState.value = result.state
                    scope.launch(
                        block = PointsUsageRecordsLoad(
                            settingsRepository = commerceRepository,
                            request = request,
                            targetState = usageRequestState,
                        ),
                    )
                },
                composer = composer,
                changed = 0,
                changed1 = 3510,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
    }

    /**
     * Setting a new dimension also sets the category to null, so the next composition passes
     * selectedCategory as null until a category is chosen again.
     */
    private fun MutableState<EnterpriseCreditUsageDimension>.onDimensionChanged(
        usageCategory: MutableState<CreditUsageCategory?>,
        dimension: EnterpriseCreditUsageDimension,
    ) {
        value = dimension
        usageCategory.value = null
    }

    /**
     * Each opener only sets its flag to true. Closing is left to whoever observes the flag, and
     * calling it while already open leaves the value unchanged.
     */
    private fun MutableState<Boolean>.openRangeDialog() {
        value = true
    }

    private fun MutableState<Boolean>.openCategoryDialog() {
        value = true
    }

    /**
     * Same pattern for the usage-info dialog, whose flag is a separate holder from the range and
     * category flags.
     */
    private fun MutableState<Boolean>.openUsageInfoDialog() {
        value = true
    }
}
