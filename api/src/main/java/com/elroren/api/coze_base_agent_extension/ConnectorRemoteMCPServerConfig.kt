/*
 * Holds the settings for reaching a remote MCP server: transport and url as strings, plus headers
 * and query as maps from key to BamValue. toJson and fromJson use the same four keys, so output
 * from one matches the input of the other.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readString

data class ConnectorRemoteMCPServerConfig(
    val transport: String? = null,
    val url: String? = null,
    val headers: Map<String, BamValue>? = null,
    val query: Map<String, BamValue>? = null
) : BamJsonSerializable {

  override fun toJson(): BamValue.ObjectValue =
      bamObject(
          "transport" to bamValueOrNull(transport),
          "url" to bamValueOrNull(url),
          "headers" to bamValueOrNull(headers),
          "query" to bamValueOrNull(query)
      )

  companion object {
    // Null json gives null; headers and query keep their values as BamValue, so callers must check
    // each value's type themselves.
    fun fromJson(json: BamValue.ObjectValue?): ConnectorRemoteMCPServerConfig? =
        json?.let {
      ConnectorRemoteMCPServerConfig(
          transport = readString(it.fields["transport"]),
          url = readString(it.fields["url"]),
          headers = readJsonObject(it.fields["headers"]),
          query = readJsonObject(it.fields["query"])
      )
        }
  }
}
