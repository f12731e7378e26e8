/*
 * Wraps a single id for a service identity request and converts it to and from a BamValue object
 * under the key "id".
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * Service identity request
 */
public data class GetServiceIdentityRequest(
    val id: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("id" to bamValueOrNull(id))

    public companion object {
        // Returns null for a null input; otherwise the "id" field is read as a string.
        public fun fromJson(json: BamValue.ObjectValue?): GetServiceIdentityRequest? {
            if (json == null) {
                return null
            }
            return GetServiceIdentityRequest(
                id = json.fields["id"].readString(),
            )
        }
    }
}
