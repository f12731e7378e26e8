/*
 * Draws the agent at a given list index as a menu row. The row is marked selected when its agentId
 * equals selectedAgentId. Its click action is a SelectAgentAction built from the row's agent and
 * the shared selection callback.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.elroren.domain.conversation.Conversation

internal class AgentItemContent(
    private val items: List<Conversation>,
    private val icons: SkillIcons,
    private val renderSkillImage: @Composable (String?, String, Modifier) -> Unit,
    private val selectedAgentId: String?,
    private val onSelectAgent: (Conversation) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must be within items, because List.get throws on an index out of range.
        val agent = items[index]
        MineSkillAgentMenuItem(
            icons = icons,
            renderSkillImage = renderSkillImage,
            agent = agent,
            selected = selectedAgentId == agent.agentId,
            onClick = remember(onSelectAgent, agent) {
                SelectAgentAction(
                    onSelectAgent = onSelectAgent,
                    agent = agent,
                )
            },
        )
    }
}
