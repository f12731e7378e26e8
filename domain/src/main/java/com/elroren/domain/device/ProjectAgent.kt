/*
 * Holds one agent's identity, owner and flags; by default the type title and owner id are empty,
 * the permission mode is null and it has no options.
 */
package com.elroren.domain.device

data class ProjectAgent(
    val id: String,
    val name: String,
    val ownerName: String,
    val avatarUrl: String,
    val local: Boolean,
    val enabled: Boolean,
    val typeTitle: String = "",
    val permissionMode: String? = null,
    val supportsPermissionMode: Boolean = false,
    val permissionModeOptions: List<AgentPermissionModeOption> = emptyList(),
    val ownerId: String = "",
)
