/*
 * Turns each emitted agent query result into conversation agent previews and writes them into
 * shared Compose state.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableState

import com.elroren.domain.device.ProjectAgent
import com.elroren.domain.device.ProjectProfilePerson
import com.elroren.domain.query.QueryState

import kotlinx.coroutines.flow.FlowCollector

internal class AgentPreviewCollector(
    private val currentConversationAgentPreviews: MutableState<List<ProjectProfilePerson>>,
) : FlowCollector<QueryState<List<ProjectAgent>>> {
    override suspend fun emit(agentState: QueryState<List<ProjectAgent>>) {
        // When a state's data is null, the previews already shown are kept rather than cleared.
        agentState.data?.let { agents ->
            currentConversationAgentPreviews.value = agents.toConversationAgentPreviews()
        }
    }
}
