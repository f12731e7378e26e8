/*
 * Holds one optional remote MCP server config and converts it to and from a wire object under the
 * key mcp_server_config, which toJson and fromJson must keep identical.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class ConnectorDiscoverConnectorOAuthRequest(
    val mcpServerConfig: ConnectorRemoteMCPServerConfig? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "mcp_server_config" to bamValueOrNull(mcpServerConfig),
    )

    companion object {
        // Returns null only when the object itself is null; the nested field goes to readObject
        // with ConnectorRemoteMCPServerConfig.fromJson as its decoder.
        fun fromJson(json: BamValue.ObjectValue?): ConnectorDiscoverConnectorOAuthRequest? {
            if (json == null) return null
            return ConnectorDiscoverConnectorOAuthRequest(
                mcpServerConfig = readObject(json.fields["mcp_server_config"]) { ConnectorRemoteMCPServerConfig.fromJson(it) },
            )
        }
    }
}
