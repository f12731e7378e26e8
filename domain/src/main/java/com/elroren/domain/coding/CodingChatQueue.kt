/*
 * Pairs a queue status with its pending items, and adds two helpers over prompt blocks: a content
 * check and a one-line preview.
 */
package com.elroren.domain.coding

data class CodingChatQueue(
    val status: CodingChatQueueStatus = CodingChatQueueStatus.Running,
    val items: List<CodingChatQueueItem> = emptyList(),
)

/**
 * True if any text block is non-blank, or any file has a path or URL; a file with only a name does
 * not count, and an empty list gives false.
 */
fun List<CodingChatPromptBlock>.hasCodingChatPromptContent(): Boolean = any { block ->
    when (block) {
        is CodingChatPromptBlock.Text -> block.text.isNotBlank()
        is CodingChatPromptBlock.UploadFile -> block.path.isNotBlank() || block.url.isNotBlank()
    }
}

/**
 * Trimmed parts are joined by spaces; a blank text block still adds a separator, which the final
 * trim removes only at the ends.
 */
fun List<CodingChatPromptBlock>.codingChatPromptPreview(): String = joinToString(" ") { block ->
    when (block) {
        is CodingChatPromptBlock.Text -> block.text.trim()
        is CodingChatPromptBlock.UploadFile -> block.name.ifBlank {
            // A blank name falls back to the last path segment, so "/a/b.png" gives "b.png", then
            // to a fixed label.
            block.path.substringAfterLast('/').ifBlank { "文件" }
        }
    }
}.trim()
