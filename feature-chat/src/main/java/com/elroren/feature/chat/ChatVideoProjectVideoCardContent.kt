/*
 * Draws the inside of a video card within a BoxScope. It first draws a cropped preview image if
 * one is given. For a succeeded video it then overlays a centered play button and, when the
 * duration is positive, a round duration label at the bottom start. Later children draw on top of
 * earlier ones, so the order of these calls sets the layering. Colors come from CozeTokens and
 * from chatVideoProjectVideoOverlayColor, looked up by role.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.elroren.ui.theme.CozeTokens

private class ChatVideoProjectVideoCardContent(
    private val preview: Painter?,
    private val video: ChatVideoProjectVideo,
) : @Composable (BoxScope) -> Unit {
    @Composable
    override fun invoke(scope: BoxScope) {
        // The with block brings BoxScope into scope, which the align modifiers below need.
        with(scope) {
            // With a null preview, no image is drawn and whatever the card draws behind this
            // content stays visible.
            preview?.let { previewPainter ->
                Image(
                    painter = previewPainter,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
            }
            // Videos that have not succeeded get neither the play button nor the duration label.
            if (video.status == ChatVideoProjectMediaStatus.Succeeded) {
                ChatVideoProjectPlayButton(
                    modifier = Modifier.align(Alignment.Center),
                    size = VideoProjectVideoPlayButtonSize,
                    iconWidth = VideoProjectVideoPlayIconWidth,
                    iconHeight = VideoProjectVideoPlayIconHeight,
                    iconStartPadding = VideoProjectVideoPlayIconStartPadding,
                    containerColor = CozeTokens.Palette.Alpha.black40Dark,
                    contentColor = chatVideoProjectVideoOverlayColor(
                        ChatVideoProjectVideoOverlayColorRole.PlayIcon,
                    ),
                )
                // A zero or negative duration hides the label completely.
                if (video.durationMs > 0) {
                    Surface(
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .padding(
                                start = 13.dp,
                                bottom = CozeTokens.Spacing.s2,
                            ),
                        shape = CircleShape,
                        color = CozeTokens.Palette.Alpha.black50Dark,
                    ) {
                        // formatVideoProjectDuration turns the millisecond count into the label
                        // text.
                        Text(
                            text = formatVideoProjectDuration(video.durationMs),
                            modifier = Modifier.padding(
                                horizontal = CozeTokens.Spacing.s2,
                                vertical = 2.dp,
                            ),
                            color = chatVideoProjectVideoOverlayColor(
                                ChatVideoProjectVideoOverlayColorRole.DurationText,
                            ),
                            style = VideoProjectDurationTextStyle,
                        )
                    }
                }
            }
        }
    }
}
