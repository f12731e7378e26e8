/*
 * Draws a project agent's avatar for a row slot that also receives a click callback, using the
 * fallback avatar seeded by the agent id and named by the agent name.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.elroren.ui.components.avatar.CozeAgentFallbackAvatar

private class ProjectAgentRowAvatarClick(
    private val agent: ProjectAgentItem,
) : @Composable (BoxScope, () -> Unit) -> Unit {
    @Composable
    override fun invoke(boxScope: BoxScope, onClick: () -> Unit) {
        // Filling the maximum size lets the caller's box decide how large the avatar is.
        CozeAgentFallbackAvatar(
            seed = agent.id,
            name = agent.name,
            modifier = Modifier.fillMaxSize(),
        )
    }
}
