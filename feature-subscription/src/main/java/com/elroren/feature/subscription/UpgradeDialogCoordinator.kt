/*
 * Turns an upgrade-dialog request and a resolve context into either a resolved dialog or an
 * unavailable outcome. resolve checks eligibility first. It then takes the request's
 * recommendLevel, or asks BenefitUpgradeResolver for one using the plan levels allowed for the
 * account type. Next it maps that level to a version tab and builds the dialog with a header image
 * from headerConfig. Both unavailable paths get copy from resolveUnavailablePresentation and
 * combine it through withFallback with defaults from context.unavailableDefaults.
 */
package com.elroren.feature.subscription

import com.elroren.domain.commerce.ResolvedUpgradeDialog
import com.elroren.domain.commerce.UpgradeAccountType
import com.elroren.domain.commerce.UpgradeDialogEligibility
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.commerce.UpgradeDialogResolution
import com.elroren.domain.commerce.UpgradeUnavailable
import com.elroren.domain.commerce.UpgradeUnavailableHandling
import com.elroren.domain.commerce.UpgradeUnavailableReason

/** 统一编排权益弹窗的身份和文案决策。 */
class UpgradeDialogCoordinator {
    fun resolve(
        request: UpgradeDialogRequest,
        context: UpgradeDialogResolveContext,
    ): UpgradeDialogResolution {
        // Eligibility is checked before any level lookup, so a denied account never reaches plan
        // resolution.
        val identity = UpgradeEligibilityPolicy.evaluate(context.eligibility)
        if (identity is UpgradeDialogEligibility.PermissionDenied) {
            return permissionDenied(request, context, identity.accountType)
        }

        // An explicit recommendLevel is used as is, even if it lies outside the account's
        // automatic plan levels, but it must still map to a tab below.
        val requiredLevel = request.recommendLevel ?: BenefitUpgradeResolver.resolveTargetLevel(
            benefitType = request.benefitType,
            currentLevel = context.currentLevel,
            availablePlanLevels = automaticPlanLevels(context),
            planBenefits = context.planBenefits,
            requestedAddCount = request.requestedAddCount,
        )
        // A level found in neither plan list gives a null tab: with personal levels [1, 2], team
        // levels [3] and level 5, the flow ends in noUpgradeablePlan.
        val targetTab = requiredLevel?.let { versionTabForLevel(context, it) }
        if (requiredLevel == null || targetTab == null) {
            return noUpgradeablePlan(request, context)
        }

        val resolved = ResolvedUpgradeDialog(
            benefitType = request.benefitType,
            targetLevel = requiredLevel,
            versionTab = targetTab,
            headerImage = context.headerConfig.resolve(
                benefitType = request.benefitType,
                contentScene = request.contentScene,
                explicitHeaderImage = request.explicitHeaderImage,
            ),
            tracking = request.tracking,
            secondaryAction = request.secondaryAction,
        )
        return UpgradeDialogResolution.Resolved(resolved)
    }

    private fun permissionDenied(
        request: UpgradeDialogRequest,
        context: UpgradeDialogResolveContext,
        accountType: UpgradeAccountType,
    ): UpgradeDialogResolution {
        // This is the same presentation lookup used by noUpgradeablePlan, so
        // request.unavailablePresentation feeds both unavailable outcomes.
        val presentation = context.headerConfig.resolveUnavailablePresentation(
            benefitType = request.benefitType,
            contentScene = request.contentScene,
            overrides = request.unavailablePresentation,
        )
        // Personal and Unknown share the unknown-account copy, while team and enterprise accounts
        // each have their own default.
        val defaultCopy = when (accountType) {
            UpgradeAccountType.CozeTeam -> context.unavailableDefaults.teamPermissionDenied
            UpgradeAccountType.Enterprise -> context.unavailableDefaults.enterprisePermissionDenied
            UpgradeAccountType.Personal,
            UpgradeAccountType.Unknown,
            -> context.unavailableDefaults.unknownPermissionDenied
        }
        return UpgradeDialogResolution.Unavailable(
            UpgradeUnavailable(
                reason = UpgradeUnavailableReason.PermissionDenied,
                handling = UpgradeUnavailableHandling.Present(
                    text = presentation.permissionDenied.withFallback(defaultCopy),
                    secondaryAction = request.secondaryAction,
                ),
            ),
        )
    }

    private fun noUpgradeablePlan(
        request: UpgradeDialogRequest,
        context: UpgradeDialogResolveContext,
    ): UpgradeDialogResolution {
        val presentation = context.headerConfig.resolveUnavailablePresentation(
            benefitType = request.benefitType,
            contentScene = request.contentScene,
            overrides = request.unavailablePresentation,
        )
        // A request-supplied noUpgradeablePlanAction replaces the presented text entirely with
        // Delegate. Only without it is text shown, together with the request's secondaryAction.
        val handling = request.noUpgradeablePlanAction
            ?.let(UpgradeUnavailableHandling::Delegate)
            ?: UpgradeUnavailableHandling.Present(
                text = presentation.noUpgradeablePlan.withFallback(
                    context.unavailableDefaults.noUpgradeablePlan,
                ),
                secondaryAction = request.secondaryAction,
            )
        return UpgradeDialogResolution.Unavailable(
            UpgradeUnavailable(
                reason = UpgradeUnavailableReason.NoUpgradeablePlan,
                handling = handling,
            ),
        )
    }
}
