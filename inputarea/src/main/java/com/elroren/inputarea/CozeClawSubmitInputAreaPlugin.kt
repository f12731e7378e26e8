/*
 * Subscribes to the model's "submit" event in init. Claw conversation payloads are forwarded to
 * the options' submitMessage with a resolved session id, and the handler yields submitMessage's
 * result. Any other payload, or a missing session id, makes the handler return false.
 */
package com.elroren.inputarea

class CozeClawSubmitInputAreaPlugin(
    val options: CozeClawSubmitInputAreaPluginOptions
) : InputAreaPlugin {
    override val id: String = ID

    override suspend fun init(model: InputAreaModel) {
        model.addDisposer(
            model.on("submit") { payload ->
                val submitPayload = payload as? SubmitPayload ?: return@on false
                // Both casts must succeed; if either fails, the handler returns false without
                // calling submitMessage.
                val inputPayload = submitPayload.payload as? ClawConversationSubmitPayload ?: return@on false
                // Prefer the session id from the options, fall back to the one carried by the payload.
                val sessionId = (options.getSessionId() ?: "").ifEmpty { inputPayload.sessionId }
                    ?: return@on false
                // Example: options give null and the payload carries "", so sessionId is "" and
                // the handler returns false.
                if (sessionId.isEmpty()) return@on false

                options.submitMessage(
                    normalizePayload(inputPayload.copy(sessionId = sessionId)),
                    submitPayload.draft
                )
            }
        )
    }

    /**
     * Returns the payload unchanged; the handler passes each payload through it after the session
     * id is set.
     */
    fun normalizePayload(
        payload: ClawConversationSubmitPayload
    ): ClawConversationSubmitPayload = payload

    companion object {
        const val ID: String = "coze-claw-submit"
    }
}
