/*
 * Carries a plugin's connection status, its per-connector states and the ids of connected devices,
 * and maps them to and from a BamValue object under snake_case keys. toJson and fromJson must use
 * the same three keys for values to round-trip.
 */
package com.elroren.api.coze_base_agent_extension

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
    
    val connectDeviceIds: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "connection_status" to connectionStatus.bamValueOrNull(),
            "connector_states" to connectorStates.bamValueOrNull(),
            "connect_device_ids" to connectDeviceIds.bamValueOrNull(),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PluginPluginConnectionState? {
            // A null object yields null; otherwise connector_states elements go through
            // PluginConnectorConnectionState.fromJson and connect_device_ids elements are read as
            // plain strings.
            if (json == null) return null
            return PluginPluginConnectionState(
                connectionStatus = json.fields["connection_status"].readString(),
                connectorStates = json.fields["connector_states"].readList { it.readObject { v -> PluginConnectorConnectionState.fromJson(v) } },
                connectDeviceIds = json.fields["connect_device_ids"].readList { it.readString() },
            )
        }
    }
}
