/*
 * Holds plugin, skill and MCP id lists, each empty by default, with a normalizing copy and an
 * emptiness check.
 */
package com.elroren.domain.device

data class AgentExtensions(
    val pluginIds: List<String> = emptyList(),
    val skillIds: List<String> = emptyList(),
    val mcpIds: List<String> = emptyList(),
) {
    fun normalized(): AgentExtensions = AgentExtensions(
        pluginIds = pluginIds.normalizedIds(),
        skillIds = skillIds.normalizedIds(),
        mcpIds = mcpIds.normalizedIds(),
    )

    /**
     * Recomputed on each read; true only when all three lists are empty.
     */
    val isEmpty: Boolean
        get() = pluginIds.isEmpty() && skillIds.isEmpty() && mcpIds.isEmpty()
}
