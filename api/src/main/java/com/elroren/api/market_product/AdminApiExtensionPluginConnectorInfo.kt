/*
 * Holds one connector's description within an admin extension plugin and converts it to and from a
 * BAM object keyed by snake_case names. toJson wraps each property with bamValueOrNull under its
 * key. fromJson reads the same keys back, handing the connector type, auth type and credential
 * config to the companion fromJson of their own types. Every property is nullable and defaults to
 * null, so an instance can be built with only some fields set.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class AdminApiExtensionPluginConnectorInfo(
    val connectorId: String? = null,
    val connectorType: ProductCommonExtensionPluginConnectorType? = null,
    val name: String? = null,
    val showName: String? = null,
    val showDescription: String? = null,
    val toolCount: Double? = null,
    val authType: ProductCommonCredentialAuthType? = null,
    val credentialConfig: ProductCommonConnectorCredentialConfig? = null,
) : BamJsonSerializable {
    /**
     * The keys written here must stay identical to those read in fromJson; renaming one on only
     * one side means a value written by toJson is no longer read back into its property.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "connector_id" to connectorId.bamValueOrNull(),
        "connector_type" to connectorType.bamValueOrNull(),
        "name" to name.bamValueOrNull(),
        "show_name" to showName.bamValueOrNull(),
        "show_description" to showDescription.bamValueOrNull(),
        "tool_count" to toolCount.bamValueOrNull(),
        "auth_type" to authType.bamValueOrNull(),
        "credential_config" to credentialConfig.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiExtensionPluginConnectorInfo? {
            // A null object gives a null result, not an instance whose fields are all null.
            if (json == null) return null
            // Arguments are positional, so their order must match the constructor's property
            // order; swapping two String reads such as name and show_name would still compile but
            // fill the wrong fields.
            return AdminApiExtensionPluginConnectorInfo(
                readString(json.fields["connector_id"]),
                ProductCommonExtensionPluginConnectorType.fromJson(json.fields["connector_type"]),
                readString(json.fields["name"]),
                readString(json.fields["show_name"]),
                readString(json.fields["show_description"]),
                readDouble(json.fields["tool_count"]),
                ProductCommonCredentialAuthType.fromJson(json.fields["auth_type"]),
                readObject(json.fields["credential_config"], ProductCommonConnectorCredentialConfig.Companion::fromJson),
            )
        }
    }
}
