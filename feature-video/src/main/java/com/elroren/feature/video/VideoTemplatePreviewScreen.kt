/*
 * Builds a full-screen dark preview for a video template: a weighted area that stacks the 16:9
 * media, a top header and a full-size control overlay, followed by a fixed-height apply button at
 * the bottom. The top-level composable owns the play flag and the progress value and passes them
 * down. Tapping the overlay flips the play flag, which reaches the player as its autoPlay
 * argument. The player reports progress back through a callback into the overlay's progress bar. A
 * caller-supplied content slot can take the place of the default cover-and-player media.
 */
package com.elroren.feature.video

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.avatar.rememberCozeImagePainter
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.progress.CozeLinearProgress
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

/**
 * 视频预览页面。
 *
 * @param preview 预览信息。
 * @param onClose 关闭回调。
 * @param onApply 使用模版回调。
 * @param modifier 外部修饰符。
 * @param content 自定义预览内容；为空时预留底层视频播放能力。
 * @param insets 预览布局需要避开的系统区域。
 */
@Composable
public fun VideoTemplatePreviewScreen(
    preview: VideoTemplatePreview,
    onClose: () -> Unit,
    onApply: () -> Unit,
    modifier: Modifier = Modifier,
    content: (@Composable (Modifier) -> Unit)? = null,
    insets: WindowInsets = WindowInsets.statusBars,
) {
    // Both states are remembered with the video URL as key, so a new URL resets playback to paused
    // and progress to zero instead of carrying over the old clip's values.
    var isPlaying by remember(preview.videoUrl) { mutableStateOf(false) }
    var progress by remember(preview.videoUrl) { mutableFloatStateOf(0f) }
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(CozeTokens.Palette.Base.backgroundDark),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // weight(1f) gives this stacked area all height left after the apply button's fixed
        // 120-unit column. Children drawn later here sit above earlier ones.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            // This full-size box centers the 16:9 frame vertically, so on a tall screen the
            // remaining height stays as dark background above and below the media.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(16f / 9f),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // When a custom content slot is given, it replaces the default media entirely.
                    // Only the default media is wired to onProgress, so with a slot the progress
                    // stays at its reset value of 0.
                    if (content != null) {
                        content(Modifier.fillMaxSize())
                    } else {
                        VideoTemplatePreviewMedia(
                            preview = preview,
                            isPlaying = isPlaying,
                            onProgress = { progress = it },
                            modifier = Modifier.fillMaxSize(),
                        )
                    }
                    // Placed after the media inside the same frame, so the watermark always draws
                    // over whichever media was chosen, pinned to the frame's top-left corner.
                    VideoTemplateAiWatermark(
                        modifier = Modifier.align(Alignment.TopStart),
                    )
                }
            }
            // Aligned to the top of the outer area rather than the 16:9 frame, so the header
            // overlaps the screen top regardless of where the frame is centered.
            VideoTemplatePreviewHeader(
                title = preview.title,
                onClose = onClose,
                insets = insets,
                modifier = Modifier.align(Alignment.TopCenter),
            )
            // Drawn last and sized to fill the whole area, so this overlay sits above both media
            // and header. Tapping is enabled when there is a non-blank URL or a custom slot. With
            // a blank URL and no slot, the button does nothing.
            VideoTemplatePreviewControls(
                title = preview.title,
                isPlaying = isPlaying,
                progress = progress,
                enabled = preview.videoUrl.isNotBlank() || content != null,
                onClick = { isPlaying = !isPlaying },
                modifier = Modifier.fillMaxSize(),
            )
        }
        // Sits outside the weighted box, so it keeps its own height and pushes the preview area
        // up.
        VideoTemplateApplyButton(onApply = onApply)
    }
}

/**
 * 渲染播放控制浮层。
 *
 * @param title 视频标题。
 * @param isPlaying 当前播放状态。
 * @param progress 当前播放进度。
 * @param enabled 是否允许点击控制。
 * @param onClick 点击回调。
 * @param modifier 组件外层修饰符。
 */
@Composable
private fun VideoTemplatePreviewControls(
    title: String,
    isPlaying: Boolean,
    progress: Float,
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val spacing = CozeTokens.Spacing
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // The title and toggle button share one bottom-aligned row, 42 units above the bottom
        // edge, so they sit above the progress bar drawn below them.
        Row(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(start = spacing.app(24), end = spacing.app(24), bottom = spacing.app(42)),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Bottom,
        ) {
            // weight with fill = false lets the title shrink to its text but give way to the
            // button, and widthIn caps it at 184 units before the ellipsis cuts in.
            Text(
                text = title,
                modifier = Modifier
                    .weight(1f, fill = false)
                    .widthIn(max = spacing.app(184)),
                color = CozeTokens.Palette.Base.foregroundDark,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
            )
            Box(
                modifier = Modifier
                    .padding(start = spacing.app(16), bottom = spacing.app(6))
                    .size(spacing.app(32))
                    .cozeClickable(enabled = enabled, onClick = onClick),
                contentAlignment = Alignment.Center,
            ) {
                // Icon and its description follow the current state: the pause glyph while
                // playing, play otherwise. The play glyph is given 18 by 20 units and the pause
                // glyph a square 18.
                Icon(
                    imageVector = if (isPlaying) CozeIcons.pause else CozeIcons.playFilled,
                    contentDescription = if (isPlaying) "暂停" else "播放",
                    modifier = if (isPlaying) {
                        Modifier.size(spacing.app(18))
                    } else {
                        Modifier
                            .width(spacing.app(18))
                            .height(spacing.app(20))
                    },
                    tint = CozeTokens.Palette.Base.foregroundDark.copy(alpha = 0.78f),
                )
            }
        }
        // Stored progress is multiplied by 100 before it reaches the bar, so a value of 0.25
        // arrives as 25.
        CozeLinearProgress(
            progress = progress * 100f,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(start = spacing.app(32), end = spacing.app(32), bottom = spacing.app(8))
                .padding(vertical = spacing.app(6)),
            height = spacing.app(2),
            trackColor = CozeTokens.Palette.Base.foregroundDark.copy(alpha = 0.31f),
            fillColor = CozeTokens.Palette.Base.foregroundDark,
        )
    }
}

