/*
 * Keeps the viewport steady after a message collapse. After one frame it measures the anchor again
 * and scrolls by the difference. If no delta can be computed, it restores the saved item index and
 * offset.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.withFrameNanos

private suspend fun preserveMessageViewport(
    beforeAnchorPosition: Float?,
    boundsProvider: () -> ChatMessageCollapseViewportBounds?,
    anchor: ChatMessageCollapseViewportAnchor,
    listState: LazyListState,
    anchorIndex: Int,
    anchorOffset: Int
) {
    // The frame wait lets the new layout settle before the bounds are read.
    withFrameNanos { }
    val afterAnchorPosition = boundsProvider()?.let { bounds ->
        bounds.anchorPosition(
            anchor
        )
    }
    val scrollDelta = chatMessageCollapseViewportScrollDelta(
        beforeAnchorPosition,
        afterAnchorPosition
    )
    if (scrollDelta != null) {
        if (scrollDelta != 0f) {
            listState.scrollBy(scrollDelta)
        }
        return
    }
    // Without measured bounds, fall back to restoring the item index and offset.
    if (anchorIndex < listState.layoutInfo.totalItemsCount) {
        listState.scrollToItem(
            index = anchorIndex,
            scrollOffset = anchorOffset
        )
    }
}
