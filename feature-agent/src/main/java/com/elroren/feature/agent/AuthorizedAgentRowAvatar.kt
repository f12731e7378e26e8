/*
 * Renders a row's avatar: a supplied painter is cropped to fill the box, and when it is null the
 * bot vector from the icon set is drawn small, white and centered.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

/** Shows the agent avatar, or the bot icon when no avatar is available. */
@Composable
internal fun AuthorizedAgentRowAvatar(
    avatar: Painter?,
    icons: AuthorizedFoldersIcons,
) {
    // The center alignment matters only for the 14 dp fallback icon, since the image fills
    // whatever space the box is given.
    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier,
    ) {
        if (avatar != null) {
            // Crop keeps the aspect ratio and trims the overflow, so a non-square avatar is not
            // stretched.
            Image(
                painter = avatar,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize(),
            )
        } else {
            // A null content description marks the icon as decorative, so accessibility services
            // skip it.
            Icon(
                imageVector = icons.bot,
                contentDescription = null,
                tint = Color.White,
                modifier = Modifier.size(14.dp),
            )
        }
    }
}
