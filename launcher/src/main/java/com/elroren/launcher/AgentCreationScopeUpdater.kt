/*
 * Adapts an AgentCreationViewModel to a plain function type, so that invoking it pushes a new
 * scope into the view model.
 */
package com.elroren.launcher

import com.elroren.feature.agent.AgentCreationScope
import com.elroren.feature.agent.AgentCreationViewModel

private class AgentCreationScopeUpdater(
    private val viewModel: AgentCreationViewModel,
) : (AgentCreationScope) -> Unit {
    override fun invoke(scope: AgentCreationScope) {
        viewModel.updateScope(scope)
    }
}
