/*
 * Draws one reaction cell of a lazy grid from its index. The cell reads items[index], works out
 * its selected and enabled state, and hands both, with a remembered click callback, to
 * ReactionGestureItem, which wraps a fixed-size ReactionIcon. The same preview, enabled and
 * disabledItemNames serve every index.
 */
package com.elroren.inputarea

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

private class EmojiGridItemContent(
    private val items: List<ReactionConfigItem>,
    private val enabled: Boolean,
    private val disabledItemNames: Set<String>,
    private val preview: ReactionPreviewState?,
    private val cellSize: Dp,
    private val onPreviewChange: (ReactionPreviewState?) -> Unit,
    private val onClick: (ReactionConfigItem) -> Unit,
    private val iconSize: Dp
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        val item = items[index]
        // Compares by name. A null preview yields null, which never equals the name, so no cell is
        // selected.
        val selected = preview?.itemName == item.name
        // When enabled is false, every cell is disabled; otherwise a cell is disabled only if its
        // name is in disabledItemNames.
        val itemEnabled = enabled && !disabledItemNames.contains(item.name)
        // remember keeps one lambda while item and onClick are unchanged.
        val onClickItem = remember(item, onClick) { { onClick(item) } }
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.CenterStart
        ) {
            ReactionGestureItem(
                item,
                itemEnabled,
                true,
                selected,
                Modifier.size(cellSize),
                onPreviewChange,
                onClickItem
            ) {
                // The icon never animates here; selection goes to ReactionGestureItem instead.
                ReactionIcon(
                    item = item,
                    animate = false,
                    modifier = Modifier.size(iconSize)
                )
            }
        }
    }
}
