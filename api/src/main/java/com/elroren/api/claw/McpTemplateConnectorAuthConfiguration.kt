/*
 * Converts a connector's auth settings to and from a BamValue object. toJson writes authType,
 * credentialFields and oauthConfig under the snake_case keys auth_type, credential_fields and
 * oauth_config, and fromJson reads those same keys back, handing each nested value to its own
 * type's fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class McpTemplateConnectorAuthConfiguration(val authType: McpTemplateConnectorAuthType? = null, val credentialFields: List<McpTemplateTemplateField>? = null, val oauthConfig: McpTemplateConnectorOAuthConfiguration? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("auth_type" to bamValueOrNull(authType), "credential_fields" to bamValueOrNull(credentialFields), "oauth_config" to bamValueOrNull(oauthConfig))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): McpTemplateConnectorAuthConfiguration? {
            // A null object gives null rather than an empty configuration, so callers such as
            // McpTemplateConnectorChange.fromJson can pass a missing auth_config straight through.
            if (json == null) return null
            return McpTemplateConnectorAuthConfiguration(McpTemplateConnectorAuthType.fromJson(json.fields["auth_type"]), readList(json.fields["credential_fields"]) { v -> readObject(v) { McpTemplateTemplateField.fromJson(it) } }, readObject(json.fields["oauth_config"]) { McpTemplateConnectorOAuthConfiguration.fromJson(it) })
        }
    }
}
