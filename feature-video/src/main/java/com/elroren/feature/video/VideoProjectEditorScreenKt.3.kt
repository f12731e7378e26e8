package com.elroren.feature.video

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import com.elroren.ui.components.avatar.rememberCozeImagePainter
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Composable
private fun VideoEditorPreview(
    coverUrl: String,
    coverPainter: Painter?,
    showControls: Boolean,
    onClick: () -> Unit,
) {
    // Without a supplied painter the cover is loaded from its URL.
    val cover = coverPainter ?: rememberCozeImagePainter(coverUrl, ContentScale.Crop)
    // Surface clips its content to this shape, so the cropped cover also gets rounded corners.
    val previewShape = RoundedCornerShape(CozeTokens.Spacing.app(12))
    // Height follows the full width at 179:171, so a preview 358 wide is 342 tall.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(179f / 171f)
            .cozeClickable(onClick = onClick),
        shape = previewShape,
        color = CozeTheme.colorScheme.bg1,
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(CozeTheme.colorScheme.bg1),
            contentAlignment = Alignment.TopStart,
        ) {
            // With no painter, only the bg1 background shows.
            if (cover != null) {
                Image(
                    painter = cover,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
            }
            // Declared after the image so the badge draws above the cover; the half-transparent
            // black lets the cover show through.
            if (showControls) {
                Surface(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(CozeTokens.Spacing.app(48)),
                    shape = CircleShape,
                    color = Color.Black.copy(alpha = 0.50f),
                ) {
                    VideoPreviewPlayIcon()
                }
            }
        }
    }
}

/**
 * The first flag is always true; the second and third are always opposites, so exactly one of them
 * holds for any sending value.
 */
internal fun videoEditorInputPresentation(sending: Boolean): VideoEditorInputPresentation {
    return VideoEditorInputPresentation(
        true,
        !sending,
        sending,
    )
}
