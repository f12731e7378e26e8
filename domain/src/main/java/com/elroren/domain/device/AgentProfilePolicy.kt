/*
 * Carries plain boolean flags and computes nothing, so whatever builds it decides every
 * permission.
 */
package com.elroren.domain.device

/**
 * Data class equality compares all thirteen flags.
 */
data class AgentProfilePolicy(
    val isOwner: Boolean,
    val isDeleted: Boolean,
    val canEditProfile: Boolean,
    val canUpdateAvatar: Boolean,
    val canOpenResources: Boolean,
    val canPinConversation: Boolean,
    val canSetPermissionMode: Boolean,
    val canSelectModel: Boolean,
    val canDisconnect: Boolean,
    val canReconnect: Boolean,
    val canReset: Boolean,
    val canReport: Boolean,
    val canDelete: Boolean
)
