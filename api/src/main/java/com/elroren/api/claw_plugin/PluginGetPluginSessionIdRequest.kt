/*
 * Carries a conversation id and a plugin id, both held as strings that are written and read
 * through the int64 helpers.
 */
package com.elroren.api.claw_plugin

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class PluginGetPluginSessionIdRequest(
    val conversationId: String? = null,
    val pluginId: String? = null,
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "conversation_id" to bamInt64NumberOrNull(conversationId),
        "plugin_id" to bamInt64NumberOrNull(pluginId),
    )

    companion object {
        // Returns null when given null, instead of a request with all fields empty.
        fun fromJson(json: BamValue.ObjectValue?) = json?.let { root ->
            PluginGetPluginSessionIdRequest(
                conversationId = readInt64(root.fields["conversation_id"]),
                pluginId = readInt64(root.fields["plugin_id"]),
            )
        }
    }
}
