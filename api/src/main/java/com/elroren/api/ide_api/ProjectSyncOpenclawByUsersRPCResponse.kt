/*
 * Serialises a response with no fields: toJson always returns an empty object, and fromJson maps
 * any non-null object to a new instance, ignoring its keys.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class ProjectSyncOpenclawByUsersRPCResponse: BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return BamValue.ObjectValue(mapOf())
    }
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectSyncOpenclawByUsersRPCResponse? {
            if (json == null) return null
            return ProjectSyncOpenclawByUsersRPCResponse()
        }
    }
}
