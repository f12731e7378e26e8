/*
 * Outcome of a product benefit check: allowed, upgrade needed for one limit, or failed.
 */
package com.elroren.domain.extension

sealed interface ExtensionProductBenefitDecision {
    data object Allowed : ExtensionProductBenefitDecision

    data class UpgradeRequired(
        val benefit: ExtensionBenefitLimit
    ) : ExtensionProductBenefitDecision

    data class Failed(
        val message: String
    ) : ExtensionProductBenefitDecision
}
