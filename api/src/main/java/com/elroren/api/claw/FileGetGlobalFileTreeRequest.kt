/*
 * Represents a request that has no fields. It always serializes to an empty object and turns any
 * non-null object into a new instance, ignoring whatever keys the object holds.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class FileGetGlobalFileTreeRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileGetGlobalFileTreeRequest? {
            if (json == null) return null
            return FileGetGlobalFileTreeRequest()
        }
    }
}
