package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Plugin connector summary
 * @param connectorId Connector ID.
 * @param name Connector name.
 * @param description Connector description.
 * @param connectorType Connector type.
 * @param authType Credential auth type.
 * @param requiresUserConnection Whether the connector requires user connection.
 * @param iconUrl Connector icon URL.
 * @param required Whether the connector is required.
 * @param requiresDeviceSetup Whether device setup is required.
 * @param credentialDelivery Credential delivery.
 */
public data class PluginPluginConnectorSummary(
  public val connectorId: String? = null,
  public val name: String? = null,
  public val description: String? = null,
  public val connectorType: ConnectorConnectorType? = null,
  public val authType: ConnectorCredentialAuthType? = null,
  public val requiresUserConnection: Boolean? = null,
  public val iconUrl: String? = null,
  public val required: Boolean? = null,
  public val requiresDeviceSetup: Boolean? = null,
  public val credentialDelivery: ConnectorConnectorCredentialDelivery? = null,
) : BamJsonSerializable {
  /**
   * Keys are the snake_case wire names and must match those read in fromJson exactly, or a written
   * value will not come back when parsed.
   */
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "connector_id" to connectorId.bamValueOrNull(),
    "name" to name.bamValueOrNull(),
    "description" to description.bamValueOrNull(),
    "connector_type" to connectorType.bamValueOrNull(),
    "auth_type" to authType.bamValueOrNull(),
    "requires_user_connection" to requiresUserConnection.bamValueOrNull(),
    "icon_url" to iconUrl.bamValueOrNull(),
    "required" to required.bamValueOrNull(),
    "requires_device_setup" to requiresDeviceSetup.bamValueOrNull(),
    "credential_delivery" to credentialDelivery.bamValueOrNull(),
  )

  public companion object {
    // A null object gives null rather than an empty summary. Every field is nullable, so an absent
    // key reaches its reader as null input.
    public fun fromJson(json: BamValue.ObjectValue?): PluginPluginConnectorSummary? = json?.let {
      // connector_type and auth_type hand the raw field value to their own fromJson.
      // credential_delivery must be an object, unwrapped by readObject before parsing.
      PluginPluginConnectorSummary(
        connectorId = it.fields["connector_id"].readString(),
        name = it.fields["name"].readString(),
        description = it.fields["description"].readString(),
        connectorType = ConnectorConnectorType.fromJson(it.fields["connector_type"]),
        authType = ConnectorCredentialAuthType.fromJson(it.fields["auth_type"]),
        requiresUserConnection = it.fields["requires_user_connection"].readBoolean(),
        iconUrl = it.fields["icon_url"].readString(),
        required = it.fields["required"].readBoolean(),
        requiresDeviceSetup = it.fields["requires_device_setup"].readBoolean(),
        credentialDelivery = it.fields["credential_delivery"].readObject { v ->
          ConnectorConnectorCredentialDelivery.fromJson(v)
        },
      )
    }
  }
}
