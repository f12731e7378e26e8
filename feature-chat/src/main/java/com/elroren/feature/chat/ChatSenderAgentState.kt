/*
 * Holds a required deleted flag, plus optional name, avatar and creator details that default to
 * null.
 */
package com.elroren.feature.chat

data class ChatSenderAgentState(
    val deleted: Boolean,
    val name: String? = null,
    val avatarUrl: String? = null,
    val creatorId: String? = null,
    val creatorName: String? = null,
    val creatorAvatarUrl: String? = null,
)
