/*
 * Bundles the account type with an optional root-user flag that defaults to null.
 */
package com.elroren.domain.commerce

data class UpgradeEligibilityContext(
    val accountType: UpgradeAccountType,
    val isRootUser: Boolean? = null,
)
