/*
 * Models two ways to handle an unavailable upgrade: show text with an optional secondary action,
 * or delegate to a described action.
 */
package com.elroren.domain.commerce

sealed interface UpgradeUnavailableHandling {
    data class Present(
        val text: UpgradeUnavailableText,
        val secondaryAction: UpgradeDialogSecondaryActionDescriptor? = null,
    ) : UpgradeUnavailableHandling

    data class Delegate(
        val action: UpgradeUnavailableActionDescriptor,
    ) : UpgradeUnavailableHandling
}
