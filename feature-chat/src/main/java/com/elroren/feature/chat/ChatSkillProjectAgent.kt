/*
 * Holds an agent's id, display name, optional avatar URL and ownership flag.
 */
package com.elroren.feature.chat

public data class ChatSkillProjectAgent(
    val id: String,
    val name: String,
    val avatarUrl: String = "",
    val isMine: Boolean = false,
)
