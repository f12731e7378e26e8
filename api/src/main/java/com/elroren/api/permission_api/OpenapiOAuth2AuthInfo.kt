/*
 * Holds one OAuth2 provider's settings (client credentials, endpoints, allowed domains, tips,
 * status and provider type) and converts them to and from a BamValue object keyed by snake_case
 * names. fromJson looks up each key in the object's field map. It hands the value, or null when
 * the key is absent, to the string, list or enum readers. toJson writes the same nine keys back,
 * so the two key sets must stay identical for a round trip.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so a partial object can be built or decoded.
 */
data class OpenapiOAuth2AuthInfo(
    val systemProviderDescription: String? = null,
    val clientId: String? = null,
    val clientSecret: String? = null,
    val authorizationEndpoint: String? = null,
    val tokenEndpoint: String? = null,
    val allowedDomains: List<String>? = null,
    val credentialTips: String? = null,
    val authStatus: OpenapiAuthStatus? = null,
    val providerType: OpenapiOAuth2ProviderType? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * A null input gives a null result, so callers can pass an optional nested object straight
         * through.
         */
        fun fromJson(json: BamValue.ObjectValue?): OpenapiOAuth2AuthInfo? {
            if (json == null) return null
            // Status and provider type are decoded by their own enum fromJson, which matches on
            // wire text.
            return OpenapiOAuth2AuthInfo(
                systemProviderDescription = readString(json.fields["system_provider_description"]),
                clientId = readString(json.fields["client_id"]),
                clientSecret = readString(json.fields["client_secret"]),
                authorizationEndpoint = readString(json.fields["authorization_endpoint"]),
                tokenEndpoint = readString(json.fields["token_endpoint"]),
                allowedDomains = readList(json.fields["allowed_domains"]) { item -> readString(item) },
                credentialTips = readString(json.fields["credential_tips"]),
                authStatus = OpenapiAuthStatus.fromJson(json.fields["auth_status"]),
                providerType = OpenapiOAuth2ProviderType.fromJson(json.fields["provider_type"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "system_provider_description" to bamValueOrNull(systemProviderDescription),
            "client_id" to bamValueOrNull(clientId),
            "client_secret" to bamValueOrNull(clientSecret),
            "authorization_endpoint" to bamValueOrNull(authorizationEndpoint),
            "token_endpoint" to bamValueOrNull(tokenEndpoint),
            "allowed_domains" to bamValueOrNull(allowedDomains),
            "credential_tips" to bamValueOrNull(credentialTips),
            "auth_status" to bamValueOrNull(authStatus),
            "provider_type" to bamValueOrNull(providerType),
        )
    }
}
