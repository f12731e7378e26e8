/*
 * Describes one request to show an upgrade dialog as an immutable value that callers build with
 * named arguments.
 */
package com.elroren.domain.commerce

/**
 * Only benefitType is required; the rest default to null, an empty benefitCode, one requested add,
 * empty tracking or the upgrade-payment presentation.
 */
data class UpgradeDialogRequest(
    val benefitType: UpgradeBenefitType,
    val recommendLevel: Int? = null,
    val contentScene: String? = null,
    val explicitHeaderImage: String? = null,
    val requestedAddCount: Double = 1.0,
    val tracking: UpgradeDialogTracking = UpgradeDialogTracking(),
    val secondaryAction: UpgradeDialogSecondaryActionDescriptor? = null,
    val unavailablePresentation: UpgradeUnavailablePresentation = UpgradeUnavailablePresentation(),
    val noUpgradeablePlanAction: UpgradeUnavailableActionDescriptor? = null,
    val presentation: UpgradeDialogPresentation = UpgradeDialogPresentation.UpgradePayment,
    val benefitCode: String = "",
    val pendingOperationId: String? = null,
    val targetId: String? = null,
)
