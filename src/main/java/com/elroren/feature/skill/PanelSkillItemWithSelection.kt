/*
 * Draws the skill at the given index as a selectable sync row. Its checkbox both shows and edits a
 * shared set of selected skill ids held in MutableState.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.elroren.domain.skill.AgentSkill

@Composable
private fun LazyItemScope.PanelSkillItemWithSelection(
    items: List<AgentSkill>,
    index: Int,
    renderSkillImage: @Composable androidx.compose.foundation.layout.BoxScope.(AgentSkill, Boolean) -> Unit,
    selectedIds: MutableState<Set<String>>,
) {
    val skill = items[index]
    // This is read during composition, so the row recomposes when the set changes.
    val checked = selectedIds.value.contains(skill.id)
    // The lambda is rebuilt only when the state holder or the skill changes. It reads the current
    // set when called, not the captured checked value.
    val onCheckedChange = remember(selectedIds, skill) {
        {
            // This assigns a new set instead of mutating the old one, so the state write is
            // observed. For example, toggling b in {a, b} gives {a}.
            selectedIds.value =
                if (selectedIds.value.contains(skill.id)) {
                    selectedIds.value - skill.id
                } else {
                    selectedIds.value + skill.id
                }
        }
    }
    MySkillThirdPartySyncRow(
        skill = skill,
        checked = checked,
        checkVisible = true,
        renderSkillImage = renderSkillImage,
        onToggle = onCheckedChange,
    )
}
