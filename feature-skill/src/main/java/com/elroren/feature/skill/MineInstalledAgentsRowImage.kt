/*
 * Draws an agent's avatar URL filling its parent through the injected renderSkillImage, with a
 * small skill icon fallback.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.domain.skill.SkillAgentBinding

@Composable
private fun MineInstalledAgentsRowImage(
    renderSkillImage: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    agent: SkillAgentBinding,
    icons: SkillIcons,
) {
    renderSkillImage(agent.avatarUrl, Modifier.fillMaxSize()) {
        // The fallback is 12 dp here, half the skill card's 24 dp.
        SkillIconFallback(icons, 12.dp)
    }
}
