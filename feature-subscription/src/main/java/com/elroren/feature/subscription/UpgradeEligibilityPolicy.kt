/*
 * Decides whether an account may open the upgrade dialog by mapping its account type to Eligible
 * or to PermissionDenied, with the denial carrying that account type.
 */
package com.elroren.feature.subscription

import com.elroren.domain.commerce.UpgradeAccountType
import com.elroren.domain.commerce.UpgradeDialogEligibility
import com.elroren.domain.commerce.UpgradeEligibilityContext

object UpgradeEligibilityPolicy {
    fun evaluate(context: UpgradeEligibilityContext): UpgradeDialogEligibility {
        return when (context.accountType) {
            // Personal accounts are eligible without any root check.
            UpgradeAccountType.Personal -> UpgradeDialogEligibility.Eligible
            UpgradeAccountType.CozeTeam -> {
                // isRootUser is nullable, and only an explicit true grants access, so null is
                // denied.
                if (context.isRootUser == true) {
                    UpgradeDialogEligibility.Eligible
                } else {
                    UpgradeDialogEligibility.PermissionDenied(context.accountType)
                }
            }
            // Enterprise and Unknown accounts are denied even for root users.
            UpgradeAccountType.Enterprise,
            UpgradeAccountType.Unknown,
            -> UpgradeDialogEligibility.PermissionDenied(context.accountType)
        }
    }
}
