/*
 * Converts an OAuth setup for a template connector to and from a JSON object with snake_case keys.
 * toJson writes all thirteen properties and the companion fromJson reads the same keys back, so a
 * key renamed in only one of them loses that value on a round trip. Every property is nullable and
 * defaults to null, so partial objects can be built and parsed.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readString

public data class McpTemplateConnectorOAuthConfiguration(
  public val discoveryUrl: String? = null,
  public val authorizationEndpoint: String? = null,
  public val tokenEndpoint: String? = null,
  public val clientId: String? = null,
  public val clientSecret: String? = null,
  public val defaultScopes: List<String>? = null,
  public val registrationEndpoint: String? = null,
  public val revocationEndpoint: String? = null,
  public val tokenEndpointAuthMethod: String? = null,
  public val pkceMethod: String? = null,
  public val resource: String? = null,
  public val mode: McpTemplateOAuthConfigMode? = null,
  public val dynamicClientRegistration: Boolean? = null
) : BamJsonSerializable {
  /**
   * Each value, including the scope list and the mode, goes through bamValueOrNull, so that helper
   * decides how a null property appears in the output.
   */
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "discovery_url" to bamValueOrNull(discoveryUrl),
    "authorization_endpoint" to bamValueOrNull(authorizationEndpoint),
    "token_endpoint" to bamValueOrNull(tokenEndpoint),
    "client_id" to bamValueOrNull(clientId),
    "client_secret" to bamValueOrNull(clientSecret),
    "default_scopes" to bamValueOrNull(defaultScopes),
    "registration_endpoint" to bamValueOrNull(registrationEndpoint),
    "revocation_endpoint" to bamValueOrNull(revocationEndpoint),
    "token_endpoint_auth_method" to bamValueOrNull(tokenEndpointAuthMethod),
    "pkce_method" to bamValueOrNull(pkceMethod),
    "resource" to bamValueOrNull(resource),
    "mode" to bamValueOrNull(mode),
    "dynamic_client_registration" to bamValueOrNull(dynamicClientRegistration)
  )

  public companion object {
    // Returns null only for a null input object; otherwise each key is read on its own, so absent
    // keys just give whatever the read helpers return for a missing field.
    public fun fromJson(json: BamValue.ObjectValue?): McpTemplateConnectorOAuthConfiguration? {
      if (json == null) {
        return null
      }
      // Each scope element is asserted with !!, so one element that readString turns into null
      // throws and aborts the whole parse rather than being skipped; mode hands its raw field to
      // McpTemplateOAuthConfigMode.fromJson.
      return McpTemplateConnectorOAuthConfiguration(
        discoveryUrl = json.fields["discovery_url"].readString(),
      authorizationEndpoint = json.fields["authorization_endpoint"].readString(),
      tokenEndpoint = json.fields["token_endpoint"].readString(),
      clientId = json.fields["client_id"].readString(),
      clientSecret = json.fields["client_secret"].readString(),
      defaultScopes = json.fields["default_scopes"].readList { it.readString()!! },
      registrationEndpoint = json.fields["registration_endpoint"].readString(),
      revocationEndpoint = json.fields["revocation_endpoint"].readString(),
      tokenEndpointAuthMethod = json.fields["token_endpoint_auth_method"].readString(),
      pkceMethod = json.fields["pkce_method"].readString(),
      resource = json.fields["resource"].readString(),
      mode = McpTemplateOAuthConfigMode.fromJson(json.fields["mode"]),
      dynamicClientRegistration = json.fields["dynamic_client_registration"].readBoolean()
      )
    }
  }
}
