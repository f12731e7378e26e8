/*
 * Holds the arguments for the computer player screen and derives a task context from them, or null
 * when the arguments are not usable.
 */
package com.elroren.launcher

import com.elroren.domain.device.ComputerPlayerTaskContext

internal data class CozeComputerPlayerRouteArgs(
    val computerId: String,
    val origin: CozeComputerPlayerRouteOrigin,
    val browserSessionId: String?,
    val browserClawId: String?,
    val browserSessionKey: String?,
    val browserRefreshKey: String?,
) {
    // A browser context needs a session id, a claw id and a refresh key; the session key is optional.
    val taskContext: ComputerPlayerTaskContext?
        get() {
            // A blank computer id yields no context, whatever the origin.
            if (computerId.isBlank()) return null
            return when (origin) {
                CozeComputerPlayerRouteOrigin.Computer -> ComputerPlayerTaskContext.Computer
                CozeComputerPlayerRouteOrigin.Browser -> {
                    // Blank values count as absent, the same as null.
                    val sessionId = browserSessionId?.takeIf { it.isNotBlank() }
                    val clawId = browserClawId?.takeIf { it.isNotBlank() }
                    val sessionKey = browserSessionKey?.takeIf { it.isNotBlank() }
                    val refreshKey = browserRefreshKey?.takeIf { it.isNotBlank() }
                    // The refresh key must be present, yet it is not passed into Browser.
                    if (sessionId != null && clawId != null && refreshKey != null) {
                        ComputerPlayerTaskContext.Browser(sessionId, clawId, sessionKey)
                    } else {
                        null
                    }
                }
                // Invalid never yields a context.
                CozeComputerPlayerRouteOrigin.Invalid -> null
            }
        }
}
