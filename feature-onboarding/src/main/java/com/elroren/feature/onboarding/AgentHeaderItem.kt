/*
 * Fills one grid slot with the agent header, drawn from the state given at construction.
 */
package com.elroren.feature.onboarding

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

private class AgentHeaderItem(
    private val state: OnboardingUiState,
) : @Composable (LazyGridItemScope) -> Unit {
    @Composable
    override operator fun invoke(item: LazyGridItemScope) {
        AgentHeader(state = state)
    }
}
