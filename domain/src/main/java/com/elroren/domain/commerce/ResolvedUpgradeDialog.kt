/*
 * Holds the resolved values for an upgrade dialog; only benefit type, target level and version tab
 * have no defaults.
 */
package com.elroren.domain.commerce

data class ResolvedUpgradeDialog(
    val benefitType: UpgradeBenefitType,
    val targetLevel: Int,
    val versionTab: SubscriptionVersionTab,
    val headerImage: String? = null,
    val tracking: UpgradeDialogTracking = UpgradeDialogTracking(),
    val secondaryAction: UpgradeDialogSecondaryActionDescriptor? = null,
)
