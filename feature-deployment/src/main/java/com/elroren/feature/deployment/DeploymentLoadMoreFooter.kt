/*
 * Grid footer that requests the next page when it is composed and shows a small spinner while that
 * page loads.
 */
package com.elroren.feature.deployment

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.ui.theme.CozeTheme

@Composable
internal fun LazyGridItemScope.DeploymentLoadMoreFooter(
    state: DeploymentStoreState,
    onLoadMore: () -> Unit,
) {
    // The effect reruns when the page token changes or loadingMore flips. For example, when
    // loadingMore goes from true to false, it checks again and requests another page if hasMore is
    // still true.
    LaunchedEffect(state.nextPageToken, state.loadingMore) {
        // This skips the request while a load is already running or once there are no more pages.
        if (state.hasMore && !state.loadingMore) {
            onLoadMore()
        }
    }
    // The fixed 44dp height holds the footer's space even when no spinner is shown.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp),
        contentAlignment = Alignment.Center,
    ) {
        if (state.loadingMore) {
            CircularProgressIndicator(
                modifier = Modifier.size(18.dp),
                color = CozeTheme.colorScheme.text3,
                strokeWidth = 1.5.dp,
            )
        }
    }
}
