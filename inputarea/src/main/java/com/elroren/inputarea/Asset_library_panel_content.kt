/*
 * Renders the asset library panel: category tabs at the top, a scrollable asset grid filling the
 * remaining height, and two layers drawn over them. All state is passed in by the caller,
 * including the active tab, selected ids, loading and paging flags, and the grid scroll state.
 * User actions are reported only through the callbacks. A translucent loading overlay covers the
 * panel only on a first load with no assets yet. A confirm bar appears at the bottom whenever at
 * least one asset is selected.
 */
package com.elroren.inputarea

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import com.elroren.ui.theme.baseAccent

/**
 * Holds no state of its own, so selection, paging and tab changes take effect only when the caller
 * updates the values it passes back in.
 */
@Composable
fun AssetLibraryPanelContent(
    assets: List<VideoAsset>,
    isLoading: Boolean,
    activeTab: AssetCategory,
    onTabChange: (AssetCategory) -> Unit,
    selectedIds: Set<String>,
    onToggleSelect: (String) -> Unit,
    onItemClick: (VideoAsset) -> Unit,
    onCreateNew: () -> Unit,
    onConfirm: () -> Unit,
    gridState: LazyGridState,
    isLoadingMore: Boolean,
    hasMore: Boolean,
    onLoadMore: () -> Unit,
) {
    // The confirm button's colours follow CozeTheme.isDark, so they are picked again on each
    // recomposition and follow theme switches.
    val primaryButtonBg = if (CozeTheme.isDark) CozeTokens.Palette.Base.foregroundDark else CozeTokens.Palette.Base.foreground
    val primaryButtonText = if (CozeTheme.isDark) CozeTokens.Palette.Legacy.fgLessDark else CozeTokens.Palette.Legacy.fgLess

    // Children of this Box are drawn in order, so the overlay and the confirm bar declared after
    // the Column paint on top of the tabs and grid.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp, bottom = 16.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                AssetTabs(
                    value = activeTab,
                    onValueChange = onTabChange,
                )
            }
            // weight(1f) gives the grid whatever height the tab row leaves, so the grid scrolls
            // inside that space rather than pushing content off-screen.
            Box(modifier = Modifier.weight(1f)) {
                // The bottom padding grows to 86dp while anything is selected, which matches the
                // confirm bar's height: 12dp top padding plus the 38dp button plus 36dp bottom
                // padding. This lets the last row scroll clear of the bar.
                AssetGrid(
                    assets = assets,
                    selectedIds = selectedIds,
                    onToggleSelect = onToggleSelect,
                    onItemClick = onItemClick,
                    onCreateNew = onCreateNew,
                    scrollState = gridState,
                    isLoading = isLoading,
                    isLoadingMore = isLoadingMore,
                    hasMore = hasMore,
                    onLoadMore = onLoadMore,
                    contentBottomPadding = if (selectedIds.isEmpty()) 20.dp else 86.dp,
                )
            }
        }

        // If assets are already shown, for example after a tab switch that keeps the old list,
        // isLoading alone does not cover them. The grid receives isLoading and handles that case
        // itself.
        if (isLoading && assets.isEmpty()) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(CozeTheme.colorScheme.baseAccent.copy(alpha = 0.8f)),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(28.dp),
                    color = CozeTheme.colorScheme.text3,
                    strokeWidth = 3.dp,
                )
                Text(
                    text = "加载中",
                    modifier = Modifier.padding(top = 10.dp),
                    color = CozeTheme.colorScheme.text3,
                    fontSize = 14.sp,
                    lineHeight = 20.sp,
                )
            }
        }

        // The bar is tied to the same selectedIds.isEmpty() check as the grid padding above, so
        // the two stay in step.
        if (selectedIds.isNotEmpty()) {
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .background(CozeTheme.colorScheme.alpha5)
                    .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 36.dp),
                contentAlignment = Alignment.CenterEnd,
            ) {
                Button(
                    onClick = onConfirm,
                    modifier = Modifier.height(38.dp),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = primaryButtonBg,
                        contentColor = primaryButtonText,
                    ),
                    contentPadding = PaddingValues(horizontal = 12.dp, vertical = 0.dp),
                ) {
                    // The label shows the live selection count, for example "(3)" with three ids
                    // selected.
                    Text(
                        text = "引用到对话 (${selectedIds.size})",
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                    )
                }
            }
        }
    }
}
