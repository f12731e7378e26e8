/*
 * Animates the pager to the page of the first tab whose key matches, so when keys repeat the
 * earliest tab wins.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState

@OptIn(ExperimentalFoundationApi::class)
private suspend fun scrollToTab(
    pagerState: PagerState,
    tabs: List<FavoritePreviewTabData>,
    key: String,
) {
    val index = tabs.indexOfFirst { it.key == key }
    pagerState.animateScrollToPage(index)
}
