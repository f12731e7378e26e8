/*
 * A request with no fields: toJson always produces an empty object, and fromJson never reads the
 * input, returning a fresh instance for any non-null object and null otherwise.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class GetVolcanoConnectInfoWithInsNameRequest() : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return BamValue.ObjectValue(emptyMap())
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): GetVolcanoConnectInfoWithInsNameRequest? {
            if (json == null) {
                return null
            }
            return GetVolcanoConnectInfoWithInsNameRequest()
        }
    }
}
