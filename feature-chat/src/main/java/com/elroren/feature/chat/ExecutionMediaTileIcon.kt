/*
 * Draws a centered play icon for an execution media tile, tinted with the theme's text1 color. The
 * icon's content description names the media's title, so screen readers announce what will be
 * played.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme

@Composable
private fun ExecutionMediaTileIcon(media: ChatExecutionMediaDescriptor) {
    Box(contentAlignment = Alignment.Center) {
        // The description prefixes the title with the Chinese word for "play"; an empty title
        // leaves only that word.
        Icon(
            imageVector = CozeIcons.play,
            contentDescription = "播放${media.title}",
            modifier = Modifier.size(chatWebAndroidAppDp(24)),
            tint = CozeTheme.colorScheme.text1,
        )
    }
}
