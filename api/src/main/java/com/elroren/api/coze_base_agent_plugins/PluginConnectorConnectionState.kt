/*
 * Holds a connector's ID, connection status and credential status as plain strings, written and
 * read under the same three snake_case keys, so fromJson can parse back what toJson writes.
 */
package com.elroren.api.coze_base_agent_plugins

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
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "connector_id" to bamValueOrNull(connectorId),
    "connection_status" to bamValueOrNull(connectionStatus),
    "credential_status" to bamValueOrNull(credentialStatus),
  )

  companion object {
    // A null object yields null; unlike the agent ID types, connector_id stays a string here and
    // skips the int64 helpers.
    fun fromJson(json: BamValue.ObjectValue?): PluginConnectorConnectionState? = json?.let {
      PluginConnectorConnectionState(
        connectorId = readString(it.fields["connector_id"]),
        connectionStatus = readString(it.fields["connection_status"]),
        credentialStatus = readString(it.fields["credential_status"]),
      )
    }
  }
}
