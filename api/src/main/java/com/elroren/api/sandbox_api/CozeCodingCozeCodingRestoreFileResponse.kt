/*
 * Restore reply without fields: toJson always yields an empty object, and fromJson discards
 * whatever the object holds, returning a new instance, or null when given null.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class CozeCodingCozeCodingRestoreFileResponse : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingRestoreFileResponse? {
            if (json == null) return null
            return CozeCodingCozeCodingRestoreFileResponse()
        }
    }
}
