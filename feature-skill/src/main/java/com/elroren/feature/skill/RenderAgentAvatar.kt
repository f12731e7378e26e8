/*
 * Draws an agent's avatar by passing its avatarUrl to the injected image renderer.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.elroren.domain.conversation.Conversation

private class RenderAgentAvatar(
    private val renderSkillImage: @Composable (String?, Modifier, @Composable () -> Unit) -> Unit,
    private val agent: Conversation
) {
    @Composable
    operator fun invoke() {
        // The modifier fills the available space, and the third argument is an empty composable.
        renderSkillImage(agent.avatarUrl, Modifier.fillMaxSize()) {}
    }
}
