/*
 * Draws one skill row of a lazy list by index, reading the shared selection set and query. A tap
 * runs toggleSkillsHubSelection, and the new set is written back only when the result is Changed.
 */
package com.elroren.inputarea

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class SkillsItemContent(
    private val items: List<SkillsHubSkill>,
    private val selectedIds: MutableState<Set<String>>,
    private val query: MutableState<String>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        item: LazyItemScope,
        index: Int,
    ) {
        val skill = items[index]

        val isSelected = skill.id in selectedIds.value

        val currentQuery = query.value

        // Keyed on the state holder rather than its value, so the lambda outlives selection
        // changes but still reads the current set.
        val onClick = remember(skill, selectedIds) {
            { skill.toggle(selectedIds) }
        }

        SkillsHubRow(skill, isSelected, currentQuery, onClick)
    }
}

/** Adds or removes this skill from the selection; a fixed skill or a full selection stays as it is. */
private fun SkillsHubSkill.toggle(selectedIds: MutableState<Set<String>>) {
    val result = toggleSkillsHubSelection(selectedIds.value, this)
    if (result is SkillsHubSelectionResult.Changed) selectedIds.value = result.selectedIds
}
