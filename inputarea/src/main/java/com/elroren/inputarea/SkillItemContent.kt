/*
 * Renders the skill at an index as a SkillListItem, selected when its id is in selectedIds, with
 * clicks calling onToggle with that id.
 */
package com.elroren.inputarea

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

class SkillItemContent(
    private val items: List<CodingSkillItem>,
    private val selectedIds: Set<String>,
    private val onToggle: (String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        val isSelected = item.id in selectedIds
        // Rebuilt only when onToggle or item changes.
        val onToggleAction = remember(onToggle, item) { { onToggle(item.id) } }
        SkillListItem(
            item = item,
            selected = isSelected,
            onClick = onToggleAction,
        )
    }
}
