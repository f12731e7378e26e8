/*
 * Maps favorite tags onto the generic tag selection panel and passes its events straight through.
 * Two helpers support it: one toggles a tag id in the selected set, and the other reports whether
 * the selection differs from where it started.
 */
package com.elroren.feature.files

import androidx.compose.runtime.Composable
import com.elroren.domain.favorite.FavoriteTagItem
import com.elroren.ui.components.tagselection.TagSelectionOption
import com.elroren.ui.components.tagselection.TagSelectionPanel
import com.elroren.ui.components.tagselection.toggleTagSelection

// 实现委托给通用标签选择器。
internal fun toggleFavoriteTagSelection(
    selectedIds: Set<String>,
    tagId: String,
): Set<String> = toggleTagSelection(selectedIds, tagId)

/**
 * Both sides are compared as sets, so order and duplicates are ignored. For example, initial [a,
 * b, b] and selected [b, a] count as unchanged.
 */
internal fun favoriteTagSelectionChanged(
    initialIds: Collection<String>,
    selectedIds: Collection<String>,
): Boolean = initialIds.toSet() != selectedIds.toSet()

// 纯动作入口：不承载移动、收藏或标签 IO，只透传选择事实和用户意图。
@Composable
internal fun FavoriteTagSelectionPanel(
    tags: List<FavoriteTagItem>,
    selectedIds: Set<String>,
    creating: Boolean,
    onToggleTag: (String) -> Unit,
    onCreateTag: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // Each option carries only the tag's id and name. No other tag field reaches the panel.
    TagSelectionPanel(
        tags = tags.map { tag -> TagSelectionOption(id = tag.id, name = tag.name) },
        selectedIds = selectedIds,
        creating = creating,
        onToggleTag = onToggleTag,
        onCreateTag = onCreateTag,
        onDismiss = onDismiss,
    )
}
