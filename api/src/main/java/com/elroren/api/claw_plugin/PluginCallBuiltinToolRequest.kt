/*
 * Describes a request to run a builtin plugin tool: it names the conversation, plugin, session and
 * tool, carries the device info and the tool arguments as an already-encoded JSON string, and tags
 * the call with a request id. toJson and fromJson map each property to a snake_case key, and every
 * property is optional, so absent fields stay null.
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

@Suppress("DuplicatedCode")
data class PluginCallBuiltinToolRequest(
    val conversationId: String? = null,
    val pluginId: String? = null,
    val sessionId: String? = null,
    val deviceInfo: FileSystemDeviceInfo? = null,
    val toolName: String? = null,
    val argumentsJson: String? = null,
    val requestId: String? = null
) : BamJsonSerializable {
    /**
     * The three id properties are strings in Kotlin but are written with bamInt64NumberOrNull and
     * read back with readInt64, unlike the other string fields, so changing how one side encodes
     * them means changing the other too.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "conversation_id" to bamInt64NumberOrNull(conversationId),
        "plugin_id" to bamInt64NumberOrNull(pluginId),
        "session_id" to bamInt64NumberOrNull(sessionId),
        "device_info" to bamValueOrNull(deviceInfo),
        "tool_name" to bamValueOrNull(toolName),
        "arguments_json" to bamValueOrNull(argumentsJson),
        "request_id" to bamValueOrNull(requestId)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PluginCallBuiltinToolRequest? {
            if (json == null) {
                return null
            }
            return PluginCallBuiltinToolRequest(
                conversationId = readInt64(json.fields["conversation_id"]),
                pluginId = readInt64(json.fields["plugin_id"]),
                sessionId = readInt64(json.fields["session_id"]),
                deviceInfo = readObject(json.fields["device_info"]) { FileSystemDeviceInfo.fromJson(it) },
                toolName = readString(json.fields["tool_name"]),
                argumentsJson = readString(json.fields["arguments_json"]),
                requestId = readString(json.fields["request_id"])
            )
        }
    }
}
