/*
 * Holds one immutable set of agent profile values: identity text, a Compose status color, owner
 * details, deployment and permission flags, permission-mode choices and an optional status card.
 */
package com.elroren.feature.agent

import androidx.compose.ui.graphics.Color
import com.elroren.domain.device.AgentPermissionModeOption

/**
 * As a data class, equality and copy cover every field, so one flag changes via copy; createdAt,
 * conversationSessionId, permissionMode and statusCard may be null, while the list fields are
 * non-null but may be empty.
 */
data class AgentProfileData(
    val id: String,
    val name: String,
    val nameEditInitialValue: String,
    val description: String,
    val avatarUrl: String,
    val typeTitle: String,
    val showStatus: Boolean,
    val statusText: String,
    val statusColor: Color,
    val deployType: String,
    val projectId: String,
    val ownerName: String,
    val ownerAvatarUrl: String,
    val createdAt: String?,
    val isOwner: Boolean,
    val conversationSessionId: String?,
    val isCloud: Boolean,
    val isLocal: Boolean,
    val isThirdPartyAgent: Boolean,
    val readOnly: Boolean,
    val isDeleted: Boolean,
    val canEditProfile: Boolean,
    val canUpdateAvatar: Boolean,
    val canOpenResources: Boolean,
    val canPinConversation: Boolean,
    val deleteEffects: List<String>,
    val supportsPermissionMode: Boolean,
    val permissionMode: String?,
    val permissionModeOptions: List<AgentPermissionModeOption>,
    val showModelSettings: Boolean,
    val pinned: Boolean,
    val statusCard: AgentProfileStatusCardData?,
)
