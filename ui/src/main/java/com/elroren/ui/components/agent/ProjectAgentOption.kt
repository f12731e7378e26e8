/*
 * Holds one selectable agent's identity, display name, avatar and ownership flag.
 */
package com.elroren.ui.components.agent

data class ProjectAgentOption(
    val id: String,
    val name: String,
    val avatarUrl: String = "",
    val isMine: Boolean = false,
)
