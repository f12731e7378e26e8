package com.elroren.domain.device

/**
 * Every use permission requires canManage, so a blank ownerId denies them all, even when
 * currentUserId is also blank. Opening project resources ignores ownership.
 */
fun AgentProfile.policyFor(currentUserId: String): AgentProfilePolicy {
    val canManage = ownerId.isNotBlank() && ownerId == currentUserId
    val canUse = canManage && !isDeleted && !isPreview
    val isLocal = deployType == AgentProfileDeployType.Local
    val isCloudThirdParty = deployType == AgentProfileDeployType.Cloud &&
        isThirdPartyAgentFramework(framework)
    val isActive = status == AgentProfileStatus.Offline || status == AgentProfileStatus.Error
    // Profile edits, model choice and deletion need canUse; pinning also needs a non-blank
    // conversationSessionId. Disconnect is for a running local device, reconnect for an offline
    // or failed local or third-party cloud one. Only someone else's agent can be reported.
    return AgentProfilePolicy(
        isOwner = canManage,
        isDeleted = isDeleted,
        canEditProfile = canUse,
        canUpdateAvatar = canUse,
        canOpenResources = !isPreview && projectId.isNotEmpty(),
        canPinConversation = canUse && !conversationSessionId.isNullOrBlank(),
        canSetPermissionMode = canUse && isLocal && supportsPermissionMode,
        canSelectModel = canUse,
        canDisconnect = canUse && isLocal && !isActive,
        canReconnect = canUse && (isLocal || isCloudThirdParty) && isActive,
        canReset = canUse && deployType == AgentProfileDeployType.Cloud &&
            isThirdPartyAgentFramework(framework),
        canReport = !canManage,
        canDelete = canUse,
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

internal fun List<String>.normalizedIds(): List<String> =
    map { it.trim() }.filter { it.isNotEmpty() }.distinct()
