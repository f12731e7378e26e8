/*
 * Holds a connector's OAuth discovery details and converts them to and from a BamValue object.
 * These details are server, endpoint and metadata URLs, supported scopes, grant types and methods,
 * and warnings. toJson writes each property under a snake_case key, and fromJson reads the same
 * keys back. Both key lists must therefore stay in step for data to survive a round trip.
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
 * Every property is nullable and defaults to null, so an instance can be built with any subset of
 * fields, including none.
 */
data class ConnectorConnectorOAuthDiscovery(
  public val authType: ConnectorCredentialAuthType? = null,
  public val serverUrl: String? = null,
  public val protectedResourceMetadataUrl: String? = null,
  public val authorizationServer: String? = null,
  public val discoveryUrl: String? = null,
  public val authorizationEndpoint: String? = null,
  public val tokenEndpoint: String? = null,
  public val registrationEndpoint: String? = null,
  public val revocationEndpoint: String? = null,
  public val scopesSupported: List<String>? = null,
  public val grantTypesSupported: List<String>? = null,
  public val codeChallengeMethodsSupported: List<String>? = null,
  public val tokenEndpointAuthMethodsSupported: List<String>? = null,
  public val dynamicClientRegistrationSupported: Boolean? = null,
  public val warnings: List<String>? = null,
  public val resource: String? = null,
) : BamJsonSerializable {
  /**
   * All sixteen keys are passed to bamObject in property order, whether or not the property is
   * set, each value wrapped by bamValueOrNull.
   */
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "auth_type" to bamValueOrNull(authType),
    "server_url" to bamValueOrNull(serverUrl),
    "protected_resource_metadata_url" to bamValueOrNull(protectedResourceMetadataUrl),
    "authorization_server" to bamValueOrNull(authorizationServer),
    "discovery_url" to bamValueOrNull(discoveryUrl),
    "authorization_endpoint" to bamValueOrNull(authorizationEndpoint),
    "token_endpoint" to bamValueOrNull(tokenEndpoint),
    "registration_endpoint" to bamValueOrNull(registrationEndpoint),
    "revocation_endpoint" to bamValueOrNull(revocationEndpoint),
    "scopes_supported" to bamValueOrNull(scopesSupported),
    "grant_types_supported" to bamValueOrNull(grantTypesSupported),
    "code_challenge_methods_supported" to bamValueOrNull(codeChallengeMethodsSupported),
    "token_endpoint_auth_methods_supported" to bamValueOrNull(tokenEndpointAuthMethodsSupported),
    "dynamic_client_registration_supported" to bamValueOrNull(dynamicClientRegistrationSupported),
    "warnings" to bamValueOrNull(warnings),
    "resource" to bamValueOrNull(resource)
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ConnectorConnectorOAuthDiscovery? {
      // A null input gives a null result rather than an all-null instance, so callers can tell a
      // missing object from an empty one.
      if (json == null) return null
      // Each field is looked up by key in json.fields, and a missing key hands a null lookup to
      // the reader. The auth type is decoded by ConnectorCredentialAuthType.fromJson, and each
      // list field reads its elements one by one with readString.
      return ConnectorConnectorOAuthDiscovery(
        authType = ConnectorCredentialAuthType.fromJson(json.fields["auth_type"]),
        serverUrl = readString(json.fields["server_url"]),
        protectedResourceMetadataUrl = readString(json.fields["protected_resource_metadata_url"]),
        authorizationServer = readString(json.fields["authorization_server"]),
        discoveryUrl = readString(json.fields["discovery_url"]),
        authorizationEndpoint = readString(json.fields["authorization_endpoint"]),
        tokenEndpoint = readString(json.fields["token_endpoint"]),
        registrationEndpoint = readString(json.fields["registration_endpoint"]),
        revocationEndpoint = readString(json.fields["revocation_endpoint"]),
        scopesSupported = readList(json.fields["scopes_supported"]) { value -> readString(value) },
        grantTypesSupported = readList(json.fields["grant_types_supported"]) { value -> readString(value) },
        codeChallengeMethodsSupported = readList(json.fields["code_challenge_methods_supported"]) { value -> readString(value) },
        tokenEndpointAuthMethodsSupported = readList(json.fields["token_endpoint_auth_methods_supported"]) { value -> readString(value) },
        dynamicClientRegistrationSupported = readBoolean(json.fields["dynamic_client_registration_supported"]),
        warnings = readList(json.fields["warnings"]) { value -> readString(value) },
        resource = readString(json.fields["resource"]),
      )
    }
  }
}
