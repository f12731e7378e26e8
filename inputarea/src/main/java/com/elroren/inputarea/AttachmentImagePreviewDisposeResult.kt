/*
 * Adapts a plain lambda to DisposableEffectResult, so disposal just runs the supplied callback.
 */
package com.elroren.inputarea

import androidx.compose.runtime.DisposableEffectResult

private class AttachmentImagePreviewDisposeResult(
    private val onDisposeEffect: () -> Unit,
) : DisposableEffectResult {
    override fun dispose() = onDisposeEffect()
}
