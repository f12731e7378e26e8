/*
 * Animates the list so that the given bottom index becomes the scroll target.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun scrollToBottomItem(
    listState: LazyListState,
    bottomScrollIndex: Int
) {
    listState.animateScrollToItem(bottomScrollIndex)
}
