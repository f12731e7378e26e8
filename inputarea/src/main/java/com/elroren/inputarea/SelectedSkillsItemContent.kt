/*
 * Renders one lazy-list row. It looks up the item by index, marks the item selected when its id is
 * in selectedIds, and hands a toggle click to SkillListItem.
 */
package com.elroren.inputarea

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
internal fun LazyItemScope.SelectedSkillsItemContent(
    index: Int,
    items: List<CodingSkillItem>,
    selectedIds: Set<String>,
    onToggle: (skillId: String) -> Unit,
) {
    val item = items[index]
    val isSelected = selectedIds.contains(item.id)
    // Keyed on onToggle and item, so the same click lambda is reused until either one changes.
    val onClick = remember(onToggle, item) { item.toggleSkillAction(onToggle) }
    SkillListItem(
        item = item,
        selected = isSelected,
        onClick = onClick,
    )
}
