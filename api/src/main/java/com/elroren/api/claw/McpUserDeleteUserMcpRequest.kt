/*
 * Names one asset by asset_id, written by toJson and read back by fromJson under that key.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class McpUserDeleteUserMcpRequest(
    /** Asset ID */
    val assetId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "asset_id" to bamValueOrNull(assetId),
    )
    companion object {
        @Suppress("ComplexCondition", "NestedBlockDepth")
        fun fromJson(json: BamValue.ObjectValue?): McpUserDeleteUserMcpRequest? {
            // Null input gives null; any non-null object yields a request, even without asset_id.
            if (json == null) return null
            return McpUserDeleteUserMcpRequest(
                assetId = readString(json.fields["asset_id"]),
            )
        }
    }
}
