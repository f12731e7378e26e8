/*
 * Renders the agent menu entry that stands for no agent. It passes a null conversation and is
 * marked selected exactly when selectedAgentId is null.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.elroren.domain.conversation.Conversation

private class MineSkillAgentItem(
    private val renderSkillImage: @Composable (String?, Modifier, @Composable () -> Unit) -> Unit,
    private val icons: SkillIcons,
    private val selectedAgentId: String?,
    private val onSelectAgent: (Conversation?) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content() {
        MineSkillAgentMenuItem(
            icons = icons,
            renderSkillImage = renderSkillImage,
            conversation = null,
            selected = selectedAgentId == null,
            onClick = remember(onSelectAgent) { { onSelectAgent(null) } },
        )
    }
}
