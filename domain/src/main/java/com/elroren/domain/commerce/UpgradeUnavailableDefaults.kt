/*
 * Holds default texts for each upgrade-unavailable case. If not set itself,
 * unknownPermissionDenied reuses whatever enterprisePermissionDenied is given.
 */
package com.elroren.domain.commerce

data class UpgradeUnavailableDefaults(
    val teamPermissionDenied: UpgradeUnavailableText = UpgradeUnavailableText(),
    val enterprisePermissionDenied: UpgradeUnavailableText = UpgradeUnavailableText(),
    val unknownPermissionDenied: UpgradeUnavailableText = enterprisePermissionDenied,
    val noUpgradeablePlan: UpgradeUnavailableText = UpgradeUnavailableText(),
)
