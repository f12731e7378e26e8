/*
 * Handles system back for a web route: webSystemBackAction uses the chrome mode and the session's
 * back history to choose between closing the session, going back in history or leaving the route.
 */
package com.elroren.launcher

import androidx.compose.runtime.State
import com.elroren.web.host.WebSessionId
import com.elroren.web.presentation.WebContainerRouteBinding
import com.elroren.web.session.WebContainerSession

internal suspend fun handleWebBack(
    legacyBrowserChrome: Boolean,
    latestSession: State<WebContainerSession?>,
    binding: WebContainerRouteBinding,
    sessionId: WebSessionId,
    latestOnBack: State<() -> Unit>,
) {
    // A null session is treated as having no back history.
    when (webSystemBackAction(legacyBrowserChrome, latestSession.value?.canGoBack == true)) {
        WebSystemBackAction.CloseSession -> binding.close(sessionId)
        WebSystemBackAction.NavigateHistory -> binding.goBack(sessionId)
        // The callback is read from State when back occurs, so the latest lambda is used.
        WebSystemBackAction.CloseRoute -> latestOnBack.value()
    }
}
