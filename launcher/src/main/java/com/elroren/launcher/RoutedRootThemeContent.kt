package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.elroren.feature.agent.AgentCreationOutcome
import com.elroren.feature.agent.AgentCreationUiState
import com.elroren.feature.agent.AgentCreationViewModel

import kotlin.Lazy

/**
 * Wraps the routed root body in the current appearance theme. The view model stays Lazy here, so
 * resolving it is left to the body.
 */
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
