/*
 * Serves as a Compose DisposableEffect result: when the effect is disposed, it tells the binding
 * that the session's route was dismissed.
 */
package com.elroren.launcher

import androidx.compose.runtime.DisposableEffectResult
import com.elroren.web.host.WebSessionId
import com.elroren.web.presentation.WebContainerRouteBinding

class RouteDismissedDisposable(
    private val binding: WebContainerRouteBinding,
    private val sessionId: WebSessionId,
) : DisposableEffectResult {
    override fun dispose() {
        binding.onRouteDismissed(sessionId)
    }
}
