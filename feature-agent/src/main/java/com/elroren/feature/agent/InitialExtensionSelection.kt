/*
 * Holds the chosen option keys as an immutable value. toggle returns a new selection, and
 * toAgentExtensions turns the chosen options into plugin, skill and MCP request id lists.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.AgentExtensions

data class InitialExtensionSelection(
    val selectedKeys: Set<String> = emptySet()
) {
    /**
     * Adding a key that is already present removes it, so toggling one key twice restores the
     * original set.
     */
    fun toggle(key: String): InitialExtensionSelection {
        return copy(selectedKeys = if (selectedKeys.contains(key)) selectedKeys - key else selectedKeys + key)
    }

    fun toAgentExtensions(options: List<InitialExtensionOption>): AgentExtensions? {
        val selected = options.filter { it.key in selectedKeys }
        val extensions = AgentExtensions(
            selected.filterKind(InitialExtensionKind.Plugin),
            selected.filterKind(InitialExtensionKind.Skill),
            selected.filterKind(InitialExtensionKind.Mcp)
        ).normalized()
        // Yields null rather than an empty result when the normalized lists hold nothing. Keys
        // without a matching option are simply ignored.
        return extensions.takeIf { !it.isEmpty }
    }

    private fun List<InitialExtensionOption>.filterKind(kind: InitialExtensionKind): List<String> =
        filter { it.kind == kind }.map { it.requestId }
}
