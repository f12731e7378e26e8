/*
 * Supplies the usage-detail top bar as a composable function object, titled with the launch
 * parameters' entity name and wired to `onBack`.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.Composable

private class PointsV35UsageDetailTopBarLambda(
    private val state: PointsV35UsageDetailUiState,
    private val onBack: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        PointsV35UsageDetailTopBar(
            title = state.launchParams.entityName,
            onBack = onBack,
        )
    }
}
