/*
 * Converts a plugin's connection status and its per-connector states to and from the BamValue JSON
 * tree, with toJson and fromJson using the same connection_status and connector_states keys. Each
 * connector entry is parsed by PluginConnectorConnectionState.fromJson.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class PluginPluginConnectionState(
    val connectionStatus: String? = null,
    val connectorStates: List<PluginConnectorConnectionState>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("connection_status" to bamValueOrNull(connectionStatus), "connector_states" to bamValueOrNull(connectorStates))

    companion object {
        // A null object yields null rather than a default instance, so callers must handle the
        // missing case themselves.
        fun fromJson(json: BamValue.ObjectValue?): PluginPluginConnectionState? {
            if (json == null) return null
            return PluginPluginConnectionState(
                readString(json.fields["connection_status"]),
                readList(json.fields["connector_states"]) { readObject(it, PluginConnectorConnectionState::fromJson) },
            )
        }
    }
}
