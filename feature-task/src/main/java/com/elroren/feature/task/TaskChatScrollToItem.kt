/*
 * Suspends while the list animates its scroll to the target item index.
 */
package com.elroren.feature.task

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun scrollToTaskItem(listState: LazyListState, target: Int) {
    listState.animateScrollToItem(target)
}
