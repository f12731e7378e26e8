/*
 * Draws a 1-unit-tall empty box whose entry into composition calls onLoadMore, serving as a paging
 * trigger at the end of the list.
 */
package com.elroren.feature.video

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier

import com.elroren.ui.theme.CozeTokens

private class VideoProjectFilePanelLoadMoreItem(
    private val state: VideoProjectFilePanelState,
    private val onLoadMore: () -> Unit,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // Runs again whenever the item count, scope or category changes while this item stays
        // composed, so a filled page or a filter switch asks for more.
        LaunchedEffect(state.items.size, state.scope, state.category) {
            onLoadMore()
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(CozeTokens.Spacing.app(1))
        )
    }
}
