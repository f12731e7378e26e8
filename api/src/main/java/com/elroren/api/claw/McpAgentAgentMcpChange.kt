/*
 * Holds a claw id, an asset id and a desired state, and converts them to and from a BamValue
 * object under the keys claw_id, asset_id and desired_state.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class McpAgentAgentMcpChange(
    val clawId: String? = null,
    val assetId: String? = null,
    val desiredState: McpAgentAgentMcpDesiredState? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "claw_id" to bamValueOrNull(this.clawId),
        "asset_id" to bamValueOrNull(this.assetId),
        "desired_state" to bamValueOrNull(this.desiredState),
    )
    public companion object {
        // A null object gives null. Otherwise each key is read on its own, with desired_state
        // decoded by McpAgentAgentMcpDesiredState.fromJson, so any key renamed in toJson must be
        // renamed here too.
        public fun fromJson(json: BamValue.ObjectValue?): McpAgentAgentMcpChange? {
            if (json == null) {
                return null
            }
            return McpAgentAgentMcpChange(
                clawId = readString(json.fields["claw_id"]),
                assetId = readString(json.fields["asset_id"]),
                desiredState = McpAgentAgentMcpDesiredState.fromJson(json.fields["desired_state"]),
            )
        }
    }
}
