/*
 * Footer item of the picker list that asks for the next page when it is composed and shows a small
 * spinner while a load runs. The effect is keyed on the next cursor and the loading flag, so it
 * restarts after each page arrives or a load ends. It calls onLoadMore only when more pages exist
 * and no load is running.
 */
package com.elroren.feature.deployment

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elroren.ui.theme.CozeTheme

internal class DeploymentPageAgentPickerLoadMoreItem(
    private val state: DeploymentPageAgentPickerState,
    private val onLoadMore: () -> Unit
) {
    @Composable
    fun LazyItemScope.LoadMoreItem() {
        // If a load ends without changing the cursor while hasMore stays true, loadingMore going
        // back to false restarts this effect, which requests again.
        LaunchedEffect(state.nextCursor, state.loadingMore) {
            if (state.hasMore && !state.loadingMore) onLoadMore()
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp),
            contentAlignment = Alignment.Center
        ) {
            // The box stays 40dp tall whether or not the spinner shows, so the footer height does
            // not change.
            if (state.loadingMore) {
                CircularProgressIndicator(
                    modifier = Modifier.size(18.dp),
                    color = CozeTheme.colorScheme.text3,
                    strokeWidth = 1.5.dp
                )
            }
        }
    }
}
