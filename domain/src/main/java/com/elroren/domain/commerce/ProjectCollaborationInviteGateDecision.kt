/*
 * Outcome of the invite gate: allowed, no benefit known, or blocked with a reason and the compared
 * quota.
 */
package com.elroren.domain.commerce

sealed interface ProjectCollaborationInviteGateDecision {
    data object Allowed : ProjectCollaborationInviteGateDecision
    data object BenefitUnavailable : ProjectCollaborationInviteGateDecision
    data class Blocked(
        val reason: ProjectCollaborationInviteBlockReason,
        val quota: Int,
    ) : ProjectCollaborationInviteGateDecision
}
