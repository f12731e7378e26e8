/*
 * Models a request with no fields: it always serializes to an empty object, and fromJson ignores
 * the input's contents, returning null only for a null object.
 */
package com.elroren.api.mcp_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class SpaceExtensionGetCustomMCPConfigRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SpaceExtensionGetCustomMCPConfigRequest? {
            return if (json == null) null else SpaceExtensionGetCustomMCPConfigRequest()
        }
    }
}
