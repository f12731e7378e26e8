/*
 * Renders the list's trailing footer. Composing it asks the store for the next page, and it shows
 * a loading line while more is loading.
 */
package com.elroren.feature.listening

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

internal class ListeningMinuteShareLoadingFooter(
    private val state: ListeningMinuteShareUiState,
    private val store: ListeningMinuteShareStore,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Keyed on offset and query, so loadMore runs when the footer first composes and again
        // whenever either key changes while it stays composed.
        LaunchedEffect(state.nextOffset, state.query) {
            store.loadMore()
        }
        // The fixed height keeps the footer the same size whether or not the text shows.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(CozeTokens.Spacing.app(44)),
            contentAlignment = Alignment.Center,
        ) {
            if (state.loadingMore) {
                Text("正在加载更多会话", color = CozeTheme.colorScheme.text4, style = CozeTokens.Typography.cssPx(13, 18))
            }
        }
    }
}
