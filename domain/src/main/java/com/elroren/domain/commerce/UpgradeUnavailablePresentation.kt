/*
 * Carries the texts for the two unavailable cases and can merge an override over them field by
 * field.
 */
package com.elroren.domain.commerce

data class UpgradeUnavailablePresentation(
    val permissionDenied: UpgradeUnavailableText = UpgradeUnavailableText(),
    val noUpgradeablePlan: UpgradeUnavailableText = UpgradeUnavailableText(),
) {
    /**
     * The override wins per field, and its null fields fall back to this instance. For example, an
     * override with a null title over a base titled "Upgrade" yields the title "Upgrade".
     */
    fun overlay(override: UpgradeUnavailablePresentation): UpgradeUnavailablePresentation =
        UpgradeUnavailablePresentation(
            permissionDenied = override.permissionDenied.withFallback(permissionDenied),
            noUpgradeablePlan = override.noUpgradeablePlan.withFallback(noUpgradeablePlan),
        )
}
