/*
 * Wraps the list of service identities returned by the permission API and converts it to and from
 * a BamValue object. It uses the single key service_identity_list, and each element is built by
 * OpenapiServiceIdentity.fromJson.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * OpenapiListServiceIdentitiesResponseData model.
 * @param serviceIdentityList Service identity list
 */
data class OpenapiListServiceIdentitiesResponseData(
    /**
     * 服务成员列表
     */
    val serviceIdentityList: List<OpenapiServiceIdentity>? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        // Writes the same key that fromJson reads, so the list survives a round trip.
        return bamObject(
            "service_identity_list" to bamValueOrNull(this.serviceIdentityList)
        )
    }

    companion object {
        /**
         * Creates OpenapiListServiceIdentitiesResponseData from JSON object.
         */
        fun fromJson(json: BamValue.ObjectValue?): OpenapiListServiceIdentitiesResponseData? {
            // A null input yields null, so callers must handle an absent object before reaching
            // the list.
            if (json == null) return null

            return OpenapiListServiceIdentitiesResponseData(
                serviceIdentityList = readList(json.fields["service_identity_list"]) { readObject(it) { value -> OpenapiServiceIdentity.fromJson(value) } }
            )
        }
    }
}
