/*
 * Carries a claw_id query to and from a BAM object; toJson and fromJson use the same snake_case
 * key, and fromJson returns null when given a null object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class McpAgentListAgentMcpRequest(
    val clawId: String? = null
) : BamJsonSerializable {
  override fun toJson(): ObjectValue =
      bamObject(
          "claw_id" to bamValueOrNull(clawId),
      )

  companion object {
    fun fromJson(json: ObjectValue?): McpAgentListAgentMcpRequest? =
        json?.let {
          McpAgentListAgentMcpRequest(
              clawId = readString(json.fields["claw_id"])
          )
        }
  }
}
