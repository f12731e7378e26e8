/*
 * Converts a connector description between a Kotlin data class and a BamValue object whose keys
 * are snake_case names. toJson writes each property under its key through bamValueOrNull. fromJson
 * reads the same keys back and hands the auth type, connector type and credential config to those
 * types' own fromJson functions.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * All twelve properties are nullable and default to null, so an instance can be built from any
 * subset of them.
 */
data class PublicApiExtensionPluginConnectorInfo(
    val connectorId: String? = null,
    val authType: ProductCommonCredentialAuthType? = null,
    val connectorType: ProductCommonExtensionPluginConnectorType? = null,
    val connectable: Boolean? = null,
    val required: Boolean? = null,
    val deviceSetupRequired: Boolean? = null,
    val credentialConfig: ProductCommonConnectorCredentialConfig? = null,
    val showName: String? = null,
    val showDescription: String? = null,
    val toolCount: Double? = null,
    val iconUrl: String? = null,
    val hasConnected: Boolean? = null,
) : BamJsonSerializable {
    /**
     * The key strings here must match the ones read in fromJson, or a value written by toJson is
     * not restored when read back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "connector_id" to connectorId.bamValueOrNull(),
        "auth_type" to authType.bamValueOrNull(),
        "connector_type" to connectorType.bamValueOrNull(),
        "connectable" to connectable.bamValueOrNull(),
        "required" to required.bamValueOrNull(),
        "device_setup_required" to deviceSetupRequired.bamValueOrNull(),
        "credential_config" to credentialConfig.bamValueOrNull(),
        "show_name" to showName.bamValueOrNull(),
        "show_description" to showDescription.bamValueOrNull(),
        "tool_count" to toolCount.bamValueOrNull(),
        "icon_url" to iconUrl.bamValueOrNull(),
        "has_connected" to hasConnected.bamValueOrNull(),
    )

    companion object {
        // A null object yields null rather than an instance with all properties null.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiExtensionPluginConnectorInfo? {
            if (json == null) return null
            // Each property is looked up in json.fields by its key. The credential config is
            // parsed by passing ProductCommonConnectorCredentialConfig.fromJson to readObject as a
            // lambda.
            return PublicApiExtensionPluginConnectorInfo(
                connectorId = json.fields["connector_id"].readString(),
                authType = ProductCommonCredentialAuthType.fromJson(json.fields["auth_type"]),
                connectorType = ProductCommonExtensionPluginConnectorType.fromJson(json.fields["connector_type"]),
                connectable = json.fields["connectable"].readBoolean(),
                required = json.fields["required"].readBoolean(),
                deviceSetupRequired = json.fields["device_setup_required"].readBoolean(),
                credentialConfig = json.fields["credential_config"].readObject<ProductCommonConnectorCredentialConfig> { ProductCommonConnectorCredentialConfig.fromJson(it) },
                showName = json.fields["show_name"].readString(),
                showDescription = json.fields["show_description"].readString(),
                toolCount = json.fields["tool_count"].readDouble(),
                iconUrl = json.fields["icon_url"].readString(),
                hasConnected = json.fields["has_connected"].readBoolean(),
            )
        }
    }
}
