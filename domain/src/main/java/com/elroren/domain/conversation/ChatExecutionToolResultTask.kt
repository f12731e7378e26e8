/*
 * Immutable record of a tool task's outcome; only description may be omitted at construction.
 */
package com.elroren.domain.conversation

data class ChatExecutionToolResultTask(
    val taskId: String?,
    val childSessionId: String?,
    val status: String?,
    val result: String?,
    val outputFile: String?,
    val error: String?,
    val description: String? = null,
)
