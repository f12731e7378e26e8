package com.elroren.ui.components.avatar

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

/**
 * The bundled-resource counterpart of CozeAvatarImage: draws a drawable resource as an avatar of
 * the given size, cropped to fill it. Its callers clip it to their own avatar shape.
 */
@Composable
fun CozeAvatarResourceImage(
    resource: DrawableResource,
    size: Dp,
    contentDescription: String?,
    modifier: Modifier = Modifier,
) {
    Image(
        painter = painterResource(resource),
        contentDescription = contentDescription,
        modifier = modifier.size(size),
        contentScale = ContentScale.Crop,
    )
}
