/*
 * Scrolls a lazy list to its top or bottom, depending on the current jump direction. For the
 * bottom, it animates to the last item and then scrolls any extra distance the helper reports.
 */
package com.elroren.feature.schedule

import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State

private suspend fun ScheduleManagementListJumpToBottom(
    listState: LazyListState,
    jumpDirectionState: State<ScheduleManagementJumpDirection>,
) {
    // Up jumps to the first item and skips the bottom correction entirely.
    if (jumpDirectionState.value == ScheduleManagementJumpDirection.Up) {
        listState.animateScrollToItem(0)
        return
    }

    // An empty list gives -1, which coerceAtLeast turns into 0, so the scroll call always gets a
    // non-negative index.
    val lastIndex = (listState.layoutInfo.totalItemsCount - 1).coerceAtLeast(0)
    listState.animateScrollToItem(lastIndex)

    // The last item may still be partly hidden behind the viewport end; scroll the remainder.
    val layoutInfo = listState.layoutInfo
    // This is null when the last item is not among the visible items after the animated scroll.
    val lastVisibleItemEnd = layoutInfo.visibleItemsInfo
        .firstOrNull { it.index == lastIndex }
        ?.let { it.offset + it.size }
    val remainingScroll = scheduleManagementRemainingScrollToBottom(
        lastItemEnd = lastVisibleItemEnd,
        viewportEnd = layoutInfo.viewportEndOffset,
        afterContentPadding = layoutInfo.afterContentPadding,
    )
    if (remainingScroll > 0) {
        listState.scrollBy(remainingScroll.toFloat())
    }
}
