package com.elroren.feature.video

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.elroren.domain.video.VideoEditorShot
import com.elroren.ui.components.avatar.rememberCozeImagePainter
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import com.elroren.ui.theme.primary
import com.elroren.ui.theme.primaryForeground

/**
 * Shot thumbnail: the cover image and, when [showActionBadge] is set, a tappable corner badge
 * holding the selection mark plus the duration chip at the bottom.
 */
@Composable
private fun VideoEditorShotCard(
    shot: VideoEditorShot,
    painter: Painter?,
    showActionBadge: Boolean,
    isSelected: Boolean,
    onActionClick: () -> Unit,
    onClick: () -> Unit,
) {
    val cardSize = CozeTokens.Spacing.app_u2uoSUM_2(78)
    val cornerRadius = CozeTokens.Spacing.app_u2uoSUM_2(12)
    val selectionRingWidth = CozeTokens.Spacing.app_u2uoSUM(3.6f)
    val badgeSize = CozeTokens.Spacing.app_u2uoSUM_2(30)
    val badgeHalfOutside = CozeTokens.Spacing.app_u2uoSUM_2(7)
    val durationHeight = CozeTokens.Spacing.app_u2uoSUM_2(24)
    val durationChipHeight = CozeTokens.Spacing.app_u2uoSUM_2(16)
    val durationInset = CozeTokens.Spacing.app_u2uoSUM_2(4)
    val durationHorizontalPadding = CozeTokens.Spacing.app_u2uoSUM_2(4)
    val selectedBadgeSize = CozeTokens.Spacing.app_u2uoSUM_2(16)
    val badgeBackground = CozeTheme.colorScheme.bg2
    // A painter passed in wins. Otherwise the cover is loaded from shot.coverUrl. If neither gives
    // a painter, only the bg2 background shows.
    val resolvedCoverPainter = painter ?: rememberCozeImagePainter(url = shot.coverUrl, contentScale = ContentScale.Crop)

    Box(
        modifier = Modifier
            .size(cardSize)
            .drawBehind {
                // Ring around the card while it is selected
                if (isSelected) {
                    // The stroke is centred on the card edge, and the card is drawn over it, so
                    // mostly the outer half of the 3.6dp ring shows. The ring's corner radius is
                    // 12 + 3.6 = 15.6dp rather than the card's 12dp.
                    drawRoundRect(
                        color = primary,
                        cornerRadius = CornerRadius(
                            x = (cornerRadius + selectionRingWidth).toPx(),
                            y = (cornerRadius + selectionRingWidth).toPx(),
                        ),
                        style = Stroke(width = selectionRingWidth.toPx()),
                        size = size,
                    )
                }
            }
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // Clipping comes before the background and children, so the cover, badge backdrop and
        // gradient all take the 12dp rounded corners.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(cornerRadius))
                .background(badgeBackground),
            contentAlignment = Alignment.TopStart,
        ) {
            if (resolvedCoverPainter != null) {
                Image(
                    painter = resolvedCoverPainter,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
            }
            // The duration chip sits inside this branch too, so a card with showActionBadge off
            // shows neither the badge nor the duration.
            if (showActionBadge) {
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .size(badgeSize)
                        .drawBehind {
                            // Backdrop shape behind the corner badge
                            val width = size.width
                            val height = size.height
                            // This local cornerRadius shadows the card's 12dp radius and shapes
                            // only the badge backdrop.
                            val cornerRadius = 8.dp.toPx()

                            val path = Path().apply {
                                moveTo(0f, 0f)
                                // The left edge leans 2 pixels, not dp, from top to bottom, so the
                                // slant stays the same in pixels at any density.
                                lineTo(2f, height)
                                lineTo(width, height)
                                lineTo(width, cornerRadius)
                                // The oval is cornerRadius wide, so the rounded corner has half
                                // that radius: 8dp gives a 4dp curve. With forceMoveTo false, a
                                // straight segment joins the previous point to the arc's start at
                                // (width, cornerRadius / 2).
                                arcTo(
                                    rect = Rect(
                                        left = width - cornerRadius,
                                        top = 0f,
                                        right = width,
                                        bottom = cornerRadius,
                                    ),
                                    startAngleDegrees = 0f,
                                    sweepAngleDegrees = -90f,
                                    forceMoveTo = false,
                                )
                                close()
                            }
                            drawPath(path = path, color = Color.Black)
                        }
                        .clickable(onClick = onActionClick),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // A 16dp circle moved 7dp in from the top-end corner of the 30dp badge is
                    // centred: (30 - 16) / 2 = 7.
                    Surface(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .offset(x = -badgeHalfOutside, y = badgeHalfOutside)
                            .size(selectedBadgeSize),
                        shape = CircleShape,
                        color = if (isSelected) primary else Color.Transparent,
                        border = BorderStroke(
                            width = CozeTokens.Spacing.app_u2uoSUM(1.5f),
                            color = Color.White,
                        ),
                    ) {
                        if (isSelected) {
                            Box(contentAlignment = Alignment.Center) {
                                Icon(
                                    imageVector = CozeIcons.check,
                                    contentDescription = "已选择",
                                    tint = primaryForeground,
                                    modifier = Modifier.size(CozeTokens.Spacing.app_u2uoSUM_2(11)),
                                )
                            }
                        }
                    }
                }
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .fillMaxWidth()
                        .height(durationHeight)
                        .background(
                            brush = Brush.verticalGradient(
                                colors = listOf(
                                    Color.Transparent,
                                    Color(0x33000000),
                                ),
                            ),
                        ),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Padding comes before height, so in the 24dp strip the 16dp chip has 4dp
                    // below it and 4dp above (24 - 4 - 16). The second padding is inner spacing
                    // around the text.
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .padding(start = durationInset, bottom = durationInset)
                            .height(durationChipHeight)
                            .clip(CircleShape)
                            .background(Color.Black.copy(alpha = 0.5f))
                            .padding(horizontal = durationHorizontalPadding),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = shot.durationLabel.videoEditorDurationLabel(),
                            color = Color.White,
                            style = CozeTokens.Typography.cssPx(fontSize = 12, lineHeight = 12),
                        )
                    }
                }
            }
        }
    }
}
