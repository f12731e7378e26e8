package com.elroren.domain.device

/**
 * Every use permission requires canManage, so a blank ownerId denies them all, even when
 * currentUserId is also blank. Migration and project use ignore ownership.
 */
fun AgentProfile.policyFor(currentUserId: String): AgentProfilePolicy {
    val canManage = ownerId.isNotBlank() && ownerId == currentUserId
    val canUse = canManage && !isDeleted && !isPreview
    val isLocal = deployType == AgentProfileDeployType.Local
    val isCloudThirdParty = deployType == AgentProfileDeployType.Cloud &&
        isThirdPartyAgentFramework(framework)
    val isActive = status == AgentProfileStatus.Offline || status == AgentProfileStatus.Error
    // Conversation start is granted exactly when canUse holds. The use action also needs a
    // non-blank conversationSessionId.
    return AgentProfilePolicy(
        canManage = canManage,
        isDeleted = isDeleted,
        canUse = canUse,
        canStartConversation = canUse,
        canMigrateConversation = !isDeleted && !isPreview,
        showUseAction = canUse && !conversationSessionId.isNullOrBlank(),
        canSwitchPermissionMode = canUse && isLocal && supportsPermissionMode,
        canConfigurePermissionScope = canUse,
        canReleaseDevice = canUse && isLocal && !isActive,
        canClearDeviceBinding = canUse && (isLocal || isCloudThirdParty) && isActive,
        canResetBatchDevice = canUse && deployType == AgentProfileDeployType.Cloud &&
            isThirdPartyAgentFramework(framework),
        canUseProject = !isPreview && projectId.isNotEmpty(),
        canManageTeamMembers = canUse && isDefault == false,
    )
}

/**
 * Blank, "0" and the three listed framework names count as not third-party. Matching trims first
 * and ignores case, so " Coze-Claw " returns false.
 */
fun isThirdPartyAgentFramework(value: String): Boolean {
    val trimmed = value.trim()
    return trimmed.isNotBlank() &&
        trimmed != "0" &&
        !trimmed.equals("AgentFrameworkCozeClaw", ignoreCase = true) &&
        !trimmed.equals("coze-agent", ignoreCase = true) &&
        !trimmed.equals("coze-claw", ignoreCase = true)
}

private fun List<String>.normalizedIds(): List<String> =
    map { it.trim() }.filter { it.isNotEmpty() }.distinct()
