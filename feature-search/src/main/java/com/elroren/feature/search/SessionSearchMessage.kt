/*
 * Holds one chat message found by search, with its sender, content, conversation and creation
 * time.
 */
package com.elroren.feature.search

data class SessionSearchMessage(
    val id: String,
    val conversationId: String?,
    val sender: String,
    val senderAvatarUrl: String,
    val isAgent: Boolean,
    val content: String,
    val createdAtMillis: Long,
    val time: String
)
