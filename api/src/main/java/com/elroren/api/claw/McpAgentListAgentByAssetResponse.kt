/*
 * Converts a list-agents-by-asset response to and from a BAM object. toJson writes each property
 * under a snake_case key and fromJson reads the same keys, so the two must change together.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class McpAgentListAgentByAssetResponse(
    val data: List<McpAgentAgentBinding>? = null,
    val total: String? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
  /**
   * total is held as a String, but bamInt64NumberOrNull writes it and readInt64 reads it back, so
   * on the wire it is a 64-bit number rather than text.
   */
  override fun toJson(): ObjectValue =
      bamObject(
          "data" to bamValueOrNull(data),
          "total" to bamInt64NumberOrNull(total),
          "code" to bamValueOrNull(code),
          "msg" to bamValueOrNull(msg),
      )

  companion object {
    fun fromJson(json: ObjectValue?): McpAgentListAgentByAssetResponse? =
        json?.let {
          McpAgentListAgentByAssetResponse(
              data = readList(json.fields["data"]) { elementJson -> readObject(elementJson) { McpAgentAgentBinding.fromJson(it) } },
              total = readInt64(json.fields["total"]),
              code = readDouble(json.fields["code"]),
              msg = readString(json.fields["msg"])
          )
        }
  }
}
