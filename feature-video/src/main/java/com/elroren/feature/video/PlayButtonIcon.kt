/*
 * Draws the play icon centered in a Box and tinted white at 70% opacity, so the background shows
 * through it.
 */
package com.elroren.feature.video

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

@Composable
internal fun PlayButtonIcon() {
    Box(contentAlignment = Alignment.Center) {
        // The size is not square, 18 by 20 app spacing units. The non-null contentDescription
        // gives screen readers a label for the icon.
        Icon(
            imageVector = CozeIcons.play,
            contentDescription = "播放",
            modifier = Modifier.size(width = CozeTokens.Spacing.app(18), height = CozeTokens.Spacing.app(20)),
            tint = Color.White.copy(alpha = 0.7f),
        )
    }
}
