/*
 * Renders one selectable row per agent, with its avatar, and toggles that agent's id in a set held
 * in caller-owned state; selection is keyed by clawId, not by name.
 */
package com.elroren.feature.listening

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import com.elroren.domain.listening.ListeningAgent

@Composable
fun ColumnScope.AgentFilterOptionList(
    agents: List<ListeningAgent>,
    draftAgentsState: MutableState<Set<String>>,
) {
    agents.forEach { agent ->
        val selected = draftAgentsState.value.contains(agent.clawId)
        // Toggles the agent's id in the draft selection.
        val onClick = remember(draftAgentsState, agent) {
            {
                // Reads the set at click time rather than the captured selected flag and assigns a
                // new set; with {a, b}, clicking a yields {b}.
                val current = draftAgentsState.value
                draftAgentsState.value =
                    if (current.contains(agent.clawId)) {
                        current - agent.clawId
                    } else {
                        current + agent.clawId
                    }
            }
        }
        WorkbenchFilterOptionRow(
            text = agent.name,
            selected = selected,
            onClick = onClick,
            leadingIcon = { WorkbenchAgentAvatar(agent = agent, size = 32.dp) },
        )
    }
}
