/*
 * Carries the OAuth2 fields a caller may send when changing a provider, and converts them to and
 * from a BamValue object. Its keys are six of those used by OpenapiOAuth2AuthInfo. It has no
 * system_provider_description, auth_status or provider_type, so those cannot be set through it.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class OpenapiOAuth2AuthInfoForUpdate(
    val clientId: String? = null,
    val clientSecret: String? = null,
    val authorizationEndpoint: String? = null,
    val tokenEndpoint: String? = null,
    val allowedDomains: List<String>? = null,
    val credentialTips: String? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * Null input returns null, and keys absent from the map reach the readers as null.
         */
        fun fromJson(json: BamValue.ObjectValue?): OpenapiOAuth2AuthInfoForUpdate? {
            if (json == null) return null
            return OpenapiOAuth2AuthInfoForUpdate(
                clientId = readString(json.fields["client_id"]),
                clientSecret = readString(json.fields["client_secret"]),
                authorizationEndpoint = readString(json.fields["authorization_endpoint"]),
                tokenEndpoint = readString(json.fields["token_endpoint"]),
                allowedDomains = readList(json.fields["allowed_domains"]) { item -> readString(item) },
                credentialTips = readString(json.fields["credential_tips"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        // Key spelling mirrors fromJson, so renaming a key on one side alone breaks a decode
        // followed by an encode.
        return bamObject(
            "client_id" to bamValueOrNull(clientId),
            "client_secret" to bamValueOrNull(clientSecret),
            "authorization_endpoint" to bamValueOrNull(authorizationEndpoint),
            "token_endpoint" to bamValueOrNull(tokenEndpoint),
            "allowed_domains" to bamValueOrNull(allowedDomains),
            "credential_tips" to bamValueOrNull(credentialTips),
        )
    }
}
