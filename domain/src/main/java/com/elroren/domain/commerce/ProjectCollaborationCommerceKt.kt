/*
 * Decides whether selected members may be invited under a benefit by checking, in order: a missing
 * benefit, the Unlimited strategy, a Forbidden strategy or a non-positive quota, and then whether
 * current plus selected members exceed the quota. Each Blocked result carries the quota it was
 * compared against.
 */
@file:JvmName("ProjectCollaborationCommerceKt")

package com.elroren.domain.commerce

fun resolveProjectCollaborationInviteGate(
    benefit: ProjectCollaborationBenefit?,
    currentMemberCount: Int,
    selectedMemberCount: Int,
    isPlanExpired: Boolean,
): ProjectCollaborationInviteGateDecision {
    if (benefit == null) return ProjectCollaborationInviteGateDecision.BenefitUnavailable
    if (benefit.strategy == ProjectCollaborationQuotaStrategy.Unlimited) {
        return ProjectCollaborationInviteGateDecision.Allowed
    }
    // Unlimited has already returned, so a null quota here counts as 0 and is blocked below.
    val quota = benefit.quota ?: 0
    if (benefit.strategy == ProjectCollaborationQuotaStrategy.Forbidden ||
        (benefit.strategy == ProjectCollaborationQuotaStrategy.ByQuota && quota <= 0)
    ) {
        return ProjectCollaborationInviteGateDecision.Blocked(
            reason = ProjectCollaborationInviteBlockReason.CollaborationUnavailable,
            quota = quota,
        )
    }
    val totalMemberCount = currentMemberCount.coerceAtLeast(0) + selectedMemberCount.coerceAtLeast(0)
    // With quota 5, three current and three selected members give 6 > 5 and are blocked; selecting
    // nobody never blocks on count.
    if (selectedMemberCount > 0 && totalMemberCount > quota) {
        return ProjectCollaborationInviteGateDecision.Blocked(
            reason = if (isPlanExpired) {
                ProjectCollaborationInviteBlockReason.PlanExpired
            } else {
                ProjectCollaborationInviteBlockReason.QuotaExceeded
            },
            quota = quota,
        )
    }
    return ProjectCollaborationInviteGateDecision.Allowed
}
