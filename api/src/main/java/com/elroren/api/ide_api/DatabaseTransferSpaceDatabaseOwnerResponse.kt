/*
 * Represents a response with no fields: toJson always writes an empty object, and fromJson ignores
 * whatever fields a non-null object holds.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class DatabaseTransferSpaceDatabaseOwnerResponse : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DatabaseTransferSpaceDatabaseOwnerResponse? {
            if (json == null) return null
            return DatabaseTransferSpaceDatabaseOwnerResponse()
        }
    }
}
