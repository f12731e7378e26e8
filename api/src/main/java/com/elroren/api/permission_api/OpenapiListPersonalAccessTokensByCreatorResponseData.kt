/*
 * Holds a list of personal access tokens, read from and written to a BamValue JSON object under
 * the single key personal_access_tokens.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class OpenapiListPersonalAccessTokensByCreatorResponseData(
    val personalAccessTokens: List<OpenapiPersonalAccessToken>? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "personal_access_tokens" to bamValueOrNull(personalAccessTokens)
    )

    companion object {
        // A null argument yields null; otherwise each array element passes through readObject,
        // with OpenapiPersonalAccessToken.fromJson as the converter.
        fun fromJson(json: BamValue.ObjectValue?): OpenapiListPersonalAccessTokensByCreatorResponseData? {
            if (json == null) {
                return null
            }
            return OpenapiListPersonalAccessTokensByCreatorResponseData(
                readList(json.fields["personal_access_tokens"]) { value ->
                    readObject(value) { OpenapiPersonalAccessToken.fromJson(it) }
                }
            )
        }
    }
}
