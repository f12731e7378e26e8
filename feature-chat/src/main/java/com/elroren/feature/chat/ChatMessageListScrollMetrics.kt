package com.elroren.feature.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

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

/**
 * An empty list counts as being at the top. Otherwise the first item must be laid out with its top
 * within 5 px of the viewport start.
 */
fun LazyListState.isNearChatMessageListTop(): Boolean {
    if (layoutInfo.totalItemsCount == 0) {
        return true
    }
    val firstVisibleItem = layoutInfo.visibleItemsInfo.firstOrNull() ?: return false
    return firstVisibleItem.index == 0 && layoutInfo.viewportStartOffset - firstVisibleItem.offset <= 5
}

/**
 * True once the first visible item lies within the history runway prefetch count of the list's
 * start, so the previous page can be asked for before the top is reached.
 */
fun LazyListState.isNearChatMessagePreviousPagePrefetch(): Boolean {
    val firstVisibleItem = layoutInfo.visibleItemsInfo.firstOrNull() ?: return false
    return firstVisibleItem.index <= ChatMessageHistoryRunwayPrefetchItemCount
}

/**
 * True when all items are laid out and end inside the viewport, so the list does not fill it.
 */
fun LazyListState.isShortChatMessageList(): Boolean {
    val total = layoutInfo.totalItemsCount
    if (total == 0) {
        return true
    }
    val firstVisibleItem = layoutInfo.visibleItemsInfo.firstOrNull() ?: return false
    val lastVisibleItem = layoutInfo.visibleItemsInfo.last()
    return firstVisibleItem.index == 0 &&
        firstVisibleItem.offset >= layoutInfo.viewportStartOffset &&
        lastVisibleItem.index == total - 1 &&
        lastVisibleItem.offset + lastVisibleItem.size <= layoutInfo.viewportEndOffset
}

/**
 * The list has been through a layout pass once its viewport has a height.
 */
fun LazyListState.hasMeasuredChatMessageList(): Boolean = layoutInfo.viewportSize.height > 0

/**
 * The list holds the render items, then the bottom spacer item while its height is above zero. A
 * list anchored at its end scrolls to its very last item; otherwise to the last render item.
 */
fun chatMessageBottomScrollIndex(
    renderItemCount: Int,
    bottomSpacerHeight: Dp,
    anchorAtEnd: Boolean,
): Int {
    val spacerItems = if (anchorAtEnd && bottomSpacerHeight > 0.dp) 1 else 0
    return (renderItemCount - 1 + spacerItems).coerceAtLeast(0)
}
