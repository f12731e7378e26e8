/*
 * A prompt block is either plain text or a file reference.
 */
package com.elroren.inputarea

sealed interface ChatInputPromptBlock {
    data class Text(
        val text: String,
    ) : ChatInputPromptBlock

    /**
     * Only name is required; every other field defaults to null or empty.
     */
    data class File(
        val name: String,
        val uri: String? = null,
        val url: String? = null,
        val mimeType: String? = null,
        val size: Long? = null,
        val metadata: Map<String, Any?> = emptyMap(),
        val photoId: String? = null,
        val attachmentId: String? = null,
    ) : ChatInputPromptBlock
}
