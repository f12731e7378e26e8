/*
 * Represents a response with no fields: toJson always emits an empty object, and fromJson ignores
 * the content, returning a new instance for any non-null input and null for null.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class CozeCodingCozeCodingRollbackMigrateECSResponse : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingRollbackMigrateECSResponse? {
            if (json == null) return null

            return CozeCodingCozeCodingRollbackMigrateECSResponse()
        }
    }
}
