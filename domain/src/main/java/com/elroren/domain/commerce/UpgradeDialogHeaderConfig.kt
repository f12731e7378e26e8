/*
 * Picks the upgrade dialog's header image and its unavailable-state presentation from per-scene
 * and per-benefit-type lookup tables, which are all empty by default.
 */
package com.elroren.domain.commerce

data class UpgradeDialogHeaderConfig(
    val contentSceneImages: Map<String, String> = emptyMap(),
    val benefitTypeImages: Map<UpgradeBenefitType, String> = emptyMap(),
    val contentSceneUnavailablePresentations: Map<String, UpgradeUnavailablePresentation> = emptyMap(),
    val benefitTypeUnavailablePresentations: Map<UpgradeBenefitType, UpgradeUnavailablePresentation> = emptyMap(),
) {
    fun resolve(
        benefitType: UpgradeBenefitType,
        contentScene: String?,
        explicitHeaderImage: String?,
    ): String? {
        // Precedence is the explicit image, then the scene's image, then the benefit type's image;
        // a scene with no entry falls through, and null means nothing matched.
        return explicitHeaderImage
            ?: contentScene?.let { contentSceneImages[it] }
            ?: benefitTypeImages[benefitType]
    }

    fun resolveUnavailablePresentation(
        benefitType: UpgradeBenefitType,
        contentScene: String?,
        overrides: UpgradeUnavailablePresentation,
    ): UpgradeUnavailablePresentation =
        benefitTypeUnavailablePresentations[benefitType].orEmpty()
            .overlay(contentScene?.let { contentSceneUnavailablePresentations[it] }.orEmpty())
            .overlay(overrides)
}
