/*
 * Draws the playFilled vector centred in a Box as the play marker of a video-project file preview,
 * using separate width and height constants.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elroren.ui.icons.CozeIcons

@Composable
internal fun ChatVideoProjectFilePlayIcon() {
    Box(
        contentAlignment = Alignment.Center,
    ) {
        // copy(alpha = 0.7f) replaces the colour's alpha rather than scaling it, so the tint is
        // 70% opaque whatever alpha videoProjectFileFgLessColor returns.
        Icon(
            imageVector = CozeIcons.playFilled,
            contentDescription = null,
            modifier = Modifier.size(
                width = VideoProjectFilePreviewPlayIconWidth,
                height = VideoProjectFilePreviewPlayIconHeight,
            ),
            tint = videoProjectFileFgLessColor().copy(alpha = 0.7f),
        )
    }
}
