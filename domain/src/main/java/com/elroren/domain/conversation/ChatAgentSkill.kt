/*
 * Describes a skill where only id and name are required.
 */
package com.elroren.domain.conversation

/**
 * The optional fields default to empty strings or false.
 */
data class ChatAgentSkill(
    val id: String,
    val name: String,
    val description: String = "",
    val iconUrl: String = "",
    val isDataset: Boolean = false
)
