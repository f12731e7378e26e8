/*
 * Maps the current user's policy on an agent profile to route access, all driven by
 * canEditProfile. The skills route gets read-only and owner flags, the channels and
 * authorized-folders routes get a read-only flag, and the projects route gets a load permission.
 */
package com.elroren.launcher

import com.elroren.domain.device.AgentProfile
import com.elroren.domain.device.policyFor

fun cozeAgentSkillsRouteAccess(
    profile: AgentProfile,
    currentUserId: String,
): CozeAgentSkillsRouteAccess {
    val policy = profile.policyFor(currentUserId = currentUserId)
    return CozeAgentSkillsRouteAccess(
        readOnly = !policy.canEditProfile,
        isOwner = policy.isOwner,
    )
}

fun cozeAgentChannelsRouteReadOnly(
    profile: AgentProfile?,
    currentUserId: String,
): Boolean {
    // A null profile counts as no edit right, so the route opens read-only.
    val canEditProfile = profile?.let { selectedProfile ->
        selectedProfile.policyFor(currentUserId = currentUserId)?.canEditProfile
    } ?: false
    return !canEditProfile
}

fun cozeAgentAuthorizedFoldersRouteReadOnly(
    profile: AgentProfile?,
    currentUserId: String,
): Boolean {
    val canEditProfile = profile?.let { selectedProfile ->
        selectedProfile.policyFor(currentUserId = currentUserId)?.canEditProfile
    } ?: false
    return !canEditProfile
}

/**
 * Projects load only with edit rights, and a null profile gives false.
 */
fun cozeAgentProjectsRouteCanLoad(
    profile: AgentProfile?,
    currentUserId: String,
): Boolean =
    profile
        ?.policyFor(currentUserId = currentUserId)
        ?.canEditProfile
        ?: false
