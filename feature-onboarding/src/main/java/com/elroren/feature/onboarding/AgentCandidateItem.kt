/*
 * Draws one agent candidate's grid cell by index, selected when its id is among the state's
 * selected ids and locked while completing.
 */
package com.elroren.feature.onboarding

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.elroren.domain.onboarding.OnboardingAgentCandidate

class AgentCandidateItem(
    private val items: List<OnboardingAgentCandidate>,
    private val state: OnboardingUiState,
    private val dispatch: (OnboardingIntent) -> Unit,
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override operator fun invoke(item: LazyGridItemScope, index: Int) {
        val agent = items[index]
        AgentCard(
            candidate = agent,
            selected = agent.id in state.selectedAgentIds,
            locked = state.completing,
            onClick = remember(dispatch, agent) { ToggleAgentAction(dispatch, agent) },
        )
    }
}
