/*
 * Renders the video project's empty state and its inspiration strip. The empty state holds a fixed
 * illustration and two headings, and a spring-free tween slides them upward by a caller-supplied
 * avoidance distance. The inspiration section picks one of three outcomes from the list and
 * loading flag: nothing, four grey placeholders, or up to four clickable cover cards. A header row
 * lets the user refresh. Placeholders and cards share the same aspect ratio, corner shape and
 * fill, so swapping one for the other keeps the row's height steady.
 */
package com.elroren.feature.video

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp

import com.elroren.domain.video.VideoInspirationItem
import com.elroren.ui.components.avatar.rememberCozeImagePainter
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

import torletor.features_video.generated.resources.Res
import torletor.features_video.generated.resources.video_agent

import org.jetbrains.compose.resources.painterResource

@Composable
internal fun VideoProjectEmptyState(
    avoidanceOffset: Dp,
    modifier: Modifier = Modifier,
) {
    // Each new avoidanceOffset restarts a 200 ms tween from the current animated value, so rapid
    // changes blend instead of jumping.
    val animatedOffset by animateDpAsState(
        targetValue = avoidanceOffset,
        animationSpec = tween(
            durationMillis = 200,
            easing = CubicBezierEasing(0.06f, 0.36f, 0.21f, 0.92f),
        ),
        label = "VideoEmptyStateAvoidanceOffset",
    )

    // The column fills the whole area, so the guide's resting position depends only on the fixed
    // top spacer and the horizontal padding.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = CozeTokens.Spacing.app(16)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Sets the guide's resting top edge at 207 dp; the animated offset is measured from here.
        Spacer(modifier = Modifier.height(207.dp))
        // The offset is negated so a positive avoidanceOffset moves the guide up: 40 dp puts its
        // top at 167 dp. Offset only shifts drawing, so the column's layout and the spacer above
        // stay unchanged.
        VideoProjectEmptyGuide(modifier = Modifier.offset(y = -animatedOffset))
    }
}

@Composable
private fun VideoProjectEmptyGuide(
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // An 80 dp circle with a grey fill; the fill shows wherever the cropped illustration
        // leaves the circle uncovered.
        Box(
            modifier = Modifier
                .size(80.dp)
                .clip(CircleShape)
                .background(CozeTheme.colorScheme.greyFill2),
            contentAlignment = Alignment.Center,
        ) {
            VideoAgentEmptyStateIllustration(modifier = Modifier.fillMaxSize())
        }
        Spacer(modifier = Modifier.height(CozeTokens.Spacing.app(20)))
        // The title overrides size, line height, weight and family from the xl24 token, and takes
        // the weight and family from file-level values.
        Text(
            text = "让灵感开始成片",
            color = CozeTheme.colorScheme.text1,
            style = CozeTokens.Typography.xl24.copy(
                fontSize = 24.25.sp,
                lineHeight = 39.sp,
                fontWeight = videoProjectEmptyTitleFontWeight,
                fontFamily = videoProjectEmptyTitleFontFamily,
            ),
        )
        Spacer(modifier = Modifier.height(CozeTokens.Spacing.app(8)))
        // The subtitle uses a dimmer text colour and a slightly adjusted sm14 size and line
        // height.
        Text(
            text = "从一句话开始，创作属于你的视频",
            color = CozeTheme.colorScheme.text3,
            style = CozeTokens.Typography.sm14.copy(
                fontSize = 14.2.sp,
                lineHeight = 22.sp,
            ),
        )
    }
}

/**
 * Loading and content states are told apart only by isLoading and whether the list is empty;
 * onItemClick defaults to a no-op, so cards stay clickable but do nothing unless a handler is
 * passed.
 */
