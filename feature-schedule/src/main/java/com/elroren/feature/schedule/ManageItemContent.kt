/*
 * Renders one lazy-list row by looking up the manage item at the given index and passes that
 * item's id to onOpenDetail when its card is clicked.
 */
package com.elroren.feature.schedule

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class ManageItemContent(
    private val items: List<ManageItem>,
    private val onOpenDetail: (String) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must lie within items, or the lookup throws.
        val item = items[index]

        ManageItemCard(
            item = item,
            onClick = {
                onOpenDetail(item.id)
            },
        )
    }
}
