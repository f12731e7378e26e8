/*
 * Context-compact end value; calling with no arguments gives null ids and summary with isError
 * false.
 */
package com.elroren.domain.conversation

data class ChatExecutionContextCompactEnd(
    val startEventId: String? = null,
    val summary: String? = null,
    val isError: Boolean = false,
)
