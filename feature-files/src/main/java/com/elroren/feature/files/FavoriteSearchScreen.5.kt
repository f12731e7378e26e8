package com.elroren.feature.files

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Composable
internal fun FavoriteSearchResultCard(
    result: FavoriteSearchResult,
    fallback: String,
    selectable: Boolean,
    isSelected: Boolean,
    onClick: (FavoriteSearchResult) -> Unit,
    onOpenActions: (FavoriteSearchResult) -> Unit,
) {
    val previewPainter = favoritePreviewPainter(result.previewUrl, result.sourceName)
    val highlightColor = CozeTheme.colorScheme.cozFgHighlightYellow
    // The presentation is rebuilt only when one of these keys changes. highlightColor is a key so
    // that a theme change restyles the highlights.
    val presentation = remember(
        result.title,
        result.description,
        result.tags,
        fallback,
        highlightColor,
    ) {
        favoriteSearchResultPresentation(
            title = favoriteDisplayTitle(result.title),
            description = result.description,
            tags = result.tags,
            fallback = fallback,
            highlightColor = highlightColor,
        )
    }
    val layoutSpec = favoriteSearchCardLayoutSpec
    // The click lambda is remembered per onClick and result, so the clickable modifier gets the
    // same instance across recompositions.
    val onCardClick = remember(onClick, result) { { onClick(result) } }
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .cozeClickable(onClick = onCardClick),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = if (isSelected) {
            favoriteSearchSubtleBackground
        } else {
            favoriteSearchCardBackground
        },
        border = BorderStroke(
            width = if (isSelected) 1.dp else 0.5.dp,
            color = if (isSelected) {
                favoriteSearchPrimaryText
            } else {
                favoriteSearchBorderColor
            },
        ),
    ) {
        // The card height is fixed and the content is clipped, so every result card has the same
        // height whatever its text length.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(layoutSpec.cardHeight)
                .clipToBounds(),
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(layoutSpec.mainSectionHeight)
                    .padding(
                        start = layoutSpec.mainHorizontalPadding,
                        top = layoutSpec.mainTopPadding,
                        end = layoutSpec.mainHorizontalPadding,
                        bottom = layoutSpec.mainBottomPadding,
                    ),
            ) {
                // weight(1f) gives this box whatever height the main section has left after the
                // spacing and the tag region. Its contents are clipped to that height.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .clipToBounds(),
                ) {
                    Row(
                        modifier = Modifier.fillMaxSize(),
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
                    ) {
                        Column(
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
                            horizontalAlignment = Alignment.Start,
                        ) {
                            Text(
                                text = presentation.title,
                                color = favoriteSearchPrimaryText,
                                style = CozeTokens.Typography.base16Medium.copy(
                                    lineHeight = 20.sp,
                                ),
                                maxLines = layoutSpec.titleMaxLines,
                                overflow = TextOverflow.Ellipsis,
                                modifier = Modifier.padding(
                                    end = if (previewPainter != null) {
                                        CozeTokens.Spacing.s4
                                    } else {
                                        CozeTokens.Spacing.s8
                                    },
                                ),
                            )
                            // Break opportunities let long unspaced text wrap at any character
                            // before maxLines and the ellipsis apply.
                            Text(
                                text = presentation.summary.withBreakOpportunities(),
                                color = favoriteSearchSecondaryText,
                                style = CozeTokens.Typography.sm14.copy(
                                    lineHeight = 18.sp,
                                ),
                                maxLines = layoutSpec.summaryMaxLines,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }
                        if (previewPainter != null) {
                            // The preview is bottom-aligned so the top-end corner stays free for
                            // the overlaid control.
                            Image(
                                painter = previewPainter,
                                contentDescription = null,
                                contentScale = ContentScale.Crop,
                                modifier = Modifier
                                    .align(Alignment.Bottom)
                                    .size(70.dp)
                                    .clip(RoundedCornerShape(CozeTokens.Radius.roundedLg))
                                    .border(
                                        width = 0.5.dp,
                                        color = favoriteSearchBorderColor,
                                        shape = RoundedCornerShape(
                                            CozeTokens.Radius.roundedLg,
                                        ),
                                    ),
                            )
                        }
                    }
                    // Selectable mode shows a checkbox and routes taps to the card click.
                    // Otherwise the ellipsis icon opens the actions for this result.
                    if (selectable) {
                        Surface(
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .size(20.dp),
                            shape = RoundedCornerShape(4.dp),
                            color = if (isSelected) {
                                favoriteSearchPrimaryText
                            } else {
                                favoriteSearchCardBackground
                            },
                            border = BorderStroke(
                                1.dp,
                                if (isSelected) {
                                    favoriteSearchPrimaryText
                                } else {
                                    favoriteSearchTertiaryText
                                },
                            ),
                        ) {
                            FavoriteSearchResultCardSelectionMark(isSelected = isSelected)
                        }
                    } else {
                        Icon(
                            imageVector = CozeIcons.Ellipsis,
                            contentDescription = "更多",
                            tint = favoriteSearchTertiaryText,
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .size(20.dp)
                                .cozeClickable(onClick = {
                                    onOpenActions(result)
                                }),
                        )
                    }
                }
                // A fixed-height spacer between the text block and the tag row.
                Box(modifier = Modifier.height(layoutSpec.contentToTagsSpacing))
                FavoriteSearchTags(
                    tags = presentation.tags,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(layoutSpec.tagRegionHeight),
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(layoutSpec.footerHeight)
                    .background(favoriteSearchSubtleBackground)
                    .padding(
                        horizontal = CozeTokens.Spacing.s4,
                        vertical = CozeTokens.Spacing.s2,
                    ),
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                FavoriteSearchSourceIcon(result = result)
                Text(
                    text = result.sourceName,
                    modifier = Modifier.weight(1f),
                    color = favoriteSearchSecondaryText,
                    style = CozeTokens.Typography.xs12,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // The creation time and its "· " separator appear only when the time is non-blank.
                if (result.createTime.isNotBlank()) {
                    Text(
                        text = "· ${result.createTime}",
                        color = favoriteSearchSecondaryText,
                        style = CozeTokens.Typography.xs12,
                        maxLines = 1,
                    )
                }
            }
        }
    }
}

