/*
 * Says whether the upgrade dialog may open, keeping the account type on denial.
 */
package com.elroren.domain.commerce

sealed interface UpgradeDialogEligibility {
    data object Eligible : UpgradeDialogEligibility
    data class PermissionDenied(val accountType: UpgradeAccountType) : UpgradeDialogEligibility
}
