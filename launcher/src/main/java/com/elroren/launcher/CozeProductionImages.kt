/*
 * Renders skill artwork in two shapes: thumbnails cropped to fill their bounds and previews fitted
 * whole inside them. Each shape has two overloads. The plain one calls CozeImage directly. The one
 * taking a blocking dispatcher delegates to cozeComposerExtensionImage with a decode target of 128
 * or 2048 pixels. Both hand the caller's fallback composable on unchanged. A separate letter
 * avatar draws a name's initial on brand colors.
 */
package com.elroren.launcher

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.elroren.ui.components.avatar.CozeImage
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.CoroutineDispatcher

/**
 * The pixel decode targets passed to cozeComposerExtensionImage: the preview uses the larger value
 * and the thumbnail the smaller.
 */
internal const val ComposerExtensionPreviewDecodeTargetPixels = 2048
internal const val ComposerExtensionThumbnailDecodeTargetPixels = 128

@Composable
internal fun cozeSkillImage(
    url: String,
    modifier: Modifier,
    fallback: @Composable () -> Unit
) {
    CozeImage(
        url,
        null,
        modifier,
        scale = ContentScale.Crop
    ) {
        fallback()
    }
}

/**
 * Loads at thumbnail resolution using the given blocking dispatcher.
 */
@Composable
internal fun cozeSkillImage(
    url: String,
    modifier: Modifier,
    blockingDispatcher: CoroutineDispatcher,
    fallback: @Composable () -> Unit
) {
    // Crop fills the thumbnail bounds, cutting off any overflow, and the 128-pixel target keeps
    // small images cheap to decode.
    cozeComposerExtensionImage(
        url = url,
        modifier = modifier,
        blockingDispatcher = blockingDispatcher,
        scale = ContentScale.Crop,
        decodeTargetPixels = ComposerExtensionThumbnailDecodeTargetPixels,
        fallback = fallback
    )
}

@Composable
internal fun cozeSkillPreviewImage(
    url: String,
    modifier: Modifier,
    fallback: @Composable () -> Unit
) {
    CozeImage(
        url,
        null,
        modifier,
        scale = ContentScale.Fit
    ) {
        fallback()
    }
}

/** Preview decodes target up to 2048 pixels. */
@Composable
internal fun cozeSkillPreviewImage(
    url: String,
    modifier: Modifier,
    blockingDispatcher: CoroutineDispatcher,
    fallback: @Composable () -> Unit
) {
    // Fit keeps the whole image visible, letterboxing if needed, so previews get the larger
    // 2048-pixel decode target.
    cozeComposerExtensionImage(
        url = url,
        modifier = modifier,
        blockingDispatcher = blockingDispatcher,
        scale = ContentScale.Fit,
        decodeTargetPixels = ComposerExtensionPreviewDecodeTargetPixels,
        fallback = fallback
    )
}

@Composable
internal fun CozeDeviceAgentAvatar(
    name: String,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier.background(CozeTokens.Palette.Brand.brand1),
        contentAlignment = Alignment.Center
    ) {
        // The name is trimmed first, so leading spaces never become the initial: " ada" shows "a".
        // A blank name gives an empty string, which leaves only the colored box.
        Text(
            text = name.trim().firstOrNull()?.toString().orEmpty(),
            color = CozeTokens.Palette.Brand.brand5,
            style = CozeTokens.Typography.xs12
        )
    }
}
