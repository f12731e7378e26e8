/*
 * Wraps PointsV35Header as a no-argument composable lambda, capturing state and the back and
 * intent callbacks and forwarding them unchanged on each invocation.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.Composable

internal class PointsV35ContentHeaderSlot(
    private val state: PointsV35UiState,
    private val onBack: () -> Unit,
    private val onIntent: (PointsV35Intent) -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        PointsV35Header(
            state = state,
            onBack = onBack,
            onIntent = onIntent,
        )
    }
}
