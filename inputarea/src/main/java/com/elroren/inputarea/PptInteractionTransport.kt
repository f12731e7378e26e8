package com.elroren.inputarea

/**
 * A suspending channel that sends a submitted PPT command back out.
 */
interface PptInteractionTransport {
    suspend fun respond(command: SubmitPptInteractionCommand)
}
