/*
 * Converts a pair of OAuth endpoint URLs between a BamValue object and a data class, keyed
 * token_url and authorization_url, and both directions name the same two keys.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ServerCustomOAuthUrl(
    val tokenUrl: String? = null,
    val authorizationUrl: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "token_url" to bamValueOrNull(this.tokenUrl),
        "authorization_url" to bamValueOrNull(this.authorizationUrl),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ServerCustomOAuthUrl? {
            // Absent input returns null instead of an instance with both URLs null.
            if (json == null) return null
            return ServerCustomOAuthUrl(
                tokenUrl = json.fields["token_url"].readString(),
                authorizationUrl = json.fields["authorization_url"].readString(),
            )
        }
    }
}
