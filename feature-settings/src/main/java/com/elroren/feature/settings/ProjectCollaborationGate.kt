/*
 * Decides whether a project's collaboration benefit lets the user add members, and builds the
 * upgrade dialog request shown when it does not. resolveProjectCollaborationGate turns the benefit
 * into one of three decisions, which launchProjectCollaborationDecision then sends to a
 * ProjectCollaborationUiCapability. resolveProjectMemberAddUpgradeRequest instead asks the domain
 * invite gate, which also weighs member counts and plan expiry, and returns a request only when
 * that gate blocks. Both paths build the dialog through projectCollaborationUpgradeRequest, which
 * fills the configured texts with the quota.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.ProjectCollaborationBenefit
import com.elroren.domain.commerce.ProjectCollaborationInviteBlockReason
import com.elroren.domain.commerce.ProjectCollaborationInviteGateDecision
import com.elroren.domain.commerce.ProjectCollaborationQuotaStrategy
import com.elroren.domain.commerce.UpgradeBenefitType
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.commerce.UpgradeDialogTracking
import com.elroren.domain.commerce.UpgradeUnavailablePresentation
import com.elroren.domain.commerce.UpgradeUnavailableText
import com.elroren.domain.commerce.resolveProjectCollaborationInviteGate
import com.elroren.domain.settings.UpgradeDialogCollaborationConfig

val ProjectCollaborationUpgradeBenefitType = UpgradeBenefitType(381)

/**
 * Default tracking position for upgrade requests; the add-members path overrides it with the value
 * below.
 */
internal const val ProjectCollaborationUpgradePosition = "project_settings"
internal const val ProjectCollaborationAddMembersPosition = "add_members_page"
internal const val ProjectCollaborationManagePosition = "member_management"

fun resolveProjectCollaborationGate(
    input: ProjectCollaborationGateInput,
    collaborationConfig: UpgradeDialogCollaborationConfig = UpgradeDialogCollaborationConfig(),
): ProjectCollaborationGateDecision {
    // A missing benefit ends here with BenefitUnavailable, before any strategy or quota is read.
    val benefit = input.benefit ?: return ProjectCollaborationGateDecision.BenefitUnavailable
    val canAddMembers = when (benefit.strategy) {
        ProjectCollaborationQuotaStrategy.Unlimited -> true
        // A null quota counts as 0, so ByQuota allows adding only with a positive quota: quota 3
        // adds members, while quota 0 or null opens the upgrade dialog.
        ProjectCollaborationQuotaStrategy.ByQuota -> (benefit.quota ?: 0) > 0
        ProjectCollaborationQuotaStrategy.Forbidden -> false
    }
    return if (canAddMembers) {
        ProjectCollaborationGateDecision.AddMembers
    } else {
        // The upgrade request keeps the default project_settings position, and a null quota is
        // passed on as 0.
        ProjectCollaborationGateDecision.OpenUpgrade(
            projectCollaborationUpgradeRequest(
                fromEntrance = "members_collaboration_limit",
                quota = benefit.quota ?: 0,
                collaborationConfig = collaborationConfig,
            ),
        )
    }
}

/**
 * The permission-denied case shows only the team title. The no-upgradeable-plan case shows the
 * limit title and message with the quota filled in.
 */
fun projectCollaborationUpgradeRequest(
    fromEntrance: String,
    quota: Int,
    position: String = ProjectCollaborationUpgradePosition,
    recommendLevel: Int? = null,
    collaborationConfig: UpgradeDialogCollaborationConfig = UpgradeDialogCollaborationConfig(),
): UpgradeDialogRequest = UpgradeDialogRequest(
    benefitType = ProjectCollaborationUpgradeBenefitType,
    recommendLevel = recommendLevel,
    tracking = UpgradeDialogTracking(
        fromEntrance = fromEntrance,
        position = position,
    ),
    unavailablePresentation = UpgradeUnavailablePresentation(
        permissionDenied = UpgradeUnavailableText(
            title = collaborationConfig.teamTitle,
        ),
        noUpgradeablePlan = UpgradeUnavailableText(
            title = formatProjectCollaborationText(collaborationConfig.limitTitle, quota),
            message = formatProjectCollaborationText(collaborationConfig.limitMessage, quota),
        ),
    ),
)

/**
 * The literal "${quota}" placeholder is replaced everywhere it appears, so limit text "Up to
 * ${quota} members" with quota 5 becomes "Up to 5 members". Text without the placeholder is
 * returned unchanged.
 */
private fun formatProjectCollaborationText(text: String, quota: Int): String =
    text.replace("\${quota}", quota.toString())

fun resolveProjectMemberAddUpgradeRequest(
    benefit: ProjectCollaborationBenefit?,
    memberCount: Int,
    selectedMemberCount: Int,
    isPlanExpired: Boolean,
    collaborationConfig: UpgradeDialogCollaborationConfig = UpgradeDialogCollaborationConfig(),
): UpgradeDialogRequest? =
    when (
        val decision = resolveProjectCollaborationInviteGate(
            benefit = benefit,
            currentMemberCount = memberCount,
            selectedMemberCount = selectedMemberCount,
            isPlanExpired = isPlanExpired,
        )
    ) {
        // Both Allowed and BenefitUnavailable give null, meaning no upgrade dialog request is
        // built.
        ProjectCollaborationInviteGateDecision.Allowed -> null
        ProjectCollaborationInviteGateDecision.BenefitUnavailable -> null
        is ProjectCollaborationInviteGateDecision.Blocked -> projectCollaborationUpgradeRequest(
            fromEntrance = when (decision.reason) {
                ProjectCollaborationInviteBlockReason.PlanExpired -> "members_collaboration_expired"
                ProjectCollaborationInviteBlockReason.QuotaExceeded -> "members_collaboration_quota"
                ProjectCollaborationInviteBlockReason.CollaborationUnavailable -> "members_collaboration_limit"
            },
            quota = decision.quota,
            position = ProjectCollaborationAddMembersPosition,
            collaborationConfig = collaborationConfig,
        )
    }

fun launchProjectCollaborationDecision(
    decision: ProjectCollaborationGateDecision,
    capability: ProjectCollaborationUiCapability,
) {
    // The when is exhaustive over the three decisions, so each one triggers exactly one capability
    // call.
    when (decision) {
        ProjectCollaborationGateDecision.AddMembers -> capability.addMembers()
        is ProjectCollaborationGateDecision.OpenUpgrade -> capability.openUpgradeDialog(decision.request)
        ProjectCollaborationGateDecision.BenefitUnavailable -> capability.showBenefitUnavailable()
    }
}
