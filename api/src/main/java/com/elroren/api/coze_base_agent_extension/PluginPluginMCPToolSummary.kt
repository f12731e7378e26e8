/*
 * Holds the summary of one MCP tool as five optional strings and maps it to and from a BamValue
 * object with snake_case keys; the server summary uses it for each entry of its tools list. toJson
 * and fromJson share the same five keys, so renaming a key on only one side breaks the round trip.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class PluginPluginMCPToolSummary(
    val toolKey: String? = null,
    val toolName: String? = null,
    val displayName: String? = null,
    val description: String? = null,
    val inputSchemaJson: String? = null,
) : BamJsonSerializable {
    /**
     * inputSchemaJson is a String property, so it goes out through bamValueOrNull like the other
     * fields.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject("tool_key" to bamValueOrNull(this.toolKey)
        , "tool_name" to bamValueOrNull(this.toolName)
        , "display_name" to bamValueOrNull(this.displayName)
        , "description" to bamValueOrNull(this.description)
        , "input_schema_json" to bamValueOrNull(this.inputSchemaJson))

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PluginPluginMCPToolSummary? {
            // A null object gives null instead of a summary with all fields null.
            if (json == null) return null
            return PluginPluginMCPToolSummary(toolKey = readString(json.fields["tool_key"])
                , toolName = readString(json.fields["tool_name"])
                , displayName = readString(json.fields["display_name"])
                , description = readString(json.fields["description"])
                , inputSchemaJson = readString(json.fields["input_schema_json"]))
        }
    }
}
