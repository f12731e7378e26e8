/*
 * Holds the query text and skill IDs to submit with a chat send.
 */
package com.elroren.data.conversation

data class ChatSendProtocol(
    val query: String,
    val submitSkillIds: List<String>,
)
