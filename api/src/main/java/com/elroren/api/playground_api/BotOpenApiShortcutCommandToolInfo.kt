/*
 * Models the tool a shortcut command invokes, with optional name, type, plugin and workflow
 * identifiers and a parameter list, and maps it to and from a BamValue object using snake_case
 * keys. It is the nested tool value that BotOpenApiShortcutCommandInfo serializes and parses.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class BotOpenApiShortcutCommandToolInfo(
    val name: String? = null,
    val type: String? = null,
    val pluginId: String? = null,
    val pluginApiName: String? = null,
    val workflowId: String? = null,
    val params: List<BotOpenApiShortcutToolParam>? = null
) : BamJsonSerializable {
    /**
     * Each key matches the one fromJson reads, so pluginApiName travels as plugin_api_name in both
     * directions.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to bamValueOrNull(name),
        "type" to bamValueOrNull(type),
        "plugin_id" to bamValueOrNull(pluginId),
        "plugin_api_name" to bamValueOrNull(pluginApiName),
        "workflow_id" to bamValueOrNull(workflowId),
        "params" to bamValueOrNull(params)
    )

    companion object {
        // Null input gives null. params is read as a list whose elements are each parsed by
        // BotOpenApiShortcutToolParam.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): BotOpenApiShortcutCommandToolInfo? = if (json == null) { null } else { BotOpenApiShortcutCommandToolInfo(
            name = readString(json.fields["name"]),
            type = readString(json.fields["type"]),
            pluginId = readString(json.fields["plugin_id"]),
            pluginApiName = readString(json.fields["plugin_api_name"]),
            workflowId = readString(json.fields["workflow_id"]),
            params = readList(json.fields["params"]) { readObject(it, BotOpenApiShortcutToolParam.Companion::fromJson) }
        ) }
    }
}
