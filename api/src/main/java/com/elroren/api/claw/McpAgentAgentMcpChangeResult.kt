/*
 * Holds a claw id, an asset id, a success flag, an enable status and a reason string, and converts
 * them to and from a BamValue object. toJson and fromJson use the same five snake_case keys, so a
 * change to either must be made in both.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

public data class McpAgentAgentMcpChangeResult(
    val clawId: String? = null,
    val assetId: String? = null,
    val success: Boolean? = null,
    val enableStatus: McpAgentEnableStatus? = null,
    val reason: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "claw_id" to bamValueOrNull(this.clawId),
        "asset_id" to bamValueOrNull(this.assetId),
        "success" to bamValueOrNull(this.success),
        "enable_status" to bamValueOrNull(this.enableStatus),
        "reason" to bamValueOrNull(this.reason),
    )
    public companion object {
        // A null object gives null. success is read with readBoolean, and enable_status is decoded
        // by McpAgentEnableStatus.fromJson, the same decoder McpAgentAgentMcp uses for its key of
        // that name.
        public fun fromJson(json: BamValue.ObjectValue?): McpAgentAgentMcpChangeResult? {
            if (json == null) {
                return null
            }
            return McpAgentAgentMcpChangeResult(
                clawId = readString(json.fields["claw_id"]),
                assetId = readString(json.fields["asset_id"]),
                success = readBoolean(json.fields["success"]),
                enableStatus = McpAgentEnableStatus.fromJson(json.fields["enable_status"]),
                reason = readString(json.fields["reason"]),
            )
        }
    }
}
