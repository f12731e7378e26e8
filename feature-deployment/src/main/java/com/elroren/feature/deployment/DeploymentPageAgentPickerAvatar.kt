/*
 * Fills the enclosing box with a fallback avatar generated from the agent's id and showing its
 * name.
 */
package com.elroren.feature.deployment

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.elroren.domain.deployment.DeploymentAgent
import com.elroren.ui.components.avatar.CozeAgentFallbackAvatar

/**
 * This needs a BoxScope receiver, so it is called inside a Box, and fillMaxSize makes the avatar
 * take that box's size.
 */
@Composable
internal fun BoxScope.DeploymentPageAgentPickerAvatar(agent: DeploymentAgent) {
    CozeAgentFallbackAvatar(
        seed = agent.id,
        name = agent.name,
        modifier = Modifier.fillMaxSize()
    )
}
