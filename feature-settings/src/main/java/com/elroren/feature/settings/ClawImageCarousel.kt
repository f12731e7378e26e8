/*
 * Shows the claw images in a horizontal pager with one centred, fixed-width page, and keeps the
 * pager in step with the caller's index in both directions. A new currentIndex scrolls the pager,
 * and a page the user settles on is passed back through onSelectImage. Only the page at
 * currentIndex receives the decoded bitmap. Swiping and deleting work only while enabled.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.platform.testTag
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull

@Composable
fun ClawImageCarousel(
    images: List<ClawImageItem>,
    currentIndex: Int,
    currentDecodedImage: ImageBitmap?,
    enabled: Boolean,
    onSelectImage: (Int) -> Unit,
    onDeleteImage: (Int) -> Unit,
    showAiWatermark: Boolean,
    modifier: Modifier = Modifier,
) {
    val pagerState = rememberPagerState(
        initialPage = clawImageInitialIndex(currentIndex, images.size),
        pageCount = { images.size },
    )
    // The collector below lives as long as pagerState, so this lets it call the newest callback
    // without restarting.
    val currentOnSelectImage by rememberUpdatedState(onSelectImage)

    // This reruns when either the index or the list size changes, and it jumps without animation
    // only when the pager is on a different page.
    LaunchedEffect(currentIndex, images.size) {
        val targetPage = clawImageInitialIndex(currentIndex, images.size)
        if (pagerState.currentPage != targetPage) {
            pagerState.scrollToPage(targetPage)
        }
    }

    // Report the current page only once scrolling has settled.
    LaunchedEffect(pagerState) {
        // Both properties are read, so a change in either one emits a value. For example, during a
        // drag from page 1 to 2 the flow gives null, which is dropped, and then gives 2 once the
        // scroll settles.
        snapshotFlow {
            val page = pagerState.currentPage
            if (pagerState.isScrollInProgress) null else page
        }
            .filterNotNull()
            .distinctUntilChanged()
            .collect { settledPage ->
                currentOnSelectImage(settledPage)
            }
    }

    BoxWithConstraints(modifier = modifier) {
        val spacing = CozeTokens.Spacing
        // The width is capped at 254 app units or the container width. With a 360 width the
        // padding is (360-254)/2 = 53 on each side, which centres the page.
        val itemWidth = minOf(spacing.app(254), maxWidth)
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxSize()
                .testTag("claw-image-carousel"),
            contentPadding = PaddingValues(
                horizontal = (maxWidth - itemWidth) / 2,
            ),
            pageSize = PageSize.Fixed(itemWidth),
            beyondViewportPageCount = 0,
            pageSpacing = spacing.app(12),
            userScrollEnabled = enabled,
        ) { index ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .testTag(ClawImageCarouselTestTags.item(index)),
                contentAlignment = Alignment.Center,
            ) {
                // Pages other than currentIndex get a null bitmap.
                ClawImageFrame(
                    image = images[index],
                    decodedImage = if (index == currentIndex) currentDecodedImage else null,
                    showAiWatermark = showAiWatermark,
                    imageIndex = index,
                    onDeleteImage = if (enabled) {
                        { onDeleteImage(index) }
                    } else {
                        // A null handler leaves out delete while the carousel is disabled.
                        null
                    },
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}
