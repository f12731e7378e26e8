/*
 * Hands the given management URL unchanged to the caller's suspend copy callback.
 */
package com.elroren.feature.coding

internal suspend fun copyManagementUrl(
    onCopyText: suspend (String) -> Unit,
    managementUrl: String,
) {
    onCopyText(managementUrl)
}
