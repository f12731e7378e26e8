package com.elroren.inputarea

interface ActionConfirmationTransport {
    /**
     * Suspends, so callers must invoke it from a coroutine or another suspend function.
     */
    suspend fun respond(command: SubmitActionConfirmationCommand)
}
