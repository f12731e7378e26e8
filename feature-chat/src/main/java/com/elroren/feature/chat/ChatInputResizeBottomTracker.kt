/*
 * Keeps a message list pinned to its bottom item while the input area changes height. A
 * LaunchedEffect turns the list's layout info into a snapshot flow and drops repeated values. For
 * each change it either nudges the list by the pixel gap between the bottom item's lower edge and
 * the visible content bottom, or jumps to that item when it is off screen. The gap comes from a
 * plain arithmetic helper.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * 输入区高度变化持续发生时跟随列表底部锚点。
 *
 * @param enabled 当前是否跟随底部（false 时不触发）
 * @param listState 消息列表状态
 * @param bottomScrollIndex 滚动到底对应的 item 下标
 */
@Composable
fun TrackChatInputResizeBottom(
    enabled: Boolean,
    listState: LazyListState,
    bottomScrollIndex: Int
) {
    // A change to any key cancels the running collection and starts a new one; when disabled,
    // nothing is collected.
    LaunchedEffect(enabled, listState, bottomScrollIndex) {
        if (!enabled) return@LaunchedEffect
        snapshotFlow {
            val layoutInfo = listState.layoutInfo
            // Offset and size are only known while the anchor item is laid out on screen;
            // otherwise both stay null.
            val visibleItem = layoutInfo.visibleItemsInfo.firstOrNull { it.index == bottomScrollIndex }
            ChatInputResizeLayout(
                viewportEndOffset = layoutInfo.viewportEndOffset,
                afterContentPadding = layoutInfo.afterContentPadding,
                bottomAnchorOffset = visibleItem?.offset,
                bottomAnchorSize = visibleItem?.size,
                totalItemsCount = layoutInfo.totalItemsCount
            )
        }
            .distinctUntilChanged()
            .collect { layout ->
                if (bottomScrollIndex >= layout.totalItemsCount) return@collect
                val anchorOffset = layout.bottomAnchorOffset
                val anchorSize = layout.bottomAnchorSize
                if (anchorOffset != null && anchorSize != null) {
                    // Positive means the anchor's bottom sits below the content bottom; the raw
                    // delta then scrolls forward by that amount to line them up.
                    val correction = chatInputResizeBottomCorrectionPx(
                        bottomAnchorOffsetPx = anchorOffset,
                        bottomAnchorSizePx = anchorSize,
                        viewportEndOffsetPx = layout.viewportEndOffset,
                        afterContentPaddingPx = layout.afterContentPadding
                    )
                    // Zero means the edges already line up, so no scroll is issued.
                    if (correction != 0) {
                        listState.dispatchRawDelta(correction.toFloat())
                    }
                    // Returning here keeps the scroll-to-item fallback for the case where the
                    // anchor is not visible.
                    return@collect
                }
                // 锚点不可见时直接滚到底部锚点
                listState.requestScrollToItem(bottomScrollIndex)
            }
    }
}

/**
 * 计算底部锚点底边与列表可见内容底边（视口结束偏移减去底部 contentPadding）之间的差值。
 *
 * @param bottomAnchorOffsetPx 底部锚点起始偏移
 * @param bottomAnchorSizePx 底部锚点高度
 * @param viewportEndOffsetPx 列表视口有效结束偏移
 * @param afterContentPaddingPx 列表底部 contentPadding
 * @return 需要补偿的滚动距离（像素）
 */
internal fun chatInputResizeBottomCorrectionPx(
    bottomAnchorOffsetPx: Int,
    bottomAnchorSizePx: Int,
    viewportEndOffsetPx: Int,
    afterContentPaddingPx: Int
): Int {
    // Example: offset 900, size 100, viewport end 1000, padding 50 gives 1000 - 950 = 50. A
    // negative result means the anchor's bottom is above the content bottom.
    return bottomAnchorOffsetPx + bottomAnchorSizePx -
        (viewportEndOffsetPx - afterContentPaddingPx)
}
