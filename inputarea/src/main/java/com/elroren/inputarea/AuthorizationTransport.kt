/*
 * Sends a submitted authorization command; respond suspends, so callers need a coroutine.
 */
package com.elroren.inputarea

interface AuthorizationTransport {
    suspend fun respond(command: SubmitAuthorizationCommand)
}
