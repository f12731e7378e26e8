/*
 * Shows video production materials in a three-column lazy grid of square cells and asks for
 * further pages as the user scrolls to the end. A derived flag watches the grid layout for the
 * final item becoming visible. A launched effect combines that flag with the paging flags to call
 * onLoadMore. Selection and clicks stay with the caller, which gets only toggle and click
 * callbacks per material.
 */
package com.elroren.inputarea

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun MaterialGrid(
    materials: List<VideoProductionMaterial>,
    selectedIds: Set<String>,
    gridState: LazyGridState,
    hasNextPage: Boolean,
    isFetchingNextPage: Boolean,
    onLoadMore: () -> Unit,
    onToggleSelect: (String) -> Unit,
    onItemClick: (VideoProductionMaterial) -> Unit
) {
    // True once the last item of the grid is visible
    val shouldLoadMore by remember(materials.size, gridState) {
        // Reading layoutInfo inside derivedStateOf means only a flip of the boolean recomposes,
        // not every scroll frame; keying on list size rebuilds it when a page arrives.
        derivedStateOf {
            val info = gridState.layoutInfo
            val total = info.totalItemsCount
            // With 10 materials the visible index must be 9; while the footer is shown the total
            // is 11, so the footer's index 10 is compared instead.
            total > 0 && info.visibleItemsInfo.lastOrNull()?.index == total - 1
        }
    }

    // The effect restarts on any key change, so if a fetch ends with the last item still in view,
    // isFetchingNextPage turning false calls onLoadMore again.
    LaunchedEffect(shouldLoadMore, hasNextPage, isFetchingNextPage) {
        if (shouldLoadMore && hasNextPage && !isFetchingNextPage) {
            onLoadMore()
        }
    }

    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        state = gridState,
        contentPadding = PaddingValues(horizontal = 14.dp, vertical = 0.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        // Keys come from materialId, so ids must be unique across all loaded pages, as Compose
        // rejects duplicate keys.
        items(
            count = materials.size,
            key = { index -> materials[index].materialId }
        ) { index ->
            val item = materials[index]
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f),
                contentAlignment = Alignment.TopStart
            ) {
                MaterialGridItem(
                    item,
                    selectedIds.contains(item.materialId),
                    { onToggleSelect(item.materialId) },
                    { onItemClick(item) }
                )
            }
        }
        if (isFetchingNextPage) {
            // Loading footer spanning the whole row
            item(span = { GridItemSpan(3) }) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(40.dp),
                    contentAlignment = Alignment.Center
                ) {
                }
            }
        }
    }
}
