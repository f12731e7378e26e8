/*
 * Bundles a submitted payload, its draft and the resolved session id into one value.
 */
package com.elroren.inputarea

data class CozeClawSubmitRequestExtraContext(
    val payload: ClawConversationSubmitPayload,
    val draft: InputDraft,
    val sessionId: String
)
