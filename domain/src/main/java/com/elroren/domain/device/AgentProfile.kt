/*
 * Immutable snapshot of one agent: its identity, owner, status, deploy type and the permission
 * modes it may switch between; nullable fields hold data that can be absent.
 */
package com.elroren.domain.device

/**
 * nameEditInitialValue takes name at construction, but copy(name = "x") keeps the old value unless
 * it is passed too.
 */
data class AgentProfile(
    val id: String,
    val name: String,
    val description: String,
    val avatarUrl: String,
    val typeTitle: String,
    val status: AgentProfileStatus,
    val deployType: AgentProfileDeployType,
    val framework: String,
    val projectId: String,
    val ownerId: String,
    val ownerName: String,
    val ownerAvatarUrl: String,
    val createdAtMillis: Long?,
    val quotaStatus: String?,
    val conversationSessionId: String?,
    val conversationPinned: Boolean?,
    val supportsPermissionMode: Boolean,
    val permissionMode: String? = null,
    val permissionModeOptions: List<AgentPermissionModeOption> = emptyList(),
    val bridgeUpgradeState: AgentBridgeUpgradeState? = null,
    val isDeleted: Boolean,
    val isDefault: Boolean? = null,
    val isPreview: Boolean = false,
    val nameEditInitialValue: String = name,
)
