/*
 * Abstracts sending a SubmitAskForUserCommand; respond suspends, so callers need a coroutine.
 */
package com.elroren.inputarea

interface AskForUserTransport {
    suspend fun respond(command: SubmitAskForUserCommand)
}
