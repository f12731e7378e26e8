/*
 * Applies an agent binding change for the store's kind or, for an uninstall, ignores isBind and
 * marks the item uninstalled as a plugin; a failed repository result is rethrown.
 */
package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionSummary

internal suspend fun AgentExtensionStore.applyMutation(
    item: ExtensionSummary,
    isUninstall: Boolean,
    isBind: Boolean,
) {
    if (!isUninstall) {
        repository
            .setAgentExtension(kind, item.id, agentId, isBind)
            .getOrThrow()
    } else {
        repository
            .setInstalled(ExtensionKind.Plugin, item.id, installed = false)
            .getOrThrow()
    }
}
