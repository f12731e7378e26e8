/*
 * Holds a tool's key, names, description and input schema text, and converts them to and from a
 * BamValue object. toJson writes each nullable property under its snake_case key, and fromJson
 * reads the same five keys back. A key renamed in one method must be renamed in the other, or the
 * round trip loses that field.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * PluginMCPToolSummary
 */
data class PluginPluginMCPToolSummary(
    val toolKey: String? = null,
    val toolName: String? = null,
    val displayName: String? = null,
    val description: String? = null,
    val inputSchemaJson: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "tool_key" to toolKey.bamValueOrNull(),
        "tool_name" to toolName.bamValueOrNull(),
        "display_name" to displayName.bamValueOrNull(),
        "description" to description.bamValueOrNull(),
        "input_schema_json" to inputSchemaJson.bamValueOrNull(),
    )
    companion object {
        // Returns null only when the whole object is null; a missing field is left to readString.
        fun fromJson(json: BamValue.ObjectValue?): PluginPluginMCPToolSummary? =
            json?.let {
                PluginPluginMCPToolSummary(
                    toolKey = it.fields["tool_key"].readString(),
                    toolName = it.fields["tool_name"].readString(),
                    displayName = it.fields["display_name"].readString(),
                    description = it.fields["description"].readString(),
                    inputSchemaJson = it.fields["input_schema_json"].readString(),
                )
            }
    }
}
