package com.elroren.domain.coding

/**
 * A default-constructed queue reports Running even though it holds no items.
 */
data class CodingChatQueue(
    val status: CodingChatQueueStatus = CodingChatQueueStatus.Running,
    val items: List<CodingChatQueueItem> = emptyList(),
)
