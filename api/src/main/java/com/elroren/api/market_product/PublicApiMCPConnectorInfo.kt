/*
 * Describes an MCP connector on a listing by its id, auth type and credential config. toJson
 * writes these under connector_id, auth_type and credential_config, and fromJson reads the same
 * keys back. It decodes the auth type by enum lookup and the config through its own class decoder.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiMCPConnectorInfo(
    val connectorId: String? = null,

    val authType: ProductCommonCredentialAuthType? = null,

    val credentialConfig: ProductCommonConnectorCredentialConfig? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "connector_id" to bamValueOrNull(connectorId),
        "auth_type" to bamValueOrNull(authType),
        "credential_config" to bamValueOrNull(credentialConfig),
    )

    companion object {
        // A null tree yields null rather than an empty connector.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiMCPConnectorInfo? {
            if (json == null) {
                return null
            }
            return PublicApiMCPConnectorInfo(
                readString(json.fields["connector_id"]),
                ProductCommonCredentialAuthType.fromJson(json.fields["auth_type"]),
                readObject(json.fields["credential_config"]) { ProductCommonConnectorCredentialConfig.fromJson(it) },
            )
        }
    }
}
