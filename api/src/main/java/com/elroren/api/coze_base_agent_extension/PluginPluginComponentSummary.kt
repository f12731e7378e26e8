/*
 * Holds a plugin component summary as nullable values and converts it to and from a BamValue
 * object tree. toJson writes each property under a snake_case key, and fromJson reads the same
 * keys back, so both key lists must change together when a property is added or renamed. Nested
 * lists and objects are handed to the fromJson of their own summary types through readList and
 * readObject.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * All ten properties default to null, so an instance can be built with only the known fields; the
 * five counts are typed Double rather than an integer type.
 */
data class PluginPluginComponentSummary(
    
    val skillCount: Double? = null,
    
    val mcpServerCount: Double? = null,
    
    val mcpToolCount: Double? = null,
    
    val cliToolCount: Double? = null,
    
    val panelCount: Double? = null,
    
    val skills: List<PluginPluginSkillSummary>? = null,
    
    val mcpServers: List<PluginPluginMCPServerSummary>? = null,
    
    val manifest: BaseJSONObject? = null,
    
    val panels: List<PluginPluginPanelSummary>? = null,
    
    val resources: BaseJSONObject? = null,
) : BamJsonSerializable {
    /**
     * Each key string here must match the one read in fromJson, or that value is lost on a round
     * trip.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "skill_count" to skillCount.bamValueOrNull(),
            "mcp_server_count" to mcpServerCount.bamValueOrNull(),
            "mcp_tool_count" to mcpToolCount.bamValueOrNull(),
            "cli_tool_count" to cliToolCount.bamValueOrNull(),
            "panel_count" to panelCount.bamValueOrNull(),
            "skills" to skills.bamValueOrNull(),
            "mcp_servers" to mcpServers.bamValueOrNull(),
            "manifest" to manifest.bamValueOrNull(),
            "panels" to panels.bamValueOrNull(),
            "resources" to resources.bamValueOrNull(),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PluginPluginComponentSummary? {
            // A null input gives a null result rather than an empty summary, so callers can pass
            // an optional field straight in.
            if (json == null) return null
            // Each list element is unwrapped by readObject and then parsed by its element type's
            // fromJson, while manifest and resources both reuse BaseJSONObject.fromJson.
            return PluginPluginComponentSummary(
                skillCount = json.fields["skill_count"].readDouble(),
                mcpServerCount = json.fields["mcp_server_count"].readDouble(),
                mcpToolCount = json.fields["mcp_tool_count"].readDouble(),
                cliToolCount = json.fields["cli_tool_count"].readDouble(),
                panelCount = json.fields["panel_count"].readDouble(),
                skills = json.fields["skills"].readList { it.readObject { v -> PluginPluginSkillSummary.fromJson(v) } },
                mcpServers = json.fields["mcp_servers"].readList { it.readObject { v -> PluginPluginMCPServerSummary.fromJson(v) } },
                manifest = json.fields["manifest"].readObject { v -> BaseJSONObject.fromJson(v) },
                panels = json.fields["panels"].readList { it.readObject { v -> PluginPluginPanelSummary.fromJson(v) } },
                resources = json.fields["resources"].readObject { v -> BaseJSONObject.fromJson(v) },
            )
        }
    }
}
