package com.elroren.launcher

import androidx.compose.runtime.Composable

internal class CozeProductionRouteStateContent(
    private val content: @Composable (CozeProductionRouteSharedState) -> Unit,
    private val sharedState: CozeProductionRouteSharedState,
) {
    @Composable
    fun Content() {
        content(sharedState)
    }
}
