/*
 * Draws a centered 28dp icon whose glyph and spoken label follow player.isPlaying, with a tint
 * chosen by materialSource.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elroren.ui.components.audio.CozeAudioPlayer
import com.elroren.ui.icons.CozeIcons

@Composable
private fun AssetAudioPreviewPlayIcon(player: CozeAudioPlayer, materialSource: Boolean) {
    Box(contentAlignment = Alignment.Center) {
        // While the player is playing it shows pause labelled 暂停, and otherwise play labelled 播放.
        // The tint is SettingsPrimaryText for material sources and SettingsCardBackground
        // otherwise.
        Icon(
            imageVector = if (player.isPlaying) CozeIcons.pause else CozeIcons.play,
            contentDescription = if (player.isPlaying) "暂停" else "播放",
            modifier = Modifier.size(28.dp),
            tint = if (materialSource) SettingsPrimaryText else SettingsCardBackground,
        )
    }
}
