/*
 * Converts an MCP template connector record to and from a BAM object. toJson and fromJson share
 * the snake_case keys, so a renamed key must change in both methods. The auth type, the OAuth
 * config and the credential delivery settings are built by their own types' fromJson methods, so
 * this class only routes those fields to them.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class McpTemplateConnector(
    val connectorId: String? = null,
    val name: String? = null,
    val authType: McpTemplateCredentialAuthType? = null,
    val oauthConfig: McpTemplateConnectorOAuthConfig? = null,
    val credentialDelivery: McpTemplateConnectorCredentialDelivery? = null,
    val status: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null
) : BamJsonSerializable {
  /**
   * createdAt and updatedAt are Strings, but bamInt64NumberOrNull writes them and readInt64 reads
   * them back, so they travel as 64-bit numbers.
   */
  override fun toJson(): ObjectValue =
      bamObject(
          "connector_id" to bamValueOrNull(connectorId),
          "name" to bamValueOrNull(name),
          "auth_type" to bamValueOrNull(authType),
          "oauth_config" to bamValueOrNull(oauthConfig),
          "credential_delivery" to bamValueOrNull(credentialDelivery),
          "status" to bamValueOrNull(status),
          "created_at" to bamInt64NumberOrNull(createdAt),
          "updated_at" to bamInt64NumberOrNull(updatedAt),
      )

  companion object {
    fun fromJson(json: ObjectValue?): McpTemplateConnector? =
        json?.let {
          // The authType field goes to its fromJson directly, while oauthConfig and
          // credentialDelivery are first unwrapped by readObject.
          McpTemplateConnector(
              connectorId = readString(json.fields["connector_id"]),
              name = readString(json.fields["name"]),
              authType = McpTemplateCredentialAuthType.fromJson(json.fields["auth_type"]),
              oauthConfig = readObject(json.fields["oauth_config"]) { McpTemplateConnectorOAuthConfig.fromJson(it) },
              credentialDelivery = readObject(json.fields["credential_delivery"]) { McpTemplateConnectorCredentialDelivery.fromJson(it) },
              status = readString(json.fields["status"]),
              createdAt = readInt64(json.fields["created_at"]),
              updatedAt = readInt64(json.fields["updated_at"])
          )
        }
  }
}
