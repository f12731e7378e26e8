package com.elroren.inputarea

/**
 * Payload of the `reference-message.set` action read by the plugin.
 */
data class ReferenceMessageSetPayload(
    val referenceMessage: ReferenceMessageData?,
)
