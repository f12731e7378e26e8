/*
 * A request with no fields: toJson emits an empty object, and fromJson disregards the input's
 * contents, yielding a new instance for non-null input and null for null.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class GetVolcanoLoginMaskedMobileRequest() : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return BamValue.ObjectValue(emptyMap())
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): GetVolcanoLoginMaskedMobileRequest? {
            if (json == null) {
                return null
            }
            return GetVolcanoLoginMaskedMobileRequest()
        }
    }
}
