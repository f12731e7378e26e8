/*
 * A request with no fields: toJson yields an empty object, and fromJson ignores the input's
 * contents, returning null only for null input.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class GetUserProfileRequest() : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return BamValue.ObjectValue(emptyMap())
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): GetUserProfileRequest? {
            if (json == null) {
                return null
            }
            return GetUserProfileRequest()
        }
    }
}
