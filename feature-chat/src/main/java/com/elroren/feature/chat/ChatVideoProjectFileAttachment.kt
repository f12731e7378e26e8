/*
 * Draws a fixed-size chat card for a video project attachment or a video script attachment,
 * depending on isVideoProjectProjectFile(). The card shows a title with the extension removed, an
 * optional duration line, an icon badge and a canvas illustration. For projects only, cover and
 * duration come from a ChatVideoProjectFileMetadata. The card first reads it from the optional
 * composition-local cache, then from the caller's suspend loader, keyed by
 * videoProjectCardMetadataKey(), and stores loaded results back in the cache. Each drawing is
 * written in fixed design coordinates and scaled to its laid-out size.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.domain.conversation.MessageAttachment
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * 向聊天消息列表提供视频工程文件元数据缓存。
 *
 * 视频工程文件元数据缓存组合局部变量默认没有缓存，调用方可在聊天页注入缓存以复用封面与时长。
 */
val LocalChatVideoProjectFileMetadataCache = staticCompositionLocalOf<ChatVideoProjectFileMetadataCache?> { null }

/**
 * 渲染聊天消息中的视频工程文件卡片，并在调用方提供加载器后异步补齐封面和时长。
 */
@Composable
fun VideoProjectFileAttachment(
    attachment: MessageAttachment,
    onOpen: () -> Unit,
    loadMetadata: (suspend (MessageAttachment) -> ChatVideoProjectFileMetadata?)?,
    loadPreviewImage: @Composable (String) -> Painter
) {
    // The key tries the trimmed uri first, then the trimmed url, then the trimmed name. For
    // example, a blank uri, a null url and the name " a.cvp " give "a.cvp". Cards with equal keys
    // share one cache entry, and the effect below restarts only when this key changes.
    val metadataCacheKey = attachment.videoProjectCardMetadataKey()
    // When no cache is provided, nothing is stored, and each effect run for a project calls the
    // loader again.
    val metadataCache = LocalChatVideoProjectFileMetadataCache.current
    // The state is keyed by the cache key, so a new attachment starts from its own cached value
    // (or null) instead of the previous card's cover. Seeding it synchronously lets a cached card
    // show its cover on the first frame.
    val metadataState = remember(metadataCacheKey) {
        mutableStateOf(metadataCache?.get(metadataCacheKey))
    }
    // The effect restarts only on key changes, so it reads these holders to get the newest
    // attachment and loader without restarting when the caller passes fresh instances.
    val latestAttachment = rememberUpdatedState(attachment)
    val latestLoadMetadata = rememberUpdatedState(loadMetadata)
    LaunchedEffect(metadataCacheKey) {
        // Script attachments never load metadata, and the effect clears any value seeded from the
        // cache.
        if (!latestAttachment.value.isVideoProjectProjectFile()) {
            metadataState.value = null
            return@LaunchedEffect
        }
        // The cache is read again here because another card with the same key may have filled it
        // after remember ran.
        val cachedMetadata = metadataCache?.get(metadataCacheKey)
        if (cachedMetadata != null) {
            metadataState.value = cachedMetadata
            return@LaunchedEffect
        }
        // A null loader or a null result leaves the state null and stores nothing, so the next run
        // of the effect for this key tries again. If the key changes mid-load, Compose cancels
        // this coroutine, so a late result for the old key is not written.
        metadataState.value = latestLoadMetadata.value?.invoke(latestAttachment.value)?.also { loadedMetadata ->
            metadataCache?.put(metadataCacheKey, loadedMetadata)
        }
    }
    // loadPreviewImage is composable and is called only while a non-blank cover URL exists. A null
    // painter makes the illustration show the play-button placeholder.
    val previewPainter = metadataState.value?.coverUrl?.takeIf { it.isNotBlank() }?.let { coverUrl ->
        loadPreviewImage(coverUrl)
    }
    // The title strips ".cvp" for projects and ".cvs" otherwise, ignoring case, so "Clip.CVP"
    // becomes "Clip". A name that is only the suffix becomes blank and falls back to the fixed
    // label.
    val isProject = attachment.isVideoProjectProjectFile()
    // 文件名只展示除扩展名之外的用户可读标题，避免展示 cvp/cvs 后缀。
    val title = attachment.name
        .removeSuffixIgnoringCase(if (isProject) ".cvp" else ".cvs")
        .ifBlank { if (isProject) "视频工程文件" else "视频脚本文件" }

    // The whole fixed-size surface is the click target, and every click calls onOpen.
    Surface(
        modifier = Modifier
            .width(VideoProjectFileCardWidth)
            .height(VideoProjectFileCardHeight)
            .clickable(onClick = onOpen),
        shape = RoundedCornerShape(VideoProjectFileCardRadius),
        color = CozeTheme.colorScheme.yellowLow1,
        border = BorderStroke(1.dp, CozeTheme.colorScheme.border2)
    ) {
        // Only start padding is set. The text column (122), the padding (12) and the illustration
        // (130), all in app spacing units, add up to the card width of 264.
        Row(
            modifier = Modifier.padding(start = VideoProjectFileCardPadding),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The text column has a fixed width, so long titles ellipsize instead of pushing the
            // illustration aside.
            Column(
                modifier = Modifier
                    .width(VideoProjectFileCardTextWidth)
                    .padding(vertical = VideoProjectFileCardVerticalPadding),
                verticalArrangement = Arrangement.spacedBy(VideoProjectFileCardGap),
                horizontalAlignment = Alignment.Start
            ) {
                // The badge follows the same isProject test as the title suffix and the
                // illustration.
                if (isProject) {
                    VideoProjectFileIcon()
                } else {
                    VideoProjectScriptIcon()
                }
                Column(
                    verticalArrangement = Arrangement.spacedBy(VideoProjectFileTextGap),
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        // 文件名容器宽度固定为 122，单行省略用于长文件名。
                        text = title,
                        color = CozeTheme.colorScheme.text2,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = CozeTokens.Typography.sm14.copy(
                            fontWeight = FontWeight.Medium,
                            letterSpacing = 0.sp
                        )
                    )
                    // Duration is read only for projects, and a blank label counts as missing.
                    val durationLabel = if (isProject) {
                        metadataState.value?.durationLabel?.takeIf { it.isNotBlank() }
                    } else {
                        null
                    }
                    if (durationLabel != null) {
                        // 没有时长时整行隐藏。
                        Text(
                            text = "时长共 $durationLabel",
                            color = CozeTheme.colorScheme.text3,
                            maxLines = 1,
                            style = CozeTokens.Typography.xs12.copy(letterSpacing = 0.sp)
                        )
                    }
                }
            }
            // The project illustration is 98 units tall and the script one is 96. Each height
            // matches the source height its canvas divides by.
            if (isProject) {
                VideoProjectFileIllustration(
                    painter = previewPainter,
                    modifier = Modifier.width(VideoProjectFileIllustrationWidth).height(VideoProjectFileIllustrationHeight)
                )
            } else {
                VideoProjectScriptIllustration(
                    modifier = Modifier.width(VideoProjectFileIllustrationWidth).height(VideoProjectScriptIllustrationHeight)
                )
            }
        }
    }
}

