/*
 * Models a request with no fields, which serializes to an empty JSON object.
 */
package com.elroren.api.mcp_extension_mobile

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

// 请求体
class SpaceExtensionGetCustomMCPConfigRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return BamValue.ObjectValue(emptyMap())
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SpaceExtensionGetCustomMCPConfigRequest? {
            // Only a null input yields null; any object, whatever keys it holds, gives a new empty
            // request.
            if (json == null) return null
            return SpaceExtensionGetCustomMCPConfigRequest()
        }
    }
}
