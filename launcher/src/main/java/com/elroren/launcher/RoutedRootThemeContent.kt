/*
 * Renders the agent-creation result banner inside the current appearance theme.
 * RoutedRootThemeContent captures the outcome, the creation state, a lazily created view model and
 * the navigation pieces, then forwards all of them unchanged to RoutedRootThemeBody. The body
 * shows nothing unless both an outcome and a task id are present. The view model is resolved from
 * its Lazy only when a banner callback runs, not during composition.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.elroren.feature.agent.AgentCreationOutcome
import com.elroren.feature.agent.AgentCreationResultBanner
import com.elroren.feature.agent.AgentCreationUiState
import com.elroren.feature.agent.AgentCreationViewModel
import com.elroren.feature.agent.agentCreationResultTarget

import kotlin.Lazy

internal class RoutedRootThemeContent(
    private val creationOutcome: AgentCreationOutcome?,
    private val agentCreationState: State<AgentCreationUiState>,
    private val agentCreationViewModel: Lazy<AgentCreationViewModel>,
    private val navigator: CozeProductionNavigator,
    private val mapProductionRoute: (String) -> String,
) {
    @Composable
    operator fun invoke() {
        CozeCurrentAppearanceTheme {
            RoutedRootThemeBody(
                creationOutcome = creationOutcome,
                agentCreationState = agentCreationState,
                agentCreationViewModel = agentCreationViewModel,
                navigator = navigator,
                mapProductionRoute = mapProductionRoute,
            )
        }
    }
}

/**
 * Shows the result banner of a finished agent creation: 查看 takes the result and opens its target
 * (a failure with no created agent stays for the creation page), tapping the banner dismisses it.
 */
@Composable
internal fun RoutedRootThemeBody(
    creationOutcome: AgentCreationOutcome?,
    agentCreationState: State<AgentCreationUiState>,
    agentCreationViewModel: Lazy<AgentCreationViewModel>,
    navigator: CozeProductionNavigator,
    mapProductionRoute: (String) -> String,
) {
    val outcome = creationOutcome ?: return
    // Reading agentCreationState.value here makes this composable recompose when the state
    // changes; a null taskId hides the banner.
    val taskId = agentCreationState.value.taskId ?: return
    // Both callbacks use the taskId read at this composition. onView consumes the result before
    // handing navigation to handleAgentCreationResult, which receives a mapped-route opener, a
    // back action and the target derived from outcome.
    AgentCreationResultBanner(
        outcome = outcome,
        onView = {
            agentCreationViewModel.value.consumeResult(taskId)
            handleAgentCreationResult(
                navigate = { route -> navigator.open(mapProductionRoute(route)) },
                onBack = { navigator.back() },
                target = agentCreationResultTarget(outcome),
            )
        },
        onDismiss = { agentCreationViewModel.value.dismissResult(taskId) },
    )
}
