/*
 * Implements a dispose result that first clears the controller through the latest handler, then
 * closes the attached session with the latest close hook when both binding and id are present.
 */
package com.elroren.web.presentation

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State
import com.elroren.web.EmbeddedWebCloseHook
import com.elroren.web.host.WebSessionId

internal class EmbeddedWebContentCoreOnDispose(
    private val binding: EmbeddedWebContainerBinding?,
    private val attachedSessionId: WebSessionId?,
    private val currentControllerHandler: State<(EmbeddedWebSessionController?) -> Unit>,
    private val currentCloseHook: State<EmbeddedWebCloseHook?>,
) : DisposableEffectResult {
    override fun dispose() {
        currentControllerHandler.value(null)
        if (binding != null && attachedSessionId != null) {
            binding.close(attachedSessionId, currentCloseHook.value)
        }
    }
}
