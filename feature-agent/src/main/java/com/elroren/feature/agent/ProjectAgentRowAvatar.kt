/*
 * Draws a project agent's row avatar with the fallback avatar, seeded by the agent's id and
 * labelled with its name.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.elroren.ui.components.avatar.CozeAgentFallbackAvatar

private class ProjectAgentRowAvatar(
    private val agent: ProjectAgentItem,
) : @Composable (BoxScope) -> Unit {
    @Composable
    override fun invoke(boxScope: BoxScope) {
        // The modifier fills the whole box the caller provides, so the caller's box sets the
        // avatar size.
        CozeAgentFallbackAvatar(
            seed = agent.id,
            name = agent.name,
            modifier = Modifier.fillMaxSize(),
        )
    }
}
