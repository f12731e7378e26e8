/*
 * Closes the given video chat session when Compose disposes the effect returning this.
 */
package com.elroren.feature.video

import androidx.compose.runtime.DisposableEffectResult

internal class CloseStoreOnDispose(
    private val storeInlined: VideoChatSession
) : DisposableEffectResult {
    override fun dispose() {
        storeInlined.close()
    }
}
