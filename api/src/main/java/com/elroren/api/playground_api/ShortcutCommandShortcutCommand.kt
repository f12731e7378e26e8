/*
 * Maps a shortcut command between a typed Kotlin value and a BamValue object tree, for sending and
 * receiving over the playground API. toJson writes each property under a snake_case key, and
 * fromJson reads the same keys back. Plain text fields go through readString. Enum-like fields are
 * passed as raw values to their own fromJson. The nested tool info, icon and component list are
 * rebuilt through readObject and readList, which hand each object to that type's fromJson.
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
 * Every property is nullable and defaults to null, so an instance can be built with any subset of
 * fields set.
 */
data class ShortcutCommandShortcutCommand(
    val objectId: String? = null,
    val commandName: String? = null,
    val shortcutCommand: String? = null,
    val description: String? = null,
    val sendType: ShortcutCommandSendType? = null,
    val toolType: ShortcutCommandToolType? = null,
    val workFlowId: String? = null,
    val pluginId: String? = null,
    val pluginApiName: String? = null,
    val templateQuery: String? = null,
    val componentsList: List<ShortcutCommandComponents>? = null,
    val cardSchema: String? = null,
    val commandId: String? = null,
    val toolInfo: ShortcutCommandToolInfo? = null,
    val shortcutIcon: ShortcutCommandShortcutFileInfo? = null,
    val agentId: String? = null,
    val pluginFrom: BotCommonPluginFrom? = null,
) : BamJsonSerializable {
    /**
     * Each key here must match the key used in fromJson, or that property will not survive a
     * toJson to fromJson round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "object_id" to bamValueOrNull(objectId),
        "command_name" to bamValueOrNull(commandName),
        "shortcut_command" to bamValueOrNull(shortcutCommand),
        "description" to bamValueOrNull(description),
        "send_type" to bamValueOrNull(sendType),
        "tool_type" to bamValueOrNull(toolType),
        "work_flow_id" to bamValueOrNull(workFlowId),
        "plugin_id" to bamValueOrNull(pluginId),
        "plugin_api_name" to bamValueOrNull(pluginApiName),
        "template_query" to bamValueOrNull(templateQuery),
        "components_list" to bamValueOrNull(componentsList),
        "card_schema" to bamValueOrNull(cardSchema),
        "command_id" to bamValueOrNull(commandId),
        "tool_info" to bamValueOrNull(toolInfo),
        "shortcut_icon" to bamValueOrNull(shortcutIcon),
        "agent_id" to bamValueOrNull(agentId),
        "plugin_from" to bamValueOrNull(pluginFrom),
    )

    companion object {
        // A null input yields null rather than an empty instance, so the result of readObject can
        // be passed straight in.
        fun fromJson(json: BamValue.ObjectValue?): ShortcutCommandShortcutCommand? {
            if (json == null) return null
            return ShortcutCommandShortcutCommand(
                objectId = json.fields["object_id"].readString(),
                commandName = json.fields["command_name"].readString(),
                shortcutCommand = json.fields["shortcut_command"].readString(),
                description = json.fields["description"].readString(),
                sendType = ShortcutCommandSendType.fromJson(json.fields["send_type"]),
                toolType = ShortcutCommandToolType.fromJson(json.fields["tool_type"]),
                workFlowId = json.fields["work_flow_id"].readString(),
                pluginId = json.fields["plugin_id"].readString(),
                pluginApiName = json.fields["plugin_api_name"].readString(),
                templateQuery = json.fields["template_query"].readString(),
                componentsList = json.fields["components_list"].readList { it.readObject { value -> ShortcutCommandComponents.fromJson(value) } },
                cardSchema = json.fields["card_schema"].readString(),
                commandId = json.fields["command_id"].readString(),
                toolInfo = json.fields["tool_info"].readObject { value -> ShortcutCommandToolInfo.fromJson(value) },
                shortcutIcon = json.fields["shortcut_icon"].readObject { value -> ShortcutCommandShortcutFileInfo.fromJson(value) },
                agentId = json.fields["agent_id"].readString(),
                pluginFrom = BotCommonPluginFrom.fromJson(json.fields["plugin_from"]),
            )
        }
    }
}
