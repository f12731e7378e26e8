/*
 * Carries a named event with its surface, source component, timestamp string and string-to-string
 * context.
 */
package com.elroren.feature.chat

data class ChatA2uiEventAction(
    val name: String,
    val surfaceId: String,
    val sourceComponentId: String,
    val timestamp: String,
    val context: Map<String, String>,
)
