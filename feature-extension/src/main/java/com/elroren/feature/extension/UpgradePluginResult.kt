/*
 * Upgrades a plugin by item id; getOrThrow rethrows a repository failure.
 */
package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionSummary

internal suspend fun upgradePluginResult(store: ExtensionStore, item: ExtensionSummary) {
    store.repository.upgradePlugin(item.id).getOrThrow()
}