@Composable
private fun FavoriteSearchTags(
    tags: List<String>,
    modifier: Modifier = Modifier,
) {
    val tagMeasurer = rememberTextMeasurer()
    val tagHorizontalPadding = 12.dp
    val tagRowHeight = favoriteSearchCardLayoutSpec.tagRegionHeight
    val tagGap = favoriteSearchCardLayoutSpec.tagSpacing
    val tagTextStyle = CozeTokens.Typography.sm14
    // BoxWithConstraints supplies maxWidth, which the tag-fitting budget is computed from.
    BoxWithConstraints(
        modifier = modifier
            .fillMaxWidth()
            .height(favoriteSearchCardLayoutSpec.tagRegionHeight)
            .clip(androidx.compose.ui.graphics.RectangleShape),
    ) {
        val availableWidth = maxWidth
        // Shows as many of the first three tags as fit on a single row.
        val visibleTags = remember(tags, availableWidth) {
            // The budget is the region width minus three tag paddings (3 × 12 = 36). It is clamped
            // to 0 when the region is narrower, so every tag then exceeds it and only the first is
            // kept.
            val maxWidthPx =
                (availableWidth - tagHorizontalPadding * 3).value
                    .takeIf { it > 0f }
                    ?: 0f
            val maxWidthPxValue = maxWidthPx.let { it * 1f }
            val tagWidthPx = with(tagMeasurer) {
                tags.map { tag ->
                    measure(
                        text = tag,
                        style = tagTextStyle,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    ).size.width.toFloat() +
                        (tagHorizontalPadding.value * 2f)
                }
            }
            // Every measured width has 24 of padding added, so it is always positive when a tag
            // exists. This empty branch is therefore reached only when tags is empty.
            val firstTagWidth = tagWidthPx.firstOrNull()?.takeIf { it > 0f } ?: 0f
            if (firstTagWidth <= 0f) {
                emptyList()
            } else if (
                firstTagWidth > maxWidthPxValue ||
                tags.size == 1 ||
                (tagWidthPx.getOrNull(1) ?: 0f) > maxWidthPxValue
            ) {
                tags.take(1)
            } else if (
                firstTagWidth + tagWidthPx[1] + tagGap.value.toFloat() > maxWidthPxValue
            ) {
                tags.take(2)
            } else if (tags.size >= 3) {
                tags.take(3)
            } else {
                // This branch is reached only with exactly two tags that fit together.
                tags
            }
        }
        Row(
            modifier = Modifier
                .fillMaxSize()
                .offset(y = (-0.5).dp),
            horizontalArrangement = Arrangement.spacedBy(tagGap),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            visibleTags.forEach { tag ->
                Box(
                    modifier = Modifier
                        .height(tagRowHeight)
                        .clip(RoundedCornerShape(CozeTokens.Radius.rounded))
                        .background(CozeTheme.colorScheme.cozMonoHover)
                        .padding(horizontal = tagHorizontalPadding),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = tag,
                        color = favoriteSearchSecondaryText,
                        style = tagTextStyle,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        }
    }
}

@Composable
private fun FavoriteSearchSourceIcon(result: FavoriteSearchResult) {
    val sourcePainter = favoriteSourcePainter(result.iconUrl, result.sourceName)
    if (sourcePainter != null) {
        Box(
            modifier = Modifier
                .size(14.dp)
                .clip(RoundedCornerShape(4.dp)),
            contentAlignment = Alignment.Center,
        ) {
            Image(
                painter = sourcePainter,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.size(14.dp),
            )
        }
        return
    }

    // This is reached only when no source painter exists. IMAGE and TEXT get their own icons, and
    // every other type gets the wiki page icon.
    Icon(
        imageVector = when (result.knowledgeType) {
            ChatKnowledgeType.IMAGE -> CozeIcons.Image
            ChatKnowledgeType.TEXT -> CozeIcons.File
            else -> CozeIcons.WikiPage
        },
        contentDescription = null,
        tint = favoriteSearchSecondaryText,
        modifier = Modifier.size(14.dp),
    )
}

private fun favoriteFallbackSummary(result: FavoriteSearchResult): String {
    // This when has no else branch, so it must list every source type. MANAGE_KB falls back to the
    // source name, and GENERAL is split by knowledge type.
    return when (result.sourceType) {
        ChatReferenceSourceType.DOUYIN -> "抖音"
        ChatReferenceSourceType.DOUBAO_DRIVE -> "豆包网盘"
        ChatReferenceSourceType.DOUBAO_BACKUP -> "豆包备份"
        ChatReferenceSourceType.MANAGE_KB -> result.sourceName
        ChatReferenceSourceType.GENERAL -> if (result.knowledgeType == ChatKnowledgeType.IMAGE) {
            "图片知识库"
        } else {
            "文档知识库"
        }
    }
}

@Composable
private fun favoriteSourcePainter(
    iconUrl: String?,
    sourceName: String,
): Painter? {
    // Null is returned only for a null or blank iconUrl. Any other value always yields a painter,
    // either the looked-up bitmap or the fallback avatar, so the knowledge-type icon shows only
    // when iconUrl is blank.
    if (iconUrl.isNullOrBlank()) return null

    val drawable = favoriteSearchBitmapDrawable(sourceName)?.drawable

    if (drawable is android.graphics.drawable.BitmapDrawable) {
        // The painter is remembered per bitmap, so it is rebuilt only when the drawable's bitmap
        // changes.
        return remember(drawable.bitmap) { BitmapPainter(drawable.bitmap.asImageBitmap()) }
    }

    return BitmapPainter(favoriteFallbackAvatarBitmap.asImageBitmap())
}

@Composable
private fun FavoriteSearchResultCardSelectionMark(isSelected: Boolean) {
    // Nothing is drawn when unselected; the enclosing box's border alone shows the empty checkbox.
    if (!isSelected) return
    Icon(
        painter = painterResource(R.drawable.coze_icons_selected),
        contentDescription = null,
        tint = singleSelectMarkTint(),
        modifier = Modifier.size(14.dp),
    )
}

/**
 * Builds the summary with a break opportunity after every character but the last.
 */
private fun AnnotatedString.Builder.FavoriteSearchTextBody(
    text: String,
) {
    val breakStyle = SpanStyle()
    // A blank input becomes "-", so the summary line never renders empty.
    val safeText = text.ifBlank { "-" }
    for (breakIndex in safeText.indices) {
        append(safeText[breakIndex])
        // A zero-width space goes between characters but not after the last one. Example: "abc"
        // becomes a, ZWSP, b, ZWSP, c, five chars.
        if (breakIndex < safeText.lastIndex) {
            withStyle(breakStyle) {
                append("\u200B")
            }
        }
    }
}

// Inserts zero-width spaces between characters so the text can wrap at any position.
private fun String.withBreakOpportunities(): AnnotatedString {
    return buildAnnotatedString {
        FavoriteSearchTextBody(text = this@withBreakOpportunities)
    }
}
