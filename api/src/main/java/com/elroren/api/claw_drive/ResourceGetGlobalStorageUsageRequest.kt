/*
 * A request with no parameters, which serializes to an empty object.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class ResourceGetGlobalStorageUsageRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return BamValue.ObjectValue(emptyMap())
    }
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceGetGlobalStorageUsageRequest? {
            // Any fields in json are ignored, and only a null input gives null.
            if (json == null) return null
            return ResourceGetGlobalStorageUsageRequest()
        }
    }
}
