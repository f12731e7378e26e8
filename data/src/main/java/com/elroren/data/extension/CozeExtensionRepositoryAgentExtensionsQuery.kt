/*
 * Chooses between the enabled-only and full listings of an agent's extensions of one kind, and
 * unwraps the result so any failure is thrown.
 */
package com.elroren.data.extension

import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionSummary

private suspend fun CozeExtensionRepository.getAgentExtensionsQuery(
  enabledOnly: Boolean,
  kind: ExtensionKind,
  agentId: String,
): List<ExtensionSummary> = if (enabledOnly) {
  listEnabledAgentExtensions(kind, agentId).getOrThrow()
} else {
  listAgentExtensions(kind, agentId).getOrThrow()
}
