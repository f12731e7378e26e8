/*
 * Describes a connector as a flat record that toJson writes into a BamValue object with snake_case
 * keys and fromJson reads back from the same keys. The nested auth type, OAuth config and
 * credential delivery use their own types' serializers, so this class only maps field names.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString
import kotlin.to

/**
 * 连接器 (Connector) 本身的定义  
 * 描述了一类外部服务的配置，例如认证方式、OAuth 配置、凭证投放策略等
 */
data class ConnectorConnector(
    val connectorId: String? = null,
    val name: String? = null,
    val authType: ConnectorCredentialAuthType? = null,
    /** 外部服务提供的 OAuth 工作流配置，与凭证获取流程有关 */
    val oauthConfig: ConnectorConnectorOAuthConfig? = null,
    /** 外部服务的凭证投递规则 */
    val credentialDelivery: ConnectorConnectorCredentialDelivery? = null,
    val status: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null
) : BamJsonSerializable {
    // The createdAt and updatedAt strings are written as int64 numbers through
    // bamInt64NumberOrNull, not as strings.
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "connector_id" to connectorId.bamValueOrNull(),
        "name" to name.bamValueOrNull(),
        "auth_type" to authType.bamValueOrNull(),
        "oauth_config" to oauthConfig.bamValueOrNull(),
        "credential_delivery" to credentialDelivery.bamValueOrNull(),
        "status" to status.bamValueOrNull(),
        "created_at" to createdAt.bamInt64NumberOrNull(),
        "updated_at" to updatedAt.bamInt64NumberOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ConnectorConnector? {
            // A null object returns null before any field is read.
            json ?: return null
            return ConnectorConnector(
                connectorId = json.fields["connector_id"].readString(),
                name = json.fields["name"].readString(),
                authType = ConnectorCredentialAuthType.fromJson(json.fields["auth_type"]),
                oauthConfig = json.fields["oauth_config"].readObject({ ConnectorConnectorOAuthConfig.fromJson(it) }),
                credentialDelivery = json.fields["credential_delivery"].readObject({ ConnectorConnectorCredentialDelivery.fromJson(it) }),
                status = json.fields["status"].readString(),
                createdAt = json.fields["created_at"].readInt64(),
                updatedAt = json.fields["updated_at"].readInt64()
            )
        }
    }
}
