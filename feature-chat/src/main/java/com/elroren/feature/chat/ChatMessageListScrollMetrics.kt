package com.elroren.feature.chat

import androidx.compose.foundation.lazy.LazyListState

fun LazyListState.isNearChatMessageListBottom(trailingItems: Int): Boolean {
    val total = layoutInfo.totalItemsCount
    // An empty list counts as being at the bottom.
    if (total == 0) {
        return true
    }
    // Ignores trailingItems at the end. For example, 10 items with 2 trailing gives a target index
    // of 7.
    val targetLastIndex = total - 1 - trailingItems
    // Items exist but none is laid out yet, so this is not at the bottom.
    val lastVisibleItem = layoutInfo.visibleItemsInfo.lastOrNull() ?: return false
    return isChatMessageListAtBottom(
        totalItemsCount = targetLastIndex + 1,
        lastVisibleItemIndex = lastVisibleItem.index,
        lastVisibleItemEndOffset = lastVisibleItem.offset + lastVisibleItem.size,
        viewportEndOffset = layoutInfo.viewportEndOffset,
        thresholdPx = 5
    )
}
