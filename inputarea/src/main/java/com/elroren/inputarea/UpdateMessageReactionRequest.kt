/*
 * Bundles a message id, a reaction name and a reaction action into one request.
 */
package com.elroren.inputarea

data class UpdateMessageReactionRequest(
    val messageId: String,
    val name: String,
    val action: MessageReactionAction
)
