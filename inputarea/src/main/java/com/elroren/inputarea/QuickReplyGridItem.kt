package com.elroren.inputarea

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

// Renders the quick reply entry at the given lazy grid index.
class QuickReplyGridItem(
    private val items: List<*>,
    private val enabled: Boolean,
    private val preview: ReactionPreviewState?,
    private val onPreviewChange: (ReactionPreviewState?) -> Unit,
    private val onClick: (QuickReplyConfigItem) -> Unit,
    private val itemImageSize: Float,
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        // Elements must be QuickReplyConfigItem; anything else throws on this cast.
        val item = items[index] as QuickReplyConfigItem
        // Preview match is by name, so a null preview marks no item.
        ReactionGestureItem(
            item = item,
            enabled = enabled,
            hasAnimatedImage = !item.animatedImage.isNullOrBlank(),
            isPreviewed = preview?.itemName == item.name,
            onPreviewChange = onPreviewChange,
            onClick = remember(onClick, item) {
                // Remembered per onClick and item, so recomposition reuses this handler until
                // either changes.
                object : () -> Unit {
                    override fun invoke() {
                        onClick(item)
                    }
                }
            },
        ) {
            ReactionItemImage(
                item = item,
                size = itemImageSize,
            )
        }
    }
}
