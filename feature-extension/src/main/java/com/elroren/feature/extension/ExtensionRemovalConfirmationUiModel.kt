/*
 * Pairs an extension summary with a typed ExtensionCapability for removal confirmation.
 */
package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionSummary

data class ExtensionRemovalConfirmationUiModel(
    val item: ExtensionSummary,
    val capability: ExtensionCapability,
)
