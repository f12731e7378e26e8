/*
 * Represents a request that carries no fields: toJson always gives an empty object, and fromJson
 * ignores the object's contents.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class GetVolcanoMaskedMobileRequest () : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): GetVolcanoMaskedMobileRequest? {
            // Only a null object yields null.
            if (json == null) return null
            return GetVolcanoMaskedMobileRequest(
            )
        }
    }
}
