/*
 * Releases a registered HTML document from its binding when the owning effect is disposed, using
 * the stored id.
 */
package com.elroren.web.presentation

import androidx.compose.runtime.DisposableEffectResult

internal class EmbeddedWebDocumentContentCoreOnDispose(
    private val binding: EmbeddedWebContainerBinding,
    private val registeredId: String,
) : DisposableEffectResult {
    override fun dispose() {
        binding.release(registeredId)
    }
}
