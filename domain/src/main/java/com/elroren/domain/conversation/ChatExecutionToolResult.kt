/*
 * Holds one tool result's content parts, its error flag and optional frontend file and resource
 * details.
 */
package com.elroren.domain.conversation

data class ChatExecutionToolResult(
    val toolId: String,
    val toolUseId: String,
    val content: List<ChatExecutionContentPart>,
    val isError: Boolean,
    val frontendFileUri: String? = null,
    val frontendFilePath: String? = null,
    val frontendFileOperation: String? = null,
    val frontendResources: List<ChatExecutionFrontendResource> = emptyList(),
    val resultTask: ChatExecutionToolResultTask? = null,
) {
    /**
     * Each part gives its text, else its url, else its uri. Parts with none are dropped and the
     * rest are joined by newlines, so an empty content list yields an empty string.
     */
    val displayText: String
        get() = content.mapNotNull { part ->
            part.text ?: part.url ?: part.uri
        }.joinToString("\n")
}
