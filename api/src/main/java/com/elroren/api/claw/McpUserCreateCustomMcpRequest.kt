/*
 * Wraps the mcp_servers_json string in a request that toJson writes and fromJson reads under that
 * same key, so the two methods mirror each other.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class McpUserCreateCustomMcpRequest(
    /** mcp_servers_json */
    val mcpServersJson: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "mcp_servers_json" to bamValueOrNull(mcpServersJson),
    )
    companion object {
        @Suppress("ComplexCondition", "NestedBlockDepth")
        fun fromJson(json: BamValue.ObjectValue?): McpUserCreateCustomMcpRequest? {
            // Only a null object gives null; an object lacking the key still yields a request,
            // with whatever readString returns for the absent field.
            if (json == null) return null
            return McpUserCreateCustomMcpRequest(
                mcpServersJson = readString(json.fields["mcp_servers_json"]),
            )
        }
    }
}
