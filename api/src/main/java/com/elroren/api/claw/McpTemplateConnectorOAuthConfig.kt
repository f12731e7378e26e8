/*
 * Holds the OAuth settings of a connector template as thirteen optional fields and converts them
 * to and from a BamValue object. toJson writes each property under a snake_case key. The companion
 * fromJson reads the same thirteen keys back, so a round trip uses one key set on both sides. A
 * key added on one side needs a matching entry on the other, or it will be written but never read,
 * or read but never written.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * Every property defaults to null, so a partial config can be built; the client secret itself is
 * not a field, only a Boolean recording whether one is configured.
 */
data class McpTemplateConnectorOAuthConfig(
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
) : BamJsonSerializable {
    /**
     * Each value goes through bamValueOrNull, and these key strings must stay identical to the
     * ones fromJson looks up.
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
        "registration_redirect_uri" to bamValueOrNull(registrationRedirectUri)
    )

    companion object {
        // A null input yields null rather than an empty config; with an object, a key absent from
        // fields is looked up as null and handed to the read helper.
        fun fromJson(json: BamValue.ObjectValue?): McpTemplateConnectorOAuthConfig? = json?.let {
            // default_scopes is the one list field: readList applies readString to each of its
            // elements through the lambda.
            McpTemplateConnectorOAuthConfig(
                discoveryUrl = readString(it.fields["discovery_url"]),
                authorizationEndpoint = readString(it.fields["authorization_endpoint"]),
                tokenEndpoint = readString(it.fields["token_endpoint"]),
                clientId = readString(it.fields["client_id"]),
                clientSecretConfigured = readBoolean(it.fields["client_secret_configured"]),
                defaultScopes = readList(it.fields["default_scopes"]) { value -> readString(value) },
                registrationEndpoint = readString(it.fields["registration_endpoint"]),
                revocationEndpoint = readString(it.fields["revocation_endpoint"]),
                tokenEndpointAuthMethod = readString(it.fields["token_endpoint_auth_method"]),
                pkceMethod = readString(it.fields["pkce_method"]),
                resource = readString(it.fields["resource"]),
                dynamicallyRegistered = readBoolean(it.fields["dynamically_registered"]),
                registrationRedirectUri = readString(it.fields["registration_redirect_uri"]),
            )
        }
    }
}
