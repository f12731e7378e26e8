/*
 * Compose disposable-effect result that disposes the feedback overlay binding handle when its
 * effect leaves composition or restarts.
 */
package com.elroren.launcher

import androidx.compose.runtime.DisposableEffectResult

private class FeedbackOverlayBindingDisposer(
    private val handle: AndroidFeedbackShakeOverlayController.AndroidFeedbackOverlayBindingHandle,
) : DisposableEffectResult {
    override fun dispose() {
        handle.dispose()
    }
}
