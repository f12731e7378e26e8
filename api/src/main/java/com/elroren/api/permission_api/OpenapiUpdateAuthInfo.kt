/*
 * Holds optional update details for OAuth2 and for API-key authentication and converts them to and
 * from a BamValue object. Nested values are written with bamValueOrNull and parsed by readObject
 * with each type's own fromJson.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class OpenapiUpdateAuthInfo(
    val oauth2Info: OpenapiOAuth2AuthInfoForUpdate? = null,
    val apiKeyInfo: OpenapiApiKeyAuthInfoForUpdate? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "oauth2_info" to bamValueOrNull(oauth2Info),
        "api_key_info" to bamValueOrNull(apiKeyInfo),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenapiUpdateAuthInfo? {
            // Null input returns null rather than an instance with both fields unset.
            if (json == null) return null
            return OpenapiUpdateAuthInfo(
                readObject(json.fields["oauth2_info"]) { OpenapiOAuth2AuthInfoForUpdate.fromJson(it) },
                readObject(json.fields["api_key_info"]) { OpenapiApiKeyAuthInfoForUpdate.fromJson(it) },
            )
        }
    }
}
