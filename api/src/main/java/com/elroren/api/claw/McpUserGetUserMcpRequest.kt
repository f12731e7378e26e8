/*
 * Identifies one asset by asset_id, with toJson and fromJson mapping that single field under the
 * same key.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class McpUserGetUserMcpRequest(
    /** Asset ID */
    val assetId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "asset_id" to bamValueOrNull(assetId),
    )
    companion object {
        @Suppress("ComplexCondition", "NestedBlockDepth")
        fun fromJson(json: BamValue.ObjectValue?): McpUserGetUserMcpRequest? {
            // Returns null only for a null object; otherwise a request is built from whatever
            // readString gives.
            if (json == null) return null
            return McpUserGetUserMcpRequest(
                assetId = readString(json.fields["asset_id"]),
            )
        }
    }
}
