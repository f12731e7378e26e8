/*
 * Holds text after sanitization together with a count of what was removed from it.
 */
package com.elroren.feature.chat

internal data class ChatExecutionIntermediateTextSanitization(
    val text: String,
    val removedCount: Int
)
