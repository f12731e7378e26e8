/*
 * Models a shortcut command as a data class of optional fields and converts it to and from a
 * BamValue object keyed by snake_case names. toJson writes each property under its key, and the
 * companion fromJson reads the same keys back. fromJson hands the nested components list and tool
 * object to their own fromJson functions, so a nested tool is parsed by
 * BotOpenApiShortcutCommandToolInfo.fromJson.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so an instance can be built from any subset of fields.
 */
data class BotOpenApiShortcutCommandInfo(
    val id: String? = null,
    val name: String? = null,
    val command: String? = null,
    val description: String? = null,
    val queryTemplate: String? = null,
    val iconUrl: String? = null,
    val components: List<BotOpenApiShortcutCommandComponent>? = null,
    val tool: BotOpenApiShortcutCommandToolInfo? = null,
    val agentId: String? = null,
    val sendType: String? = null,
    val cardSchema: String? = null
) : BamJsonSerializable {
    /**
     * Keys written here must stay identical to those read in fromJson, e.g. queryTemplate goes
     * under query_template both ways, or a round trip loses that value.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(id),
        "name" to bamValueOrNull(name),
        "command" to bamValueOrNull(command),
        "description" to bamValueOrNull(description),
        "query_template" to bamValueOrNull(queryTemplate),
        "icon_url" to bamValueOrNull(iconUrl),
        "components" to bamValueOrNull(components),
        "tool" to bamValueOrNull(tool),
        "agent_id" to bamValueOrNull(agentId),
        "send_type" to bamValueOrNull(sendType),
        "card_schema" to bamValueOrNull(cardSchema)
    )

    companion object {
        // A null object yields null rather than an empty instance. Components are parsed element
        // by element through readObject, and tool is parsed by the tool class's own fromJson.
        fun fromJson(json: BamValue.ObjectValue?): BotOpenApiShortcutCommandInfo? = if (json == null) { null } else { BotOpenApiShortcutCommandInfo(
            id = readString(json.fields["id"]),
            name = readString(json.fields["name"]),
            command = readString(json.fields["command"]),
            description = readString(json.fields["description"]),
            queryTemplate = readString(json.fields["query_template"]),
            iconUrl = readString(json.fields["icon_url"]),
            components = readList(json.fields["components"]) { readObject(it, BotOpenApiShortcutCommandComponent.Companion::fromJson) },
            tool = readObject(json.fields["tool"], BotOpenApiShortcutCommandToolInfo.Companion::fromJson),
            agentId = readString(json.fields["agent_id"]),
            sendType = readString(json.fields["send_type"]),
            cardSchema = readString(json.fields["card_schema"])
        ) }
    }
}
