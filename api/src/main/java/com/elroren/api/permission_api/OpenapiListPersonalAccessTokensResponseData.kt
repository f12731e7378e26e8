/*
 * Carries one page of personal access tokens with a flag for further pages, converting to and from
 * BamValue objects keyed by snake_case names. fromJson builds each list entry through
 * OpenapiPersonalAccessTokenWithCreatorInfo.fromJson, and toJson writes the same two keys back, so
 * the key strings in both methods must stay in step.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * Data payload for listing personal access tokens.
 */
data class OpenapiListPersonalAccessTokensResponseData(
    /** List of personal access tokens. */
    val personalAccessTokens: List<OpenapiPersonalAccessTokenWithCreatorInfo>? = null,
    /** Whether there are more personal access tokens in the next page. */
    val hasMore: Boolean? = null,
) : BamJsonSerializable {

    companion object {
        /**
         * Returns null for a null object; each element of personal_access_tokens is handed to
         * readObject along with the nested parser.
         */
        fun fromJson(json: BamValue.ObjectValue?): OpenapiListPersonalAccessTokensResponseData? {
            if (json == null) return null
            return OpenapiListPersonalAccessTokensResponseData(
                personalAccessTokens = readList(json.fields["personal_access_tokens"]) { item ->
                              readObject(item) { value -> OpenapiPersonalAccessTokenWithCreatorInfo.fromJson(value) }
                            },
                hasMore = readBoolean(json.fields["has_more"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "personal_access_tokens" to bamValueOrNull(personalAccessTokens),
            "has_more" to bamValueOrNull(hasMore),
        )
    }
}
