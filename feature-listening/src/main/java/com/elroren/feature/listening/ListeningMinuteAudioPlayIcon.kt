/*
 * Draws the play/pause icon for a minute card's recording. It shows pause only when this card is
 * active and its controller reports playing, and shows play otherwise, including when the
 * controller is null. The tint dims when the button is disabled, whatever the playing state.
 */
package com.elroren.feature.listening

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.icons.listeningPauseFilled
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Composable
internal fun ListeningMinuteAudioPlayIcon(
    active: Boolean,
    playback: ListeningPlaybackController?,
    playButtonEnabled: Boolean,
) {
    val isPlaying = active && playback?.isPlaying == true
    Icon(
        imageVector = if (isPlaying) CozeIcons.listeningPauseFilled else CozeIcons.playFilled,
        contentDescription = if (isPlaying) "暂停录音" else "播放录音",
        modifier = Modifier.size(CozeTokens.Spacing.app(32)),
        tint = if (playButtonEnabled) CozeTheme.colorScheme.text1 else CozeTheme.colorScheme.text4,
    )
}
