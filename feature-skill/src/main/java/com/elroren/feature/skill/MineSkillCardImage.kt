/*
 * Draws a skill card's iconUrl filling its parent through renderSkillImage, passing
 * SkillIconFallback at 24 dp as the composable third argument.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.domain.skill.AgentSkill

@Composable
private fun MineSkillCardImage(
    renderSkillImage: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    skill: AgentSkill,
    icons: SkillIcons,
) {
    renderSkillImage(skill.iconUrl, Modifier.fillMaxSize()) {
        SkillIconFallback(icons, 24.dp)
    }
}
