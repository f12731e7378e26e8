/*
 * Asks the route binding to close the web session with the given id.
 */
package com.elroren.launcher

import com.elroren.web.host.WebSessionId
import com.elroren.web.presentation.WebContainerRouteBinding

internal suspend fun closeWebContainer(
    binding: WebContainerRouteBinding,
    sessionId: WebSessionId,
) {
    binding.close(sessionId)
}
