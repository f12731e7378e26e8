/*
 * Prompt content is either plain text or an uploaded file that carries a name, path and URL.
 */
package com.elroren.domain.coding

sealed interface CodingChatPromptBlock {
    data class Text(
        val text: String,
    ) : CodingChatPromptBlock

    data class UploadFile(
        val name: String,
        val path: String,
        val url: String,
    ) : CodingChatPromptBlock
}
