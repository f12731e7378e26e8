/*
 * Draws a paged asset grid whose paging is driven by scroll position. A derived flag watches
 * whether the last visible item is within one row of the end, and an effect asks the caller for
 * the next page while that flag holds and nothing is loading. Selection state and paging state
 * belong to the caller; the grid only reports taps.
 */
package com.elroren.inputarea

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.avatar.CozeImage
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Used both for the column count and as the near-end threshold, so the next page is requested when
 * the last row comes into view.
 */
private const val AssetGridColumnCount = 3

/**
 * The asset library's grid: a create tile first, then one card per asset with its selection mark,
 * and a spinner row while the next page loads. Reaching the last rows asks for the next page.
 */
@Composable
internal fun AssetGrid(
    assets: List<VideoAsset>,
    selectedIds: Set<String>,
    onToggleSelect: (String) -> Unit,
    onItemClick: (VideoAsset) -> Unit,
    onCreateNew: () -> Unit,
    scrollState: LazyGridState,
    isLoading: Boolean,
    isLoadingMore: Boolean,
    hasMore: Boolean,
    onLoadMore: () -> Unit,
    contentBottomPadding: androidx.compose.ui.unit.Dp,
) {
    // Keyed on scrollState and recomputed from layoutInfo, so recomposition happens only when the
    // near-end answer flips. Example: 31 items (the create tile plus 30 assets) give a threshold
    // of 28, so a last visible index of 28 or more means near end.
    val nearEnd by remember(scrollState) {
        derivedStateOf {
            val info = scrollState.layoutInfo
            val last = info.visibleItemsInfo.lastOrNull()?.index ?: -1
            // totalItemsCount is never zero here because the create tile always exists. With no
            // assets it is 1 and the last index 0 passes, so an empty grid counts as near end.
            info.totalItemsCount > 0 && last >= info.totalItemsCount - AssetGridColumnCount
        }
    }
    // Keying on all four values reruns the check when a load finishes. If the list is still near
    // the end after isLoadingMore turns false, another page is requested.
    LaunchedEffect(nearEnd, hasMore, isLoading, isLoadingMore) {
        if (nearEnd && hasMore && !isLoading && !isLoadingMore) onLoadMore()
    }
    LazyVerticalGrid(
        columns = GridCells.Fixed(AssetGridColumnCount),
        state = scrollState,
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(start = 16.dp, end = 16.dp, top = 12.dp, bottom = contentBottomPadding),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The fixed key create must not equal any assetId, and assetIds must be unique, because
        // lazy grid keys must not repeat.
        item(key = "create") {
            Box(
                modifier = Modifier
                    .aspectRatio(1f)
                    .clip(RoundedCornerShape(8.dp))
                    .background(CozeTheme.colorScheme.bg3)
                    .clickable(onClick = onCreateNew),
                contentAlignment = Alignment.Center,
            ) {
                Icon(CozeIcons.plus, contentDescription = "创建资产", tint = CozeTheme.colorScheme.text2)
            }
        }
        items(assets, key = { it.assetId }) { asset ->
            val selected = asset.assetId in selectedIds
            Box(
                modifier = Modifier
                    .aspectRatio(1f)
                    .clip(RoundedCornerShape(8.dp))
                    .background(CozeTheme.colorScheme.bg3)
                    .clickable { onItemClick(asset) },
            ) {
                CozeImage(
                    url = asset.coverUrl,
                    contentDescription = asset.name,
                    modifier = Modifier.fillMaxSize(),
                    scale = ContentScale.Crop,
                )
                Text(
                    text = asset.name,
                    modifier = Modifier.align(Alignment.BottomStart).padding(6.dp),
                    color = CozeTheme.colorScheme.text1,
                    style = CozeTokens.Typography.xs12,
                    maxLines = 1,
                )
                // The selection circle has its own clickable inside the card's, so a tap on it
                // toggles selection instead of opening the asset.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(6.dp)
                        .size(20.dp)
                        .clip(CircleShape)
                        .background(if (selected) CozeTheme.colorScheme.text1 else CozeTheme.colorScheme.bg1)
                        .border(1.dp, CozeTheme.colorScheme.border2, CircleShape)
                        .clickable { onToggleSelect(asset.assetId) },
                    contentAlignment = Alignment.Center,
                ) {
                    if (selected) {
                        Icon(CozeIcons.check, contentDescription = null, modifier = Modifier.size(14.dp), tint = CozeTheme.colorScheme.bg1)
                    }
                }
            }
        }
        // Shown only while the next page loads; the span of maxLineSpan makes the row cover all
        // three columns.
        if (isLoadingMore) {
            item(span = { GridItemSpan(maxLineSpan) }, content = `ComposableSingletons$Asset_gridKt`.loadingItem)
        }
    }
}
