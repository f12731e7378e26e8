/*
 * Shows a horizontal row of up to four template cards from useInspirationList, under a header with
 * a refresh action, and opens a detail modal for the card that was tapped. While loading, the row
 * holds grey placeholder cards. When loading ends, real cards are padded with empty weighted
 * slots. InspirationSection owns the selected item. Tapping a card stores it, which makes
 * TemplateDetailModal visible. Closing or applying the modal clears it, and applying also forwards
 * the item to onTemplateApply. Analytics go through onTrack ("show" once per data source, "click"
 * per tap) and through onDetailTrack inside the modal.
 */
package com.elroren.inputarea

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.components.avatar.CozeImage
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme

/**
 * Composes nothing at all, including the modal, once loading has finished with an empty list. A
 * tap reports the click, selects the item for the modal and passes the item's title to
 * onTitleClick if one is given.
 */
@Composable
fun InspirationSection(
    dataSource: InspirationListDataSource,
    onTemplateApply: (TemplateItem) -> Unit,
    modifier: Modifier = Modifier,
    onTitleClick: ((String) -> Unit)? = null,
    videoContent: (@Composable (String, Modifier, TemplateVideoPlaybackController) -> Unit)? = null,
    enableDetail: Boolean = false,
    showAiWatermark: Boolean = false,
    onTrack: (String, TemplateItem) -> Unit = { _, _ -> },
    onDetailTrack: (String, TemplateItem) -> Unit = { _, _ -> },
    bottomPadding: Dp = 12.dp
) {
    val result = useInspirationList(dataSource)
    // A null value means the modal is hidden. It is remembered without a key, so a new dataSource
    // does not clear an open selection.
    var selectedItem by remember { mutableStateOf<TemplateItem?>(null) }
    // Keyed on dataSource, so switching sources resets the flag. A refresh on the same source
    // keeps it true, so refreshed items are never reported as shown.
    var hasReportedShow by remember(dataSource) { mutableStateOf(false) }

    // Report a "show" event for each item once per data source, when items first appear.
    LaunchedEffect(result.items) {
        // The effect restarts whenever result.items changes, and this flag check stops every later
        // list from being reported again.
        if (result.items.isNotEmpty() && !hasReportedShow) {
            hasReportedShow = true
            result.items.forEach { item -> onTrack("show", item) }
        }
    }

    if (result.items.isEmpty() && !result.isLoading) return

    Column(
        modifier = modifier
            .padding(bottom = bottomPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = CozeIcons.sparkles,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = CozeTheme.colorScheme.text2
                )
                Text(
                    text = "试试这些灵感",
                    color = CozeTheme.colorScheme.text2,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 20.sp
                )
            }

            // Clicks are disabled while result.isLoading is true, so refresh cannot be called
            // again while placeholders are showing.
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(6.dp))
                    .clickable(enabled = !result.isLoading) { result.refresh() }
                    .padding(horizontal = 4.dp, vertical = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "换一换",
                    color = CozeTheme.colorScheme.text3,
                    fontSize = 13.sp
                )
                Icon(
                    imageVector = CozeIcons.refreshCw,
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    tint = CozeTheme.colorScheme.text3
                )
            }
        }

        // The negative offset moves the cards up 5dp into the header's bottom padding. Offset does
        // not change measured size, so the Column's height is unaffected.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .offset(y = (-5).dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The loading state always shows the full set of placeholders, whatever the previous
            // item count was.
            if (result.isLoading) {
                repeat(LOADING_PLACEHOLDER_COUNT) {
                    InspirationLoadingCard(Modifier.weight(1f))
                }
            } else {
                // Each card gets weight 1f, so with four slots every card is a quarter of the
                // width left after the 12dp gaps.
                result.items.take(4).forEach { item ->
                    InspirationItem(
                        item = item,
                        modifier = Modifier.weight(1f),
                        onClick = {
                            onTrack("click", item)
                            selectedItem = item
                            onTitleClick?.invoke(item.title)
                        }
                    )
                }

                // Fills unused slots so fewer items keep the same card width. For example, 2 items
                // give 4 - 2 = 2 spacers. With 6 items the result is -2, which is coerced to 0,
                // while take(4) already drops the extra two.
                val emptyCardCount = (LOADING_PLACEHOLDER_COUNT - result.items.size).coerceAtLeast(0)
                repeat(emptyCardCount) {
                    Spacer(Modifier.weight(1f))
                }
            }
        }
    }

    // The modal sits outside the Column but is still skipped by the early return above. onApply
    // clears the selection before handing the item to the caller.
    TemplateDetailModal(
        visible = selectedItem != null,
        item = selectedItem,
        onClose = { selectedItem = null },
        onApply = { item ->
            selectedItem = null
            onTemplateApply(item)
        },
        renderVideo = videoContent,
        showAiWatermark = showAiWatermark,
        track = onDetailTrack
    )
}

@Composable
private fun InspirationItem(
    item: TemplateItem,
    modifier: Modifier,
    onClick: () -> Unit
) {
    Box(
        modifier = modifier
            .aspectRatio(0.87096775f)
            .clip(RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
    ) {
        // An empty or whitespace-only coverUrl falls back to a fixed brown gradient instead of
        // loading an image.
        if (item.coverUrl.isNotBlank()) {
            CozeImage(
                url = item.coverUrl,
                contentDescription = item.templateName,
                modifier = Modifier.fillMaxSize(),
                scale = ContentScale.Crop
            )
        } else {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.linearGradient(
                            colors = listOf(Color(0xFF8B6F47), Color(0xFF5A3E28))
                        )
                    )
            )
        }

        // Drawn after the image, so it sits on top of it. The gradient runs from transparent to
        // 16% white behind the name.
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(
                    Brush.verticalGradient(
                        colors = listOf(Color.Transparent, Color.White.copy(alpha = 0.16f))
                    )
                )
                .padding(horizontal = 8.dp, vertical = 10.dp),
            contentAlignment = Alignment.Center
        ) {
            // A single line with an ellipsis keeps long names from growing the card past its
            // aspect-ratio height.
            Text(
                text = item.templateName,
                color = Color.White.copy(alpha = 0.8f),
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 16.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}

/**
 * A static light-grey gradient card with the same ratio and corner radius as InspirationItem.
 * Nothing here animates it.
 */
@Composable
private fun InspirationLoadingCard(modifier: Modifier) {
    Box(
        modifier = modifier
            .aspectRatio(0.87096775f)
            .clip(RoundedCornerShape(12.dp))
            .background(
                Brush.linearGradient(
                    colors = listOf(
                        Color(0xFFE8E8E8),
                        Color(0xFFF5F5F5),
                        Color.White,
                        Color(0xFFF5F5F5),
                        Color(0xFFE8E8E8)
                    )
                )
            )
    )
}

/**
 * This is the number of slots in the card row. It sets both how many loading placeholders appear
 * and the total that trailing spacers fill up to.
 */
private const val LOADING_PLACEHOLDER_COUNT = 4
