/*
 * Converts a plugin's call to a named tool on a named MCP server to and from a BamValue object
 * keyed in snake_case. The three ids are Kotlin strings, yet they go out through
 * bamInt64NumberOrNull and come back through readInt64. Device info is a nested object handled by
 * FileSystemDeviceInfo. toJson and fromJson share the same eight keys, so renaming a key on one
 * side alone breaks round trips.
 */
package com.elroren.api.claw_plugin

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every field defaults to null, so a caller may build a request with any subset of fields set.
 */
data class PluginCallMCPServerToolRequest(
    val conversationId: String? = null,
    val pluginId: String? = null,
    val sessionId: String? = null,
    val deviceInfo: FileSystemDeviceInfo? = null,
    val serverName: String? = null,
    val toolName: String? = null,
    val argumentsJson: String? = null,
    val requestId: String? = null,
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "conversation_id" to bamInt64NumberOrNull(conversationId),
        "plugin_id" to bamInt64NumberOrNull(pluginId),
        "session_id" to bamInt64NumberOrNull(sessionId),
        "device_info" to bamValueOrNull(deviceInfo),
        "server_name" to bamValueOrNull(serverName),
        "tool_name" to bamValueOrNull(toolName),
        "arguments_json" to bamValueOrNull(argumentsJson),
        "request_id" to bamValueOrNull(requestId),
    )

    companion object {
        // A null input gives null; otherwise each key is read on its own, and device_info goes
        // through readObject to FileSystemDeviceInfo.fromJson.
        fun fromJson(json: BamValue.ObjectValue?) = json?.let { root ->
            PluginCallMCPServerToolRequest(
                conversationId = readInt64(root.fields["conversation_id"]),
                pluginId = readInt64(root.fields["plugin_id"]),
                sessionId = readInt64(root.fields["session_id"]),
                deviceInfo = readObject(root.fields["device_info"]) { FileSystemDeviceInfo.fromJson(it) },
                serverName = readString(root.fields["server_name"]),
                toolName = readString(root.fields["tool_name"]),
                argumentsJson = readString(root.fields["arguments_json"]),
                requestId = readString(root.fields["request_id"]),
            )
        }
    }
}
