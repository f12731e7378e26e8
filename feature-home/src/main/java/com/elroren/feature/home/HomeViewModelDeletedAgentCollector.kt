/*
 * Turns each agent refresh request from the flow into removal of the deleted agent, passing only
 * deletedAgentId to the view model.
 */
package com.elroren.feature.home

import com.elroren.domain.device.AgentRefreshRequest
import kotlinx.coroutines.flow.FlowCollector

internal class HomeViewModelDeletedAgentCollector(
    private val viewModel: HomeViewModel,
) : FlowCollector<AgentRefreshRequest> {
    override suspend fun emit(request: AgentRefreshRequest) {
        viewModel.removeDeletedAgent(request.deletedAgentId)
    }
}
