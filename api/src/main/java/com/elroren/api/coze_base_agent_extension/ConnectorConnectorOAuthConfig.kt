/*
 * Holds an OAuth connector configuration as fifteen optional fields and converts it to and from a
 * BamValue object keyed by snake_case names. toJson writes each property under its key through
 * bamValueOrNull. fromJson reads the same fifteen keys back through readString, readBoolean or
 * readList. Both directions use matching key names, and no state is shared between calls.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * Every property defaults to null, so a config can be built from any subset of fields. The client
 * secret appears only as the clientSecretConfigured flag, with no field for the secret itself.
 */
data class ConnectorConnectorOAuthConfig(
    val discoveryUrl: String? = null,
    val authorizationEndpoint: String? = null,
    val tokenEndpoint: String? = null,
    val clientId: String? = null,
    val clientSecretConfigured: Boolean? = null,
    val defaultScopes: List<String>? = null,
    val registrationEndpoint: String? = null,
    val revocationEndpoint: String? = null,
    val tokenEndpointAuthMethod: String? = null,
    val pkceMethod: String? = null,
    val resource: String? = null,
    val dynamicallyRegistered: Boolean? = null,
    val registrationRedirectUri: String? = null,
    val provider: String? = null,
    val flow: String? = null,
) : BamJsonSerializable {
    /**
     * These keys must stay identical to those read in fromJson, since renaming a key on only one
     * side would lose that field when converting there and back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "discovery_url" to bamValueOrNull(discoveryUrl),
        "authorization_endpoint" to bamValueOrNull(authorizationEndpoint),
        "token_endpoint" to bamValueOrNull(tokenEndpoint),
        "client_id" to bamValueOrNull(clientId),
        "client_secret_configured" to bamValueOrNull(clientSecretConfigured),
        "default_scopes" to bamValueOrNull(defaultScopes),
        "registration_endpoint" to bamValueOrNull(registrationEndpoint),
        "revocation_endpoint" to bamValueOrNull(revocationEndpoint),
        "token_endpoint_auth_method" to bamValueOrNull(tokenEndpointAuthMethod),
        "pkce_method" to bamValueOrNull(pkceMethod),
        "resource" to bamValueOrNull(resource),
        "dynamically_registered" to bamValueOrNull(dynamicallyRegistered),
        "registration_redirect_uri" to bamValueOrNull(registrationRedirectUri),
        "provider" to bamValueOrNull(provider),
        "flow" to bamValueOrNull(flow),
    )

    companion object {
        // A null input returns null through the safe-call let before any field is read.
        fun fromJson(json: BamValue.ObjectValue?): ConnectorConnectorOAuthConfig? = json?.let {
            // Each property is looked up in fields by its key and passed to one reader.
            // default_scopes instead goes through readList, which converts each element with
            // readString.
            ConnectorConnectorOAuthConfig(
                discoveryUrl = readString(it.fields["discovery_url"]),
                authorizationEndpoint = readString(it.fields["authorization_endpoint"]),
                tokenEndpoint = readString(it.fields["token_endpoint"]),
                clientId = readString(it.fields["client_id"]),
                clientSecretConfigured = readBoolean(it.fields["client_secret_configured"]),
                defaultScopes = readList(it.fields["default_scopes"]) { item -> readString(item) },
                registrationEndpoint = readString(it.fields["registration_endpoint"]),
                revocationEndpoint = readString(it.fields["revocation_endpoint"]),
                tokenEndpointAuthMethod = readString(it.fields["token_endpoint_auth_method"]),
                pkceMethod = readString(it.fields["pkce_method"]),
                resource = readString(it.fields["resource"]),
                dynamicallyRegistered = readBoolean(it.fields["dynamically_registered"]),
                registrationRedirectUri = readString(it.fields["registration_redirect_uri"]),
                provider = readString(it.fields["provider"]),
                flow = readString(it.fields["flow"]),
            )
        }
    }
}
