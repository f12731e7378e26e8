/*
 * Converts the token-list response payload between a BamValue object and a data class, using the
 * key "tokens" in both directions. fromJson returns null for a null object and otherwise builds
 * each list element through readObject and OpenapiAgentAccessTokenInfo.fromJson.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

public data class OpenapiListAgentAccessTokenResponseData(
    public val tokens: List<OpenapiAgentAccessTokenInfo>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // This key must stay identical to the one fromJson reads, or an object written here will
        // not read back.
        return bamObject("tokens" to bamValueOrNull(tokens))
    }

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): OpenapiListAgentAccessTokenResponseData? {
            if (json == null) return null

            return OpenapiListAgentAccessTokenResponseData(
                readList(json.fields["tokens"]) { value ->
                    readObject(value) { listValue ->
                        OpenapiAgentAccessTokenInfo.fromJson(listValue)
                    }
                },
            )
        }
    }
}
