/*
 * Maps a shortcut command record between a Kotlin value and the BamValue object form, using
 * snake_case keys for every field. toJson writes each property under its key, and the companion
 * fromJson reads the same keys back. Nested parts are delegated to the matching types: components,
 * tool info, icon file info, send type, tool type and plugin origin each encode and decode
 * themselves. Because toJson and fromJson spell every key separately, renaming a key in only one
 * of them breaks round-tripping for that field.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * All seventeen properties are nullable and default to null, so a command can be built or decoded
 * with any subset of fields present.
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
   * Builds the object with all seventeen keys, passing each property through bamValueOrNull
   * whether it is set or not; nested values such as componentsList, toolInfo and shortcutIcon go
   * through the same call.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "object_id" to objectId.bamValueOrNull(),
    "command_name" to commandName.bamValueOrNull(),
    "shortcut_command" to shortcutCommand.bamValueOrNull(),
    "description" to description.bamValueOrNull(),
    "send_type" to sendType.bamValueOrNull(),
    "tool_type" to toolType.bamValueOrNull(),
    "work_flow_id" to workFlowId.bamValueOrNull(),
    "plugin_id" to pluginId.bamValueOrNull(),
    "plugin_api_name" to pluginApiName.bamValueOrNull(),
    "template_query" to templateQuery.bamValueOrNull(),
    "components_list" to componentsList.bamValueOrNull(),
    "card_schema" to cardSchema.bamValueOrNull(),
    "command_id" to commandId.bamValueOrNull(),
    "tool_info" to toolInfo.bamValueOrNull(),
    "shortcut_icon" to shortcutIcon.bamValueOrNull(),
    "agent_id" to agentId.bamValueOrNull(),
    "plugin_from" to pluginFrom.bamValueOrNull(),
  )

  /**
   * Holds the decoder so callers can write ShortcutCommandShortcutCommand.fromJson without an
   * instance, the same way this file calls ShortcutCommandToolInfo.fromJson and
   * ShortcutCommandComponents.fromJson.
   */
  companion object {
    // A null input returns null; otherwise each property is read from fields by its key, and an
    // absent key gives a null lookup that is handed to the reader unchanged. Strings go through
    // readString, the list is read item by item through readObject into ShortcutCommandComponents,
    // tool info and icon go through readObject, and the three enum-like fields pass the raw value
    // to their own fromJson.
    fun fromJson(json: BamValue.ObjectValue?): ShortcutCommandShortcutCommand? = json?.let { shortcutCommandShortcutCommand ->
      ShortcutCommandShortcutCommand(
        objectId = readString(shortcutCommandShortcutCommand.fields["object_id"]),
        commandName = readString(shortcutCommandShortcutCommand.fields["command_name"]),
        shortcutCommand = readString(shortcutCommandShortcutCommand.fields["shortcut_command"]),
        description = readString(shortcutCommandShortcutCommand.fields["description"]),
        sendType = ShortcutCommandSendType.fromJson(shortcutCommandShortcutCommand.fields["send_type"]),
        toolType = ShortcutCommandToolType.fromJson(shortcutCommandShortcutCommand.fields["tool_type"]),
        workFlowId = readString(shortcutCommandShortcutCommand.fields["work_flow_id"]),
        pluginId = readString(shortcutCommandShortcutCommand.fields["plugin_id"]),
        pluginApiName = readString(shortcutCommandShortcutCommand.fields["plugin_api_name"]),
        templateQuery = readString(shortcutCommandShortcutCommand.fields["template_query"]),
        componentsList = shortcutCommandShortcutCommand.fields["components_list"].readList({ shortcutCommandComponentsList ->
          shortcutCommandComponentsList.readObject { shortcutCommandComponents ->
            ShortcutCommandComponents.fromJson(shortcutCommandComponents)
          }
        }),
        cardSchema = readString(shortcutCommandShortcutCommand.fields["card_schema"]),
        commandId = readString(shortcutCommandShortcutCommand.fields["command_id"]),
        toolInfo = shortcutCommandShortcutCommand.fields["tool_info"].readObject { shortcutCommandToolInfo ->
          ShortcutCommandToolInfo.fromJson(shortcutCommandToolInfo)
        },
        shortcutIcon = shortcutCommandShortcutCommand.fields["shortcut_icon"].readObject { shortcutCommandShortcutFileInfo ->
          ShortcutCommandShortcutFileInfo.fromJson(shortcutCommandShortcutFileInfo)
        },
        agentId = readString(shortcutCommandShortcutCommand.fields["agent_id"]),
        pluginFrom = BotCommonPluginFrom.fromJson(shortcutCommandShortcutCommand.fields["plugin_from"]),
      )
    }

  }
}