/**
 * Draws the project artwork on a canvas in a 130 by 98 design space. It then overlays a clipped
 * preview box that shows the cover painter, or a play-button placeholder when the painter is null.
 */
@Composable
private fun VideoProjectFileIllustration(
    painter: Painter?,
    modifier: Modifier = Modifier
) {
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            // The x and y axes scale separately, so the design always fills the canvas, even if
            // that distorts it. At 260 by 196 px, both factors are 2.
            val scaleX = size.width / VideoProjectFileIllustrationSourceWidth
            val scaleY = size.height / VideoProjectFileIllustrationSourceHeight
            // With the pivot at Offset.Zero, the design origin maps to the canvas's top-left
            // corner, so the coordinates below stay in source units.
            withTransform({ scale(scaleX, scaleY, pivot = Offset.Zero) }) {
                val backCard = Path().apply {
                    moveTo(86.2441f, 21.6394f)
                    cubicTo(90.3274f, 21.0212f, 94.1387f, 23.8300f, 94.7569f, 27.9132f)
                    lineTo(106.0600f, 102.5770f)
                    cubicTo(106.6780f, 106.6600f, 103.8690f, 110.4720f, 99.7859f, 111.0900f)
                    lineTo(25.1221f, 122.3930f)
                    cubicTo(21.0389f, 123.0110f, 17.2274f, 120.2010f, 16.6092f, 116.1180f)
                    lineTo(5.3065f, 41.4550f)
                    cubicTo(4.68835f, 37.3718f, 7.49725f, 33.5605f, 11.5803f, 32.9422f)
                    close()
                }
                // The fill is drawn before the stroke so the outline stays visible on top.
                drawPath(backCard, VideoProjectFilmRearColor)
                drawPath(backCard, VideoProjectFilmBorderColor, style = Stroke(width = 1.25f))
                // The white panel is filled first, and its border is then drawn with the same
                // geometry.
                drawRoundRect(
                    color = Color.White,
                    topLeft = Offset(18.6544f, 34.3652f),
                    size = Size(93.1656f, 69.0459f),
                    cornerRadius = CornerRadius(10f, 10f)
                )
                drawRoundRect(
                    color = VideoProjectFilmBorderColor,
                    topLeft = Offset(18.6544f, 34.3652f),
                    size = Size(93.1656f, 69.0459f),
                    cornerRadius = CornerRadius(10f, 10f),
                    style = Stroke(width = 1.16457f)
                )
                // The shape built here also serves as the clip for the stripes below, so its
                // outline bounds where they appear.
                val topFrame = Path().apply {
                    moveTo(16.5966f, 32.5748f)
                    cubicTo(16.0830f, 30.0539f, 17.7102f, 27.5939f, 20.2311f, 27.0803f)
                    lineTo(104.4060f, 9.93031f)
                    cubicTo(106.9270f, 9.4167f, 109.3870f, 11.0439f, 109.9010f, 13.5648f)
                    lineTo(111.4140f, 20.9923f)
                    cubicTo(111.6710f, 22.2527f, 110.8570f, 23.4827f, 109.5970f, 23.7395f)
                    lineTo(18.5749f, 42.2845f)
                    close()
                }
                // The frame is filled nearly opaque white, then outlined with a faint black
                // stroke.
                drawPath(topFrame, Color.White.copy(alpha = 0.95f))
                drawPath(topFrame, Color.Black.copy(alpha = 0.05f), style = Stroke(width = 0.6f))
                // The stripes are clipped to topFrame, so parts outside it are not drawn. Each
                // stripe is shifted from the previous one by 18.7415 in x and -3.8184 in y. The
                // last stripe reaches x 118.635, past the frame's 111.414 edge, and is trimmed
                // there.
                clipPath(topFrame) {
                    drawFilmStripe(15.5364f, 25.3793f, 24.9277f, 23.4659f, 20.6034f, 44.5266f, 11.2121f, 46.4400f)
                    drawFilmStripe(34.2779f, 21.5609f, 43.6692f, 19.6475f, 39.3449f, 40.7082f, 29.9536f, 42.6216f)
                    drawFilmStripe(53.0194f, 17.7426f, 62.4108f, 15.8292f, 58.0865f, 36.8899f, 48.6952f, 38.8033f)
                    drawFilmStripe(71.7609f, 13.9242f, 81.1522f, 12.0108f, 76.8279f, 33.0715f, 67.4366f, 34.9849f)
                    drawFilmStripe(90.5025f, 10.1059f, 99.8938f, 8.19246f, 95.5695f, 29.2532f, 86.1782f, 31.1666f)
                    drawFilmStripe(109.244f, 6.28701f, 118.635f, 4.37361f, 114.311f, 25.4343f, 104.92f, 27.3477f)
                }
                // This translucent rect is drawn before the surface rect, so it sits behind it and
                // shows only where it extends past it, for example 3 units lower at the top.
                drawRoundRect(
                    color = Color.Black.copy(alpha = 0.1f),
                    topLeft = Offset(21.3104f, 43.2061f),
                    size = Size(90.0135f, 58.5703f),
                    cornerRadius = CornerRadius(7f, 7f)
                )
                // This rect, at (23.31, 40.21) with size 85.01 by 53.57 and radius about 7,
                // matches the preview box's offset 23,40, size 85 by 54 and radius 7, so the cover
                // lands on it.
                drawRoundRect(
                    color = VideoProjectFilmSurfaceColor,
                    topLeft = Offset(23.3104f, 40.2061f),
                    size = Size(85.0135f, 53.5701f),
                    cornerRadius = CornerRadius(6.987f, 6.987f)
                )
                // The inset is 0.582, half the 1.16457 stroke width, so this white stroke lies
                // just inside the surface rect's edge.
                drawRoundRect(
                    color = Color.White,
                    topLeft = Offset(23.8925f, 40.7881f),
                    size = Size(83.8495f, 52.4062f),
                    cornerRadius = CornerRadius(6.405f, 6.405f),
                    style = Stroke(width = 1.16457f)
                )
            }
        }
        // The offset and size are layout values that the canvas does not scale. They line up with
        // the surface rect only while the illustration keeps its 130 by 98 source size.
        Box(
            modifier = Modifier
                .offset(VideoProjectFilePreviewOffsetX, VideoProjectFilePreviewOffsetY)
                .size(VideoProjectFilePreviewWidth, VideoProjectFilePreviewHeight)
                .clip(RoundedCornerShape(VideoProjectFilePreviewRadius)),
            contentAlignment = Alignment.Center
        ) {
            // Crop fills the whole rounded preview area, cutting off whatever overflows the
            // cover's aspect ratio.
            if (painter != null) {
                Image(
                    painter = painter,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            } else {
                // 没有封面时显示播放按钮占位。
                Surface(
                    modifier = Modifier.size(VideoProjectFilePreviewPlayButtonSize),
                    shape = CircleShape,
                    color = CozeTheme.colorScheme.yellowLow3
                ) {
                    // The play glyph uses the theme foreground at 0.7 alpha, drawn over a circle
                    // filled from the theme.
                    val playColor = videoProjectFileFgLessColor().copy(alpha = VideoProjectFileFgLessIconAlpha)
                    Canvas(
                        modifier = Modifier
                            .size(
                                width = VideoProjectFilePreviewPlayIconWidth,
                                height = VideoProjectFilePreviewPlayIconHeight
                            )
                    ) {
                        // The play path is authored in the 20-unit icon space. On a 14 by 16
                        // canvas the scales are 0.7 and 0.8, so the glyph is squeezed
                        // non-uniformly.
                        val scaleX = size.width / VideoProjectFileIconSourceSize
                        val scaleY = size.height / VideoProjectFileIconSourceSize
                        withTransform({ scale(scaleX, scaleY, pivot = Offset.Zero) }) {
                            val playPath = Path().apply {
                                moveTo(7.4091f, 5.1270f)
                                cubicTo(6.7839f, 4.7660f, 6.0004f, 5.2176f, 6.0000f, 5.9394f)
                                lineTo(6.0000f, 14.0640f)
                                cubicTo(6.0000f, 14.7861f, 6.7838f, 15.2375f, 7.4091f, 14.8765f)
                                lineTo(14.4442f, 10.8142f)
                                cubicTo(15.0689f, 10.4530f, 15.0690f, 9.5503f, 14.4442f, 9.1890f)
                                close()
                            }
                            drawPath(playPath, playColor)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws a rounded badge whose background is the foreground hue at low alpha, with a play-shaped
 * path on top in the full foreground color.
 */
@Composable
private fun VideoProjectFileIcon(modifier: Modifier = Modifier) {
    // Dark mode uses a fixed color constant, and light mode uses a palette token.
    val foreground = if (CozeTheme.isDark) {
        VideoProjectFileIconForegroundDark
    } else {
        CozeTokens.Palette.Chromatic.Purple.purple3
    }
    // The background keeps the foreground hue but uses alpha 0.2 in dark mode and 0.15 in light
    // mode.
    val background = foreground.copy(
        alpha = if (CozeTheme.isDark) VideoProjectFileIconBackgroundDarkAlpha else VideoProjectFileIconBackgroundAlpha
    )
    Canvas(modifier = modifier.size(VideoProjectFileCardBadgeSize)) {
        drawRoundRect(
            color = background,
            size = size,
            cornerRadius = CornerRadius(VideoProjectFileBadgeRadius.toPx())
        )
        // The badge size and the icon source size are both 20 units, so the scale is about one
        // design unit per app unit.
        val scaleX = size.width / VideoProjectFileIconSourceSize
        val scaleY = size.height / VideoProjectFileIconSourceSize
        withTransform({ scale(scaleX, scaleY, pivot = Offset.Zero) }) {
            val icon = Path().apply {
                moveTo(7.40914f, 5.12698f)
                cubicTo(6.78393f, 4.76602f, 6.00041f, 5.21764f, 6.0f, 5.93944f)
                lineTo(6.0f, 14.064f)
                cubicTo(6.00005f, 14.7861f, 6.78378f, 15.2375f, 7.40914f, 14.8765f)
                lineTo(14.4442f, 10.8142f)
                cubicTo(15.0689f, 10.453f, 15.0691f, 9.55035f, 14.4442f, 9.18926f)
                close()
            }
            drawPath(icon, foreground)
        }
    }
}

/**
 * Draws the script badge: three horizontal bars in the 20-unit icon space over a theme-colored
 * rounded background.
 */
@Composable
private fun VideoProjectScriptIcon(modifier: Modifier = Modifier) {
    val background = CozeTheme.colorScheme.blue1
    val barColor = CozeTheme.colorScheme.blue3
    Canvas(modifier = modifier.size(VideoProjectFileCardBadgeSize)) {
        drawRoundRect(
            color = background,
            size = size,
            cornerRadius = CornerRadius(VideoProjectScriptBadgeRadius.toPx())
        )
        val scaleX = size.width / VideoProjectFileIconSourceSize
        val scaleY = size.height / VideoProjectFileIconSourceSize
        withTransform({ scale(scaleX, scaleY, pivot = Offset.Zero) }) {
            // The bars sit at y 5, 9 and 13, each 2 units tall with 2-unit gaps. A radius of 1
            // (half the height) gives them round ends, and the third bar is half as wide.
            drawRoundRect(barColor, topLeft = Offset(4f, 5f), size = Size(12f, 2f), cornerRadius = CornerRadius(1f, 1f))
            drawRoundRect(barColor, topLeft = Offset(4f, 9f), size = Size(12f, 2f), cornerRadius = CornerRadius(1f, 1f))
            drawRoundRect(barColor, topLeft = Offset(4f, 13f), size = Size(6f, 2f), cornerRadius = CornerRadius(1f, 1f))
        }
    }
}

/**
 * Chooses the base foreground by theme. It is internal so other files in the module can match this
 * card's glyph color.
 */
@Composable
internal fun videoProjectFileFgLessColor(): Color {
    return if (CozeTheme.isDark) CozeTokens.Palette.Base.primaryForegroundDark else CozeTokens.Palette.Base.primaryForeground
}

/**
 * Draws the script artwork in a 130 by 96 design space, using theme colors throughout, unlike the
 * project artwork's fixed colors.
 */
@Composable
private fun VideoProjectScriptIllustration(modifier: Modifier = Modifier) {
    val cardBackground = CozeTheme.colorScheme.yellowLow3
    val cardBorder = CozeTheme.colorScheme.border2
    val blockFill = CozeTheme.colorScheme.orangeLow2
    Canvas(modifier = modifier) {
        val scaleX = size.width / VideoProjectFileIllustrationSourceWidth
        val scaleY = size.height / VideoProjectScriptIllustrationSourceHeight
        withTransform({ scale(scaleX, scaleY, pivot = Offset.Zero) }) {
            val backCard = Path().apply {
                moveTo(84.86f, 26.05f)
                cubicTo(88.12f, 25.47f, 91.24f, 27.65f, 91.82f, 30.91f)
                lineTo(103.70f, 97.86f)
                cubicTo(104.28f, 101.12f, 102.10f, 104.24f, 98.84f, 104.82f)
                lineTo(31.89f, 116.70f)
                cubicTo(28.63f, 117.28f, 25.51f, 115.10f, 24.93f, 111.84f)
                lineTo(13.05f, 44.89f)
                cubicTo(12.47f, 41.63f, 14.65f, 38.51f, 17.91f, 37.93f)
                close()
            }
            // The fill is drawn before the stroke, as in the project artwork, so the border stays
            // visible.
            drawPath(backCard, cardBackground)
            drawPath(backCard, cardBorder, style = Stroke(width = 1.0f))
            // The front panel is drawn after backCard, so it covers the part of backCard it
            // overlaps.
            drawRoundRect(
                color = Color.White,
                topLeft = Offset(30f, 25.11f),
                size = Size(80f, 81.89f),
                cornerRadius = CornerRadius(10f, 10f)
            )
            drawRoundRect(
                color = cardBorder,
                topLeft = Offset(30f, 25.11f),
                size = Size(80f, 81.89f),
                cornerRadius = CornerRadius(10f, 10f),
                style = Stroke(width = 1.0f)
            )
            // The lines and block below all start at x 39. The two short lines are 23.93 units
            // wide, and the long line and the block are 62.
            drawScriptLine(39.0f, 35.6f, 62.0f, 3.0f, blockFill)
            drawScriptLine(39.0f, 42.6f, 23.93f, 3.0f, blockFill)
            drawRoundRect(
                color = blockFill,
                topLeft = Offset(39.0f, 49.6f),
                size = Size(62.0f, 24.65f),
                cornerRadius = CornerRadius(2.0f, 2.0f)
            )
            drawScriptLine(39.0f, 78.25f, 23.93f, 3.0f, blockFill)
        }
    }
}

/**
 * Fills a rounded rect whose corner radius is half its height, so each line has fully round ends.
 * A height of 3 gives a radius of 1.5.
 */
private fun DrawScope.drawScriptLine(
    x: Float,
    y: Float,
    width: Float,
    height: Float,
    color: Color
) {
    drawRoundRect(
        color = color,
        topLeft = Offset(x, y),
        size = Size(width, height),
        cornerRadius = CornerRadius(height / 2f, height / 2f)
    )
}

/**
 * Fills a quadrilateral through the four points in the given order, closing it back to the first,
 * using the film surface color. Callers clip it themselves.
 */
private fun DrawScope.drawFilmStripe(
    x1: Float,
    y1: Float,
    x2: Float,
    y2: Float,
    x3: Float,
    y3: Float,
    x4: Float,
    y4: Float
) {
    val stripe = Path().apply {
        moveTo(x1, y1)
        lineTo(x2, y2)
        lineTo(x3, y3)
        lineTo(x4, y4)
        close()
    }
    drawPath(stripe, VideoProjectFilmSurfaceColor)
}

/**
 * The match ignores case, so "A.CVP" with ".cvp" gives "A". If there is no match, the receiver is
 * returned unchanged.
 */
private fun String.removeSuffixIgnoringCase(suffix: String): String {
    return if (endsWith(suffix, ignoreCase = true)) dropLast(suffix.length) else this
}

/**
 * This function is public, so other code can compute the same key this card uses for the metadata
 * cache. All attachments whose uri, url and name are all blank get the same key.
 */
fun MessageAttachment.videoProjectCardMetadataKey(): String {
    return uri.trim().ifBlank { url.orEmpty().trim() }.ifBlank { name.trim() }
}

/**
 * Layout sizes are in app spacing units, except the card height, which is plain dp.
 */
private val VideoProjectFileCardWidth = CozeTokens.Spacing.app(264)
private val VideoProjectFileCardHeight = 98.dp
private val VideoProjectFileCardRadius = CozeTokens.Spacing.app(8)
private val VideoProjectFileCardPadding = CozeTokens.Spacing.app(12)
private val VideoProjectFileCardVerticalPadding = CozeTokens.Spacing.app(16)
private val VideoProjectFileCardTextWidth = CozeTokens.Spacing.app(122)
private val VideoProjectFileCardGap = CozeTokens.Spacing.app(6)
private val VideoProjectFileTextGap = CozeTokens.Spacing.app(4)
private val VideoProjectFileCardBadgeSize = CozeTokens.Spacing.app(20)
private val VideoProjectFileBadgeRadius = CozeTokens.Spacing.app(4)
private val VideoProjectScriptBadgeRadius = CozeTokens.Spacing.app(5)
private val VideoProjectFileIllustrationWidth = CozeTokens.Spacing.app(130)
private val VideoProjectFileIllustrationHeight = CozeTokens.Spacing.app(98)
private val VideoProjectScriptIllustrationHeight = CozeTokens.Spacing.app(96)
private val VideoProjectFilePreviewOffsetX = CozeTokens.Spacing.app(23)
private val VideoProjectFilePreviewOffsetY = CozeTokens.Spacing.app(40)
private val VideoProjectFilePreviewWidth = CozeTokens.Spacing.app(85)
private val VideoProjectFilePreviewHeight = CozeTokens.Spacing.app(54)
private val VideoProjectFilePreviewRadius = CozeTokens.Spacing.app(7)
private val VideoProjectFilePreviewPlayButtonSize = CozeTokens.Spacing.app(32)
internal val VideoProjectFilePreviewPlayIconWidth = CozeTokens.Spacing.app(14)
internal val VideoProjectFilePreviewPlayIconHeight = CozeTokens.Spacing.app(16)

/**
 * These are the coordinate extents of the hand-written paths and serve as the scale divisors.
 * Changing them rescales every drawing that uses them.
 */
private const val VideoProjectFileIllustrationSourceWidth = 130f
private const val VideoProjectFileIllustrationSourceHeight = 98f
private const val VideoProjectScriptIllustrationSourceHeight = 96f
/**
 * This size is shared by both badge icons and the preview play glyph, since all three paths are
 * authored in a 20-unit box.
 */
private const val VideoProjectFileIconSourceSize = 20f
/**
 * These are the badge background alphas applied to the foreground color in light and dark themes.
 */
private const val VideoProjectFileIconBackgroundAlpha = 0.15f
private const val VideoProjectFileIconBackgroundDarkAlpha = 0.2f
/**
 * This alpha applies to the play glyph's foreground color in the placeholder.
 */
private const val VideoProjectFileFgLessIconAlpha = 0.7f

/**
 * These colors are fixed and do not follow the theme. Only the dark icon foreground depends on a
 * theme check made in VideoProjectFileIcon.
 */
private val VideoProjectFileIconForegroundDark = Color(0xFFCF97FF)
private val VideoProjectFilmRearColor = Color(0xFFC8C1A5)
private val VideoProjectFilmSurfaceColor = Color(0xFFE8E4D8)
private val VideoProjectFilmBorderColor = Color(0xFFE4E4E7)
