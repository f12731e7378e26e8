/*
 * Maps a connector entry to and from a BAM object that uses snake_case keys. toJson writes the
 * three properties under "connector_id", "auth_type" and "credential_config", and fromJson reads
 * the same keys back. The auth type and the credential config are each handed to their own type's
 * fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * AdminConnectorInfo
 */
public data class AdminApiMCPConnectorInfo(
    /**
     * 连接器ID
     */
    public val connectorId: String? = null,
    public val authType: ProductCommonCredentialAuthType? = null,
    /**
     * 凭证配置
     */
    public val credentialConfig: ProductCommonConnectorCredentialConfig? = null,
) : BamJsonSerializable {
    /**
     * Every key here must match the key that fromJson reads, or that property is lost when an
     * object is written and then read back.
     */
    public override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "connector_id" to bamValueOrNull(this.connectorId),
            "auth_type" to bamValueOrNull(this.authType),
            "credential_config" to bamValueOrNull(this.credentialConfig),
        )

    public companion object {
        // A null object gives null, not an instance whose fields are all null.
        public fun fromJson(json: BamValue.ObjectValue?): AdminApiMCPConnectorInfo? {
            if (json == null) {
                return null
            }
            return AdminApiMCPConnectorInfo(
                connectorId = readString(json.fields["connector_id"]),
                authType = ProductCommonCredentialAuthType.fromJson(json.fields["auth_type"]),
                credentialConfig = readObject(json.fields["credential_config"], ProductCommonConnectorCredentialConfig::fromJson),
            )
        }
    }
}
