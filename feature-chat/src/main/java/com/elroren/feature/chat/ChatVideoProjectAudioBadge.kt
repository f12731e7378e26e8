/*
 * Draws the videoMaterialMusic vector centred in a Box, sized and tinted by the shared
 * video-project audio badge constants.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.icons.videoMaterialMusic

@Composable
internal fun ChatVideoProjectAudioBadge() {
    Box(
        contentAlignment = Alignment.Center,
    ) {
        // A null contentDescription marks the icon as decorative, so accessibility services skip
        // it.
        Icon(
            imageVector = CozeIcons.videoMaterialMusic,
            contentDescription = null,
            modifier = Modifier.size(VideoProjectAudioBadgeIconSize),
            tint = VideoProjectAudioBadgeForeground,
        )
    }
}
