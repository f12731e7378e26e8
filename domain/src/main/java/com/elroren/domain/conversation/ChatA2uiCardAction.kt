/*
 * Immutable record of a named action plus its string-keyed context entries.
 */
package com.elroren.domain.conversation

data class ChatA2uiCardAction(
    val name: String,
    val surfaceId: String,
    val sourceComponentId: String,
    val timestamp: String,
    val context: Map<String, String>
)
