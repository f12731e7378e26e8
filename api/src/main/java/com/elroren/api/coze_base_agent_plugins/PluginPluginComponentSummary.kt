/*
 * Converts a plugin's component summary between the BamValue JSON tree and a data class whose
 * fields are all nullable. toJson writes each property under a snake_case key through
 * bamValueOrNull. The companion fromJson reads the same keys back. Nested skill, MCP server and
 * panel lists are handed element by element to those types' own fromJson functions through
 * readObject. manifest and resources are kept as raw BamValue maps, not typed objects.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject

data class PluginPluginComponentSummary(
    val skillCount: Double? = null,
    val mcpServerCount: Double? = null,
    val mcpToolCount: Double? = null,
    val cliToolCount: Double? = null,
    val panelCount: Double? = null,
    val skills: List<PluginPluginSkillSummary>? = null,
    val mcpServers: List<PluginPluginMCPServerSummary>? = null,
    val manifest: Map<String, BamValue>? = null,
    val panels: List<PluginPluginPanelSummary>? = null,
    val resources: Map<String, BamValue>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("skill_count" to bamValueOrNull(skillCount), "mcp_server_count" to bamValueOrNull(mcpServerCount), "mcp_tool_count" to bamValueOrNull(mcpToolCount), "cli_tool_count" to bamValueOrNull(cliToolCount), "panel_count" to bamValueOrNull(panelCount), "skills" to bamValueOrNull(skills), "mcp_servers" to bamValueOrNull(mcpServers), "manifest" to bamValueOrNull(manifest), "panels" to bamValueOrNull(panels), "resources" to bamValueOrNull(resources))

    companion object {
        // Returns null for a null object; otherwise it reads exactly the keys toJson writes, so a
        // key renamed in one method must be renamed in the other.
        fun fromJson(json: BamValue.ObjectValue?): PluginPluginComponentSummary? {
            if (json == null) return null
            // Arguments are positional and must follow the constructor's property order; the five
            // counts are all Double?, so swapping two would still compile but fill the wrong
            // fields.
            return PluginPluginComponentSummary(
                readDouble(json.fields["skill_count"]),
                readDouble(json.fields["mcp_server_count"]),
                readDouble(json.fields["mcp_tool_count"]),
                readDouble(json.fields["cli_tool_count"]),
                readDouble(json.fields["panel_count"]),
                readList(json.fields["skills"]) { readObject(it, PluginPluginSkillSummary::fromJson) },
                readList(json.fields["mcp_servers"]) { readObject(it, PluginPluginMCPServerSummary::fromJson) },
                readJsonObject(json.fields["manifest"]),
                readList(json.fields["panels"]) { readObject(it, PluginPluginPanelSummary::fromJson) },
                readJsonObject(json.fields["resources"]),
            )
        }
    }
}
