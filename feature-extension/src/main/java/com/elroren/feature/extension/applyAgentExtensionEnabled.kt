/*
 * Sets whether an extension is enabled for this store's agent and kind, rethrowing a failed
 * repository result.
 */
package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionSummary

internal suspend fun AgentExtensionStore.applyEnabled(
    item: ExtensionSummary,
    enabled: Boolean,
) {
    repository
        .setAgentExtensionEnabled(kind, item.id, agentId, enabled)
        .getOrThrow()
}
