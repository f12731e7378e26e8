/*
 * Draws the skill at the given index as a read-only sync row. It is always shown checked, with its
 * checkbox hidden, and toggling does nothing.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.elroren.domain.skill.AgentSkill

@Composable
private fun LazyItemScope.PanelSkillItem(
    items: List<AgentSkill>,
    index: Int,
    renderSkillImage: @Composable androidx.compose.foundation.layout.BoxScope.(AgentSkill, Boolean) -> Unit,
) {
    // The index must be within items.
    val skill = items[index]
    // The remembered no-op keeps the same lambda instance across recompositions.
    val onToggle = remember { {} }
    MySkillThirdPartySyncRow(
        skill = skill,
        checked = true,
        checkVisible = false,
        renderSkillImage = renderSkillImage,
        onToggle = onToggle,
    )
}
