/*
 * When a Compose effect leaves composition, this deactivates the captured playback handle on its
 * owner.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.DisposableEffectResult

internal class ChatA2uiAudioPlayerDisposeResult(
    private val playbackOwner: ChatA2uiAudioPlaybackOwner,
    private val playbackHandle: ChatA2uiAudioPlaybackHandle,
) : DisposableEffectResult {
    override fun dispose() {
        playbackOwner.deactivate(playbackHandle)
    }
}
