/*
 * Context-compact start value that holds only a required trigger type string.
 */
package com.elroren.domain.conversation

data class ChatExecutionContextCompactStart(
    val triggerType: String,
)
