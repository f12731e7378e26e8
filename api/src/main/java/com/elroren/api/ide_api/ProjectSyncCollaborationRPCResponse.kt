/*
 * Serialises a response with no fields: toJson always yields an empty object, and fromJson returns
 * null only for null input, otherwise a fresh instance regardless of contents.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class ProjectSyncCollaborationRPCResponse: BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return BamValue.ObjectValue(mapOf())
    }
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectSyncCollaborationRPCResponse? {
            if (json == null) return null
            return ProjectSyncCollaborationRPCResponse()
        }
    }
}
