/*
 * Represents a migration request with no parameters: toJson always yields an empty object, and
 * fromJson ignores every field, returning null only for null input.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class FileDriveMigrateRequest: BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return BamValue.ObjectValue(emptyMap())
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileDriveMigrateRequest? {
            if (json == null) return null
            return FileDriveMigrateRequest(
            )
        }
    }
}
