/*
 * Converts the app-authorization list payload between a BamValue object and a data class holding
 * the items and a has_more flag. fromJson returns null for a null object, builds each item through
 * readObject and OpenapiAppAuthorizationInfo.fromJson, and reads the flag with readBoolean.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject

public data class OpenapiListAppAuthorizationsResponseData(
    public val items: List<OpenapiAppAuthorizationInfo>? = null,
    public val hasMore: Boolean? = null,
) : BamJsonSerializable {
    /**
     * The property hasMore is written under the snake_case key has_more, and fromJson reads that
     * same key, so the two spellings must change together.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "items" to bamValueOrNull(items),
            "has_more" to bamValueOrNull(hasMore),
        )
    }

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): OpenapiListAppAuthorizationsResponseData? {
            if (json == null) return null

            return OpenapiListAppAuthorizationsResponseData(
                readList(json.fields["items"]) { value ->
                    readObject(value) { listValue ->
                        OpenapiAppAuthorizationInfo.fromJson(listValue)
                    }
                },
                readBoolean(json.fields["has_more"]),
            )
        }
    }
}
