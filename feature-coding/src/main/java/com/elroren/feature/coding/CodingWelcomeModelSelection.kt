/*
 * The outcome of a model pick: go ahead with it, report denied permission, or open an upgrade
 * dialog carrying the model's config key.
 */
package com.elroren.feature.coding

import com.elroren.domain.commerce.UpgradeDialogRequest

sealed interface CodingWelcomeModelSelection {
    data object Select : CodingWelcomeModelSelection

    data object PermissionDenied : CodingWelcomeModelSelection

    data class OpenQuotaUpgrade(
        val request: UpgradeDialogRequest,
        val modelConfigKey: String,
    ) : CodingWelcomeModelSelection
}
