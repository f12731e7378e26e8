/*
 * Adapts the URL helper to a string callback, binding the external page opener that openUrl
 * receives.
 */
package com.elroren.feature.coding

import com.elroren.web.contract.ExternalWebPageConfig

internal class OpenDeployUrlAction(
    private val onOpenExternalPage: (ExternalWebPageConfig) -> Boolean
) : (String) -> Unit {
    override fun invoke(value: String) {
        openUrl(onOpenExternalPage, value)
    }
}
