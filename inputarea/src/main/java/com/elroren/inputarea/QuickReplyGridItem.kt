/*
 * Renders one quick reply grid cell as a gesture-aware reaction item that wraps the entry's still
 * image. The grid item class reads the entry at the index and passes ReactionGestureItem the
 * enabled flag, the highlight, the preview callback and a click callback. It then passes the
 * configured size to ReactionItemImage. The caller owns the preview state and receives its changes
 * through onPreviewChange.
 */
package com.elroren.inputarea

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.foundation.layout.size
import androidx.compose.ui.unit.dp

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
        // The list is untyped, so any element that is not a QuickReplyConfigItem makes this cast
        // throw ClassCastException.
        val item = items[index] as QuickReplyConfigItem
        ReactionGestureItem(
            item = item,
            gesturesEnabled = enabled,
            previewEnabled = !item.animatedImage.isNullOrBlank(),
            highlighted = preview?.itemName == item.name,
            onPreviewChange = onPreviewChange,
            onClick = remember(onClick, item) {
                // Keyed on onClick and item, so the same callback object survives recomposition
                // until either changes.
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

/** A quick reply's still image at the given size in dp; without one, its name. */
@Composable
internal fun ReactionItemImage(item: QuickReplyConfigItem, size: Float) {
    val imageUrl = item.previewImage
    // Null and empty URLs fall back to the name, but a blank non-empty URL still reaches the image
    // loader.
    if (!imageUrl.isNullOrEmpty()) {
        com.elroren.ui.components.avatar.CozeImage(
            url = imageUrl,
            contentDescription = item.name,
            modifier = androidx.compose.ui.Modifier.size(size.dp),
            scale = androidx.compose.ui.layout.ContentScale.Inside,
        )
    } else {
        androidx.compose.material.Text(text = item.name, color = com.elroren.ui.theme.CozeTheme.colorScheme.text1)
    }
}
