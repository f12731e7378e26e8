/*
 * Asks the route binding to move the web session with the given id forward in its history.
 */
package com.elroren.launcher

import com.elroren.web.host.WebSessionId
import com.elroren.web.presentation.WebContainerRouteBinding

internal suspend fun goForwardWebContainer(
    binding: WebContainerRouteBinding,
    sessionId: WebSessionId,
) {
    binding.goForward(sessionId)
}
