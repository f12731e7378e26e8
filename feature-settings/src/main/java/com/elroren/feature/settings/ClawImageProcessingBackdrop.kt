/*
 * Renders a full-screen image-processing overlay. A blurred, enlarged copy of the image fills the
 * background under a translucent wash, and a card shows the same image with a dark scrim, a
 * sparkle icon, a percentage and a status label. The backdrop picks one source string, remembers a
 * painter for it, and passes both the decoded bitmap and that painter down to the card and the
 * shared image layer. The image layer prefers the bitmap, then the painter, then a gradient
 * placeholder. A separate top action composes a clickable text only while it is visible.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.foundation.gestures.detectTapGestures

import com.elroren.ui.components.avatar.rememberCozeImagePainter
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

import kotlin.ranges.coerceIn

@Composable
fun ClawImageProcessingBackdrop(
    image: ClawImageItem,
    decodedImage: ImageBitmap?,
    progress: Float,
    cardTopOffsetDp: Dp,
    modifier: Modifier = Modifier
) {
    // Chooses previewUrl unless blank, else fileUrl unless blank, else fileUri, which may itself
    // be blank.
    val imageSource = image.previewUrl.ifBlank { image.fileUrl.ifBlank { image.fileUri } }
    val painter = rememberCozeImagePainter(imageSource)
    // The decoded bitmap's dimensions win, and the painter's size helper is only consulted when
    // decodedImage is null.
    val imageSize = decodedImage?.let { IntSize(it.width, it.height) }
        ?: painter?.intrinsicIntSizeOrNull()
    // Zero or negative dimensions fall back to a square ratio instead of dividing by zero. For
    // example, 1200x800 gives 1.5, while 1200x0 gives 1f.
    val aspectRatio = imageSize
        ?.takeIf { it.width > 0 && it.height > 0 }
        ?.let { it.width.toFloat() / it.height.toFloat() }
        ?: 1f

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(SettingsCardBackground)
            .testTag("claw-image-processing-backdrop-root")
            .semantics {
                contentDescription = "图片处理背景"
            }
            // Consume taps so they don't reach the content beneath the backdrop.
            .pointerInput(Unit) {
                detectTapGestures { }
            },
        contentAlignment = Alignment.TopStart,
    ) {
        // The background copy is drawn at 1.2 times its laid-out size and blurred by 32.dp. Crop
        // fills the whole backdrop whatever the image's own ratio.
        ClawProcessingImageLayer(
            decodedImage = decodedImage,
            painter = painter,
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer {
                    scaleX = 1.2f
                    scaleY = 1.2f
                }
                .blur(32.dp)
                .testTag("claw-image-processing-backdrop-blur"),
            contentScale = ContentScale.Crop,
        )
        // A 42% wash of the card background color tones the blurred image down behind the card.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(SettingsCardBackground.copy(alpha = 0.42f))
        )
        // The card sits 80 app spacing units plus cardTopOffsetDp below the top. Its width is
        // fixed at 280 units, and its height follows from the clamped aspect ratio.
        ClawImageProcessingCard(
            decodedImage = decodedImage,
            aspectRatio = aspectRatio,
            painter = painter,
            progress = progress,
            modifier = Modifier
                .align(Alignment.TopCenter)
                .padding(top = CozeTokens.Spacing.app(80) + cardTopOffsetDp)
                .width(CozeTokens.Spacing.app(280))
                .testTag("claw-image-processing-backdrop-card"),
        )
    }
}

/**
 * Stacks the icon, the percentage and the label. The test tags are parameters so each caller can
 * tag its own copy.
 */
@Composable
fun ClawImageProcessingContent(
    progress: Float,
    iconTag: String,
    progressTag: String,
    textTag: String,
    modifier: Modifier = Modifier
) {
    // The helper's result is shown as-is with a percent sign appended.
    val progressPercent = clawImageProcessingProgressPercent(progress)
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            imageVector = CozeIcons.sparkles,
            contentDescription = null,
            modifier = Modifier
                .size(52.dp)
                .testTag(iconTag),
            tint = Color.White,
        )
        Text(
            text = "$progressPercent%",
            modifier = Modifier.testTag(progressTag),
            color = Color.White,
            style = CozeTokens.Typography.xl20.copy(fontWeight = FontWeight.Bold),
        )
        Text(
            text = "正在进行图片处理",
            modifier = Modifier.testTag(textTag),
            color = Color.White,
            style = CozeTokens.Typography.sm14,
        )
    }
}

@Composable
fun ClawImageProcessingTopAction(
    visible: Boolean,
    onViewSession: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Returning early composes nothing, so a hidden action takes no space in its parent.
    if (!visible) return
    // The semantics description repeats the visible text. Padding is added after the click
    // modifier, so the padded area is also tappable.
    Text(
        text = "查看会话",
        modifier = modifier
            .testTag("claw-image-processing-backdrop-view-session")
            .semantics {
                contentDescription = "查看会话"
            }
            .cozeClickable(
                role = Role.Button,
                onClick = onViewSession,
            )
            .padding(horizontal = CozeTokens.Spacing.s2, vertical = CozeTokens.Spacing.s1),
        color = SettingsPrimaryText,
        style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
    )
}

@Composable
private fun ClawImageProcessingCard(
    decodedImage: ImageBitmap?,
    aspectRatio: Float,
    painter: Painter?,
    progress: Float,
    modifier: Modifier = Modifier,
) {
    // Clamping keeps extreme images from making the card too tall or too wide. For a 400x1000
    // image, 0.4 becomes 0.6, so a 280-unit-wide card is about 467 units tall. The square fallback
    // of 1f passes through unchanged.
    Surface(
        modifier = modifier.aspectRatio(aspectRatio.coerceIn(0.6f, 1.8f)),
        color = SettingsCardBackground,
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
    ) {
        Box(contentAlignment = Alignment.Center) {
            ClawProcessingImageLayer(
                decodedImage = decodedImage,
                painter = painter,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
            // The black 42% scrim darkens the image so the white icon and text stay readable on
            // light pictures.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.42f))
            )
            ClawImageProcessingContent(
                progress = progress,
                iconTag = "claw-image-processing-backdrop-icon",
                progressTag = "claw-image-processing-backdrop-progress",
                textTag = "claw-image-processing-backdrop-text",
            )
        }
    }
}

@Composable
private fun ClawProcessingImageLayer(
    decodedImage: ImageBitmap?,
    painter: Painter?,
    modifier: Modifier = Modifier,
    contentScale: ContentScale,
) {
    // The order of the cases gives the decoded bitmap priority over the painter. The placeholder
    // receives the same modifier, so sizing, scaling and blur still apply to it.
    when {
        decodedImage != null -> {
            Image(
                bitmap = decodedImage,
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale,
            )
        }
        painter != null -> {
            Image(
                painter = painter,
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale,
            )
        }
        else -> {
            Box(
                modifier = modifier.background(
                    Brush.verticalGradient(
                        colors = listOf(
                            Color(0xFFF8FAFC),
                            Color(0xFFE5E7EB),
                        )
                    )
                )
            )
        }
    }
}
