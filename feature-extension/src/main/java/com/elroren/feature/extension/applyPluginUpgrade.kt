/*
 * Upgrades the plugin with the item's id, rethrowing a failed result.
 */
package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionSummary

internal suspend fun AgentExtensionStore.applyUpgrade(item: ExtensionSummary) {
    repository.upgradePlugin(item.id).getOrThrow()
}
