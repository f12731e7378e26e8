/*
 * Holds one page of messages with a hasMore flag and a nullable beforeCursor.
 */
package com.elroren.domain.coding

data class CodingChatMessagePage(
    val messages: List<CodingChatMessage>,
    val hasMore: Boolean,
    val beforeCursor: String?
)
