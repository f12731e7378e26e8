/*
 * Holds an agent message's content parts and optional result mode.
 */
package com.elroren.domain.conversation

data class ChatExecutionAgentMessage(
    val parts: List<ChatExecutionContentPart>,
    val resultMode: String? = null,
    val hasExplicitContent: Boolean = true
) {
    /**
     * Joins non-null part texts in order with no separator.
     */
    val displayText: String
        get() = parts.mapNotNull { part -> part.text }.joinToString("")
}
