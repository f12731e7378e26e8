/*
 * Serialises a response with no fields: toJson always produces an empty object, and fromJson
 * returns null only for a null object, otherwise a new instance whatever it contains.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class ProjectTransferVibeProjectOwnerRPCResponse: BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return BamValue.ObjectValue(mapOf())
    }
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectTransferVibeProjectOwnerRPCResponse? {
            if (json == null) return null
            return ProjectTransferVibeProjectOwnerRPCResponse()
        }
    }
}
