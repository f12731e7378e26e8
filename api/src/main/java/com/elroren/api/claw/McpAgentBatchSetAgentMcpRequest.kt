/*
 * Carries a batch of agent MCP changes to and from a JSON object, writing the list under the key
 * changes and rebuilding each element through the change type's own fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

// ============================================================
// BatchSetAgentMcp
// ============================================================

data class McpAgentBatchSetAgentMcpRequest(
    val changes: List<McpAgentAgentMcpChange>? = null,
) : BamJsonSerializable {
    /**
     * The key written here must match the key read in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "changes" to changes.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): McpAgentBatchSetAgentMcpRequest? {
            // A null object yields null, not an empty request.
            if (json == null) return null

            return McpAgentBatchSetAgentMcpRequest(
                changes = json.fields["changes"].readList { it.readObject { McpAgentAgentMcpChange.fromJson(it) } },
            )
        }
    }
}