/**
 * 渲染视频预览区。
 *
 * @param preview 预览信息。
 * @param isPlaying 当前播放状态。
 * @param onProgress 播放进度回调。
 * @param modifier 组件外层修饰符。
 */
@Composable
private fun VideoTemplatePreviewMedia(
    preview: VideoTemplatePreview,
    isPlaying: Boolean,
    onProgress: (Float) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The painter can be null; in that case no cover is drawn and the dark background shows
    // through.
    val coverPainter = rememberCozeImagePainter(
        url = preview.coverUrl,
    )
    Box(
        modifier = modifier.background(CozeTokens.Palette.Base.backgroundDark),
        contentAlignment = Alignment.TopStart,
    ) {
        if (coverPainter != null) {
            Image(
                painter = coverPainter,
                contentDescription = preview.title,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        }
        // The player is created only for a non-blank URL and loops its clip. Its own controls are
        // off, and its autoPlay follows the overlay's play flag. Progress is forwarded unchanged
        // to the caller's callback.
        if (preview.videoUrl.isNotBlank()) {
            VideoPlayer(
                url = preview.videoUrl,
                modifier = Modifier.fillMaxSize(),
                showControls = false,
                autoPlay = isPlaying,
                loop = true,
                onProgress = onProgress,
            )
        }
    }
}

/**
 * 渲染预览页顶部栏。
 *
 * @param title 预览标题。
 * @param onClose 关闭回调。
 * @param insets 顶部安全区域。
 * @param modifier 组件外层修饰符。
 */
@Composable
private fun VideoTemplatePreviewHeader(
    title: String,
    onClose: () -> Unit,
    insets: WindowInsets,
    modifier: Modifier = Modifier,
) {
    val spacing = CozeTokens.Spacing
    // Insets padding comes before the 48-unit height, so the bar's full 48 units sit below the
    // status-bar area rather than being eaten by it.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .windowInsetsPadding(insets)
            .height(spacing.app(48))
            .padding(horizontal = spacing.app(16)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A 32-unit tap target wraps the 24-unit close icon so the touch area is larger than the
        // glyph.
        Box(
            modifier = Modifier
                .size(spacing.app(32))
                .cozeClickable(onClick = onClose),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = CozeIcons.x,
                contentDescription = "关闭",
                modifier = Modifier.size(spacing.app(24)),
                tint = CozeTokens.Palette.Base.foregroundDark,
            )
        }
        // weight(1f) makes the title take all space between the close button and the trailing
        // spacer, with long titles cut to one line.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = CozeTokens.Palette.Base.foregroundDark,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = CozeTokens.Typography.sm14,
        )
        // This spacer matches the close button's 32-unit width, so the centered title is centered
        // on the whole row, not just on the space right of the button.
        Spacer(modifier = Modifier.size(spacing.app(32)))
    }
}

/**
 * 渲染预览页底部主按钮。
 *
 * @param onApply 使用回调。
 */
@Composable
private fun VideoTemplateApplyButton(
    onApply: () -> Unit,
) {
    val spacing = CozeTokens.Spacing
    // The column has a fixed 120-unit height with the navigation-bar inset applied inside it. The
    // 35-unit spacer plus the 44-unit button use 79 units, leaving 41 for the inset and empty
    // space.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(spacing.app(120))
            .navigationBarsPadding()
            .padding(horizontal = spacing.app(15)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.height(spacing.app(35)))
        // The click handler is attached through the modifier, so the whole 44-unit rounded surface
        // calls onApply. The half-dp border uses the dark background color at 90% alpha.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .height(spacing.app(44))
                .cozeClickable(onClick = onApply),
            shape = RoundedCornerShape(spacing.app(12)),
            color = CozeTokens.Palette.Base.background,
            border = BorderStroke(
                width = 0.5.dp,
                color = CozeTokens.Palette.Base.backgroundDark.copy(alpha = 0.90f),
            ),
        ) {
        }
    }
}

/**
 * 渲染预览视频上的 AI 水印。
 *
 * @param modifier 组件外层修饰符。
 */
@Composable
private fun VideoTemplateAiWatermark(
    modifier: Modifier = Modifier,
) {
    // Passes the modifier straight through, so the caller's top-left alignment places the graphic.
    VideoTemplateAiWatermarkGraphic(modifier = modifier)
}
