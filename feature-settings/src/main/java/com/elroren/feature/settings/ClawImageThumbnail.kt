/*
 * Shows a square thumbnail for one image item, or a placeholder icon when no painter comes back.
 * The composable gathers the item's URLs and works out a pixel decode limit from the screen
 * density. It passes both to a replaceable painter factory, and a null result from that factory
 * selects the icon branch.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.avatar.rememberCozeImagePainter
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.image.CozeImageDecodePolicy
import com.elroren.ui.image.CozeImageRequestPolicy

/**
 * Renders a 48dp thumbnail from the preview URL, falling back to the file URL. When no painter is
 * available a placeholder icon is shown instead.
 */
@Composable
internal fun ClawImageThumbnail(
    image: ClawImageItem,
    painterFactory: @Composable (List<String>, CozeImageRequestPolicy) -> Painter? = { urls, policy ->
        rememberCozeImagePainter(
            urls = urls,
            scale = ContentScale.Crop,
            policy = policy,
        )
    },
) {
    // Converts 48dp to pixels for the decode limit, never below 1. At density 2.0 this gives 96,
    // so decoding is capped at 96×96.
    val size = with(LocalDensity.current) { 48.dp.roundToPx() }.coerceAtLeast(1)
    // The preview URL comes before the file URL. Blank entries are dropped and an identical pair
    // collapses to one, so the list holds zero, one or two URLs.
    val candidates = listOf(image.previewUrl, image.fileUrl)
        .filter { it.isNotBlank() }
        .distinct()
    val painter = painterFactory(
        candidates,
        CozeImageRequestPolicy(decodePolicy = CozeImageDecodePolicy.AtMost(size, size)),
    )
    if (painter != null) {
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .testTag("claw-image-thumbnail-content"),
            contentScale = ContentScale.Crop,
        )
    } else {
        // The placeholder is a 20dp icon in the secondary text tint, tagged apart from the image
        // branch so tests can tell them apart.
        Icon(
            imageVector = CozeIcons.image,
            contentDescription = null,
            modifier = Modifier
                .size(20.dp)
                .testTag("claw-image-thumbnail-placeholder"),
            tint = SettingsSecondaryText,
        )
    }
}
