/*
 * Converts a connector summary between a BamValue object and a Kotlin data class, tying each
 * property to one snake_case key. The companion fromJson reads each key from the object's fields
 * map, and toJson writes the same ten keys back. A key renamed in one place must be renamed in the
 * other, or a round trip loses that field.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable with a null default, so an instance can stand for an object that has
 * any subset of the keys.
 */
data class PluginPluginConnectorSummary(
    val connectorId: String? = null,
    val name: String? = null,
    val description: String? = null,
    val connectorType: ConnectorConnectorType? = null,
    val authType: ConnectorCredentialAuthType? = null,
    val requiresUserConnection: Boolean? = null,
    val iconUrl: String? = null,
    val required: Boolean? = null,
    val requiresDeviceSetup: Boolean? = null,
    val credentialDelivery: ConnectorConnectorCredentialDelivery? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * Returns null only when the argument itself is null. An empty object still yields an
         * instance, with each field set to whatever its read helper gives for a missing key.
         */
        fun fromJson(json: BamValue.ObjectValue?): PluginPluginConnectorSummary? {
            if (json == null) return null
            // connector_type and auth_type pass the raw field value to their own type's fromJson,
            // while credential_delivery is unwrapped through readObject first, so each nested type
            // handles its own decoding.
            return PluginPluginConnectorSummary(
                connectorId = json.fields["connector_id"].readString(),
                name = json.fields["name"].readString(),
                description = json.fields["description"].readString(),
                connectorType = ConnectorConnectorType.fromJson(json.fields["connector_type"]),
                authType = ConnectorCredentialAuthType.fromJson(json.fields["auth_type"]),
                requiresUserConnection = json.fields["requires_user_connection"].readBoolean(),
                iconUrl = json.fields["icon_url"].readString(),
                required = json.fields["required"].readBoolean(),
                requiresDeviceSetup = json.fields["requires_device_setup"].readBoolean(),
                credentialDelivery = json.fields["credential_delivery"].readObject { ConnectorConnectorCredentialDelivery.fromJson(it) },
            )
        }
    }

    /**
     * Writes every key even when its property is null, leaving the null case to bamValueOrNull,
     * and uses the same key strings as fromJson.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "connector_id" to bamValueOrNull(connectorId),
            "name" to bamValueOrNull(name),
            "description" to bamValueOrNull(description),
            "connector_type" to bamValueOrNull(connectorType),
            "auth_type" to bamValueOrNull(authType),
            "requires_user_connection" to bamValueOrNull(requiresUserConnection),
            "icon_url" to bamValueOrNull(iconUrl),
            "required" to bamValueOrNull(required),
            "requires_device_setup" to bamValueOrNull(requiresDeviceSetup),
            "credential_delivery" to bamValueOrNull(credentialDelivery)
        )
}
