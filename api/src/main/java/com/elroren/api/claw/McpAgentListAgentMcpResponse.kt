/*
 * Converts the agent MCP list response to and from a BAM object, with the same keys in toJson and
 * fromJson; McpAgentAgentMcp.fromJson decodes each data element.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class McpAgentListAgentMcpResponse(
    val data: List<McpAgentAgentMcp>? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
  override fun toJson(): ObjectValue =
      bamObject(
          "data" to bamValueOrNull(data),
          "code" to bamValueOrNull(code),
          "msg" to bamValueOrNull(msg),
      )

  companion object {
    // A null json yields null, and each data element is passed through readObject before
    // McpAgentAgentMcp.fromJson builds it.
    fun fromJson(json: ObjectValue?): McpAgentListAgentMcpResponse? =
        json?.let {
          McpAgentListAgentMcpResponse(
              data = readList(json.fields["data"]) { elementJson -> readObject(elementJson) { McpAgentAgentMcp.fromJson(it) } },
              code = readDouble(json.fields["code"]),
              msg = readString(json.fields["msg"])
          )
        }
  }
}
