/*
 * Draws the media layer of a video project card in Compose. ChatVideoProjectMediaImage crops a
 * painter to the bounds its modifier gives, and ChatVideoProjectVideoCover, called inside a Box,
 * stacks the cover, the play button and the duration label in that order, so each later item draws
 * over the earlier ones.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import com.elroren.ui.theme.CozeTokens

/**
 * A loaded image or video cover that fills its media card, cropped to the card's shape.
 */
@Composable
internal fun ChatVideoProjectMediaImage(
    image: Painter,
    contentDescription: String?,
    modifier: Modifier = Modifier,
) {
    // Crop keeps the aspect ratio, so an image whose shape differs from the card loses its edges
    // rather than being stretched or letterboxed.
    Image(
        painter = image,
        contentDescription = contentDescription,
        modifier = modifier,
        contentScale = ContentScale.Crop,
    )
}

/**
 * A video card's face: the cover when one loaded, the play button, and the duration in the
 * bottom-end corner when the video has one.
 */
@Composable
internal fun BoxScope.ChatVideoProjectVideoCover(
    coverPainter: Painter?,
    video: ChatVideoProjectVideo,
) {
    // With no cover nothing is drawn beneath, and the play button sits over the Box's own
    // background.
    if (coverPainter != null) {
        // fillMaxSize gives Crop the whole Box to cover.
        ChatVideoProjectMediaImage(
            image = coverPainter,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
        )
    }
    // Drawn after the cover so it stays visible on top of it.
    ChatVideoProjectPlayButton(
        size = VideoProjectVideoPlayButtonSize,
        iconWidth = VideoProjectVideoPlayIconWidth,
        iconHeight = VideoProjectVideoPlayIconHeight,
        iconStartPadding = VideoProjectVideoPlayIconStartPadding,
        containerColor = chatVideoProjectVideoOverlayColor(ChatVideoProjectVideoOverlayColorRole.PlayIcon),
    )
    // A null durationMs leaves the bottom-end corner empty.
    video.durationMs?.let { duration ->
        Text(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(end = CozeTokens.Spacing.s2, bottom = CozeTokens.Spacing.s2),
            text = formatVideoProjectDuration(duration),
            color = chatVideoProjectVideoOverlayColor(ChatVideoProjectVideoOverlayColorRole.DurationText),
            style = VideoProjectDurationTextStyle,
        )
    }
}
