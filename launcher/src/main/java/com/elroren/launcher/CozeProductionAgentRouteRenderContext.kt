/*
 * Bundles the repositories, runtime, creation view model, channel authorization hooks and
 * navigation callbacks that an agent route needs into one value.
 */
package com.elroren.launcher

import com.elroren.feature.agent.AgentCreationViewModel
import com.elroren.feature.agent.ChannelAuthorizationCoordinator
import com.elroren.runtime.CozeRuntimeDepend

/**
 * Being a data class, its equality and copy cover all eight properties, including the three
 * function-typed fields.
 */
internal data class CozeProductionAgentRouteRenderContext(
    val repositories: CozeProductionRepositories,
    val runtime: CozeRuntimeDepend,
    val creationViewModel: AgentCreationViewModel,
    val authorizeLarkChannel: suspend (String, List<String>) -> Result<String>,
    val channelAuthorizationCoordinator: ChannelAuthorizationCoordinator,
    val isTopEntry: Boolean,
    val navigate: (String) -> Unit,
    val onBack: () -> Unit,
)