@Composable
internal fun VideoProjectInspirationSection(
    inspirations: List<VideoInspirationItem>,
    isLoading: Boolean,
    onRefresh: () -> Unit,
    onItemClick: (VideoInspirationItem) -> Unit = {},
    modifier: Modifier = Modifier,
) {
    // With no items and no load in progress the section emits nothing at all, not even its header.
    // An empty list while loading still shows the header and placeholders.
    if (inspirations.isEmpty() && !isLoading) return

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // SpaceBetween pushes the label group to the start and the refresh control to the end.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(4)),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    imageVector = CozeIcons.cozAi,
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    tint = CozeTheme.colorScheme.text2,
                )
                Text(
                    text = "试试这些灵感",
                    color = CozeTheme.colorScheme.text2,
                    style = CozeTokens.Typography.sm14.copy(
                        fontWeight = FontWeight.Medium,
                    ),
                )
            }
            // The whole refresh group is one click target, and it is disabled while loading, so
            // onRefresh cannot fire again until the current load ends.
            Row(
                modifier = Modifier.clickable(
                    enabled = !isLoading,
                    onClick = onRefresh,
                ),
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(4)),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = "换一换",
                    color = CozeTheme.colorScheme.text3,
                    style = CozeTokens.Typography.mini13,
                )
                // The spinner replaces the refresh icon at the same 14 dp size, so the label does
                // not shift when loading starts or stops.
                if (isLoading) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(14.dp),
                        color = CozeTheme.colorScheme.text3,
                        strokeWidth = 1.2.dp
                    )
                } else {
                    Icon(
                        imageVector = CozeIcons.refreshCw,
                        contentDescription = "换一换",
                        modifier = Modifier.size(14.dp),
                        tint = CozeTheme.colorScheme.text3,
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(CozeTokens.Spacing.app(12)))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(14)),
            verticalAlignment = Alignment.Top,
        ) {
            // Placeholders appear only on a first load with nothing to show. During a refresh with
            // items already present, the old cards stay visible while the header spinner runs.
            if (isLoading && inspirations.isEmpty()) {
                // Four weighted placeholders match the most cards the content branch can show.
                repeat(4) {
                    VideoProjectInspirationPlaceholder(modifier = Modifier.weight(1f))
                }
            } else {
                // At most four items render. Each card has equal weight, so fewer items grow
                // wider: with two items, each gets half the row minus the 14 dp gap.
                inspirations.take(4).forEach { inspiration ->
                    VideoProjectInspirationCard(
                        inspiration = inspiration,
                        onClick = { onItemClick(inspiration) },
                        modifier = Modifier.weight(1f),
                    )
                }
            }
        }
    }
}

/**
 * Crop scaling fills whatever bounds the caller gives. In the empty guide those bounds are the 80
 * dp circle, and any overflow is clipped.
 */
@Composable
internal fun VideoAgentEmptyStateIllustration(modifier: Modifier = Modifier) {
    Image(
        painter = painterResource(Res.drawable.video_agent),
        contentDescription = null,
        modifier = modifier,
        contentScale = ContentScale.Crop,
    )
}

@Composable
private fun VideoProjectInspirationPlaceholder(modifier: Modifier = Modifier) {
    // The 135:155 ratio and 12 dp corners match the card, so the row keeps the same height when
    // real cards replace placeholders.
    Surface(
        modifier = modifier.aspectRatio(135f / 155f),
        shape = RoundedCornerShape(CozeTokens.Spacing.app(12)),
        color = CozeTheme.colorScheme.greyFill2,
    ) {}
}

@Composable
private fun VideoProjectInspirationCard(
    inspiration: VideoInspirationItem,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The painter can be null, and this branch relies on that: with no painter, the card shows
    // only the grey Surface fill under the title.
    val coverPainter = rememberCozeImagePainter(
        url = inspiration.coverUrl,
        scale = ContentScale.Crop,
    )
    // clickable is applied after aspectRatio, so the touch area covers the whole sized card.
    Surface(
        modifier = modifier
            .aspectRatio(135f / 155f)
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(CozeTokens.Spacing.app(12)),
        color = CozeTheme.colorScheme.greyFill2,
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            // The title is read once here and used both as the image's content description and as
            // the visible caption.
            val displayTitle = inspiration.displayTitle
            coverPainter?.let {
                Image(
                    painter = it,
                    contentDescription = displayTitle,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
            }
            // The caption strip is aligned to the bottom over the cover. Its gradient runs from
            // transparent to faint white, about 3 percent alpha at 26 percent of its height and 8
            // percent at the bottom.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .background(
                        Brush.verticalGradient(
                            0.00f to Color.Transparent,
                            0.26f to Color.White.copy(alpha = 0.031f),
                            1.00f to Color.White.copy(alpha = 0.08f),
                        )
                    )
                    .padding(horizontal = CozeTokens.Spacing.app(8), vertical = CozeTokens.Spacing.app(10)), contentAlignment = Alignment.Center
            ) {
                // White text is drawn over an arbitrary cover image. One line with an ellipsis
                // keeps long titles from growing the strip beyond the card's fixed ratio.
                Text(
                    text = displayTitle,
                    color = Color.White,
                    style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.SemiBold),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}
