/*
 * Pairs the reason an upgrade is unavailable with how that case is handled.
 */
package com.elroren.domain.commerce

data class UpgradeUnavailable(
    val reason: UpgradeUnavailableReason,
    val handling: UpgradeUnavailableHandling,
)
