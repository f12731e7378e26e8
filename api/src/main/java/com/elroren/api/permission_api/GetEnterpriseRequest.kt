/*
 * Carries one enterprise id in a request and converts it to and from the BamValue JSON tree under
 * the key "enterprise_id", which toJson and fromJson share.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class GetEnterpriseRequest(
    val enterpriseId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "enterprise_id" to bamValueOrNull(enterpriseId)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): GetEnterpriseRequest? {
            // Null input gives a null request, not an empty one.
            if (json == null) return null

            return GetEnterpriseRequest(
                enterpriseId = readString(json.fields["enterprise_id"])
            )
        }
    }
}
