/*
 * Exposes a composable invoke that passes the avatar URL list to rememberCozeImagePainter and
 * returns its nullable painter.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import com.elroren.ui.components.avatar.rememberCozeImagePainter

private object ProcessAgentAvatarLambda {
    @Composable
    operator fun invoke(avatarUrls: List<String>): Painter? {
        return rememberCozeImagePainter(urls = avatarUrls)
    }
}
