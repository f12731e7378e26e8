/*
 * Represents a request with no fields: toJson always gives an empty object, and fromJson ignores
 * the contents of any non-null object it gets.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class ResourceGetFrontierKeyRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceGetFrontierKeyRequest? {
            if (json == null) return null
            return ResourceGetFrontierKeyRequest(
            )
        }
    }
}
