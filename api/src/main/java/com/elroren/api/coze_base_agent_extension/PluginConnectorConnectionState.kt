/*
 * Holds a connector's id and its connection and credential status as plain strings, and reads and
 * writes them under the same three JSON keys. No status is mapped to a fixed set of values here.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PluginConnectorConnectionState(
    val connectorId: String? = null,
    val connectionStatus: String? = null,
    val credentialStatus: String? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * A null input object gives null. A missing key passes null to readString.
         */
        fun fromJson(json: BamValue.ObjectValue?): PluginConnectorConnectionState? = json?.let {
            PluginConnectorConnectionState(
                connectorId = readString(it.fields["connector_id"]),
                connectionStatus = readString(it.fields["connection_status"]),
                credentialStatus = readString(it.fields["credential_status"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "connector_id" to bamValueOrNull(connectorId),
        "connection_status" to bamValueOrNull(connectionStatus),
        "credential_status" to bamValueOrNull(credentialStatus),
    )
}
