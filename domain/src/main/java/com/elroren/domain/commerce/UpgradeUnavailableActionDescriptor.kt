/*
 * Wraps a single action identifier string.
 */
package com.elroren.domain.commerce

data class UpgradeUnavailableActionDescriptor(
    val actionId: String,
)
