/*
 * A single chat message match from session search; conversationId is null unless one is supplied.
 */
package com.elroren.domain.search

data class SessionSearchMessageItem(
    val id: String,
    val senderName: String,
    val senderAvatarUrl: String,
    val isAgent: Boolean,
    val content: String,
    val createdAtMillis: Long,
    val conversationId: String? = null,
)
