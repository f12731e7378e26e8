/*
 * Handles the legacy toolbar back button by letting legacyWebToolbarBackAction choose what to do
 * with the session.
 */
package com.elroren.launcher

import androidx.compose.runtime.State
import com.elroren.web.host.WebSessionId
import com.elroren.web.presentation.WebContainerRouteBinding
import com.elroren.web.session.WebContainerSession

internal suspend fun handleLegacyWebBack(
    latestSession: State<WebContainerSession?>,
    binding: WebContainerRouteBinding,
    sessionId: WebSessionId,
) {
    // A missing session counts as unable to go back, so false is passed.
    when (legacyWebToolbarBackAction(latestSession.value?.canGoBack == true)) {
        WebSystemBackAction.NavigateHistory -> binding.goBack(sessionId)
        WebSystemBackAction.CloseSession -> binding.close(sessionId)
        // CloseRoute is ignored here, whereas handleWebBack calls its back callback.
        WebSystemBackAction.CloseRoute -> Unit
    }
}
