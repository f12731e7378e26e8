/*
 * Models a reply with no fields: toJson writes an empty object, and fromJson ignores the object's
 * fields, returning null only for null input.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class CozeCodingCozeCodingMigrateECSResponse : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingMigrateECSResponse? {
            if (json == null) return null
            return CozeCodingCozeCodingMigrateECSResponse(
            )
        }
    }
}
