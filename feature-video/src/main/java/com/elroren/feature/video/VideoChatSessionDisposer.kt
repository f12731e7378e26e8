/*
 * Closes the video chat session when the owning Compose disposable effect is disposed.
 */
package com.elroren.feature.video

import androidx.compose.runtime.DisposableEffectResult

class VideoChatSessionDisposer(
    private val store: VideoChatSession,
) : DisposableEffectResult {
    override fun dispose() {
        store.close()
    }
}
