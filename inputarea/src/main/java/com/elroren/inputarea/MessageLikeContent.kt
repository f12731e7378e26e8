/*
 * Holds one optional payload per message kind; copying reads only the field matching the message
 * type, and a null field adds no text.
 */
package com.elroren.inputarea

data class MessageLikeContent(
    val query: MessagePromptContent? = null,
    val retry: MessagePromptContent? = null,
    val edit: MessagePromptContent? = null,
    val answer: String? = null,
    val thinking: String? = null,
    val followUp: MessageFollowUpContent? = null,
)
