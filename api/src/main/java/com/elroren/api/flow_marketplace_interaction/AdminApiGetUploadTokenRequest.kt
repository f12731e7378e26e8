/*
 * Models an upload-token request that has no fields, so it always serializes to an empty object.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class AdminApiGetUploadTokenRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiGetUploadTokenRequest? {
            // Any non-null object gives a new empty request, whatever keys it holds.
            if (json == null) return null
            return AdminApiGetUploadTokenRequest()
        }
    }
}
