/*
 * One queued message: its ID, prompt blocks and optional sender display details.
 */
package com.elroren.domain.coding

data class CodingChatQueueItem(
    val messageId: String,
    val prompt: List<CodingChatPromptBlock>,
    val senderName: String = "",
    val senderAvatarUrl: String = "",
)
