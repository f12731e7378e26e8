/*
 * Bundles the values for one dialog step: step, both plan names and remainingDays must be given,
 * remainingDays may be null, and every other field has a default.
 */
package com.elroren.feature.settings

data class UpgradeRefundDecisionDialogModel(
    val step: UpgradeRefundDecisionDialogStep,
    val originPlanName: String,
    val targetPlanName: String,
    val remainingDays: Int?,
    val purchaseTitle: String = "",
    val creditedPoints: Long? = null,
    val benefits: List<String> = emptyList(),
    val submitting: Boolean = false,
    val errorMessage: String? = null,
    val copy: UpgradeRefundDecisionCopy = UpgradeRefundDecisionCopy(),
)
